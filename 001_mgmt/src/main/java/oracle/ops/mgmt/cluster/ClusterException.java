package oracle.ops.mgmt.cluster;

/**
 * General error of the cluster layer: clusterware errors, daemon lookup failures and
 * interrupted waits. The message is the one given, usually a Prkc message.
 */
public class ClusterException extends Exception
{
    /** Creates the exception without a message. */
    public ClusterException()
    {
        // The message reads null.
        super();
    }

    /** Creates the exception with the given message. */
    public ClusterException(String msg)
    {
        super(msg);
    }

    /** Creates the exception with the given message and its cause. */
    public ClusterException(String msg, Throwable cause)
    {
        // The cause keeps the original error and its stack trace, reachable through getCause().
        super(msg, cause);
    }
}
