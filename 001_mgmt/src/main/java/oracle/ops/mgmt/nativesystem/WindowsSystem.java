package oracle.ops.mgmt.nativesystem;

/**
 * The Windows system: services instead of Unix processes.
 */
public class WindowsSystem extends NativeSystem
{
    /** Returns false. */
    public boolean isUnixSystem()
    {
        return false;
    }

    /**
     * Stops a service on a node with the service control tool.
     *
     * @return the result in the string form NativeResult reads
     */
    public String stopService(String serviceName, String nodeName)
    {
        // "\\\\" in source is two backslashes, so node n1 gives: sc \\n1 stop <service>.
        RuntimeExec exec = new RuntimeExec(
                new String[] {"sc", "\\\\" + nodeName, "stop", serviceName}, null, null);
        exec.runCommand();
        // A failed sc run, or one that could not start, shows as a non-zero first line.
        return exec.getResult();
    }
}
