package oracle.ops.mgmt.nodeapps;

/**
 * Failure of a gsdctl start, stop or stat action.
 */
public class DaemonException extends Exception
{
    /** Creates the exception with the given message. */
    public DaemonException(String msg)
    {
        // Only a message is carried; there is no constructor that takes a cause.
        super(msg);
    }
}
