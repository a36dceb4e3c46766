package oracle.ops.mgmt.daemon;

/**
 * Constants of the daemon package.
 */
public interface Constants
{
    /** Folder under the home that holds the daemon's trace file. */
    String TRACE_FILE_LOC = "srvm/log";
}
