package oracle.ops.mgmt.nativesystem;

/**
 * The operating system seen by the tools; this class is the Unix one.
 */
public class NativeSystem
{
    /** Returns true on Unix. */
    public boolean isUnixSystem()
    {
        return true;
    }

    /**
     * Loads the srvmhas library that holds the cluster natives.
     *
     * @throws NativeException when it cannot be loaded
     */
    public void loadSRVMHASNativeLibrary() throws NativeException
    {
        try
        {
            // Looked up on java.library.path under the platform's library name, e.g. libsrvmhas.so
            // on Linux.
            System.loadLibrary("srvmhas");
        }
        catch (UnsatisfiedLinkError | SecurityException e)
        {
            // A missing library and a refused load both come out as a NativeException with just
            // the message.
            throw new NativeException(e.getMessage());
        }
    }

    /**
     * Returns the name of the effective group of this process (id -gn).
     *
     * @throws NativeException when it cannot be found
     */
    public String getEffectiveGroup() throws NativeException
    {
        RuntimeExec exec = new RuntimeExec(new String[] {"id", "-gn"}, null, null);
        exec.runCommand();
        // A zero exit with no output also counts as a failure, which guards the [0] below.
        if (exec.getExitValue() != 0 || exec.getOutput().length == 0)
        {
            throw new NativeException("id -gn failed: " + String.join(" ", exec.getError()));
        }
        // Only the first line counts, and it is trimmed.
        return exec.getOutput()[0].trim();
    }
}
