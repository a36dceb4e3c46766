package oracle.ops.mgmt.nativesystem;

/**
 * Makes the NativeSystem of the operating system this process runs on.
 */
public class SystemFactory
{
    /** Returns a WindowsSystem on Windows, else the Unix NativeSystem. */
    public NativeSystem CreateSystem()
    {
        // A missing os.name reads as empty, which gives the Unix system.
        return System.getProperty("os.name", "").startsWith("Windows")
                ? new WindowsSystem() : new NativeSystem();
    }
}
