package oracle.ops.mgmt.command;

/**
 * A unit of work with a stored status. The status reads false until it is set; when the work
 * failed, getException() tells why.
 */
public abstract class Command
{
    /**
     * Starts false, so a command that was never executed reads as failed.
     */
    private boolean m_status = false;
    private Exception m_exception = null;

    /**
     * Does the work.
     *
     * @return true on success
     * @throws Exception when the work could not be done
     */
    public abstract boolean execute() throws Exception;

    /** Stores the status of the last execution. */
    public void setStatus(boolean status)
    {
        // A plain field with no synchronization. ClusterCmd reads it only after join(), which
        // makes the write visible.
        m_status = status;
    }

    /** Returns the stored status, false until it is set. */
    public boolean getStatus()
    {
        return m_status;
    }

    /** Returns the reason of the failure, or null. */
    public Exception getException()
    {
        return m_exception;
    }

    /**
     * Records the reason of a failure. Public so that a runner in another package
     * (ClusterCmd) can record what execute() threw.
     */
    public void setException(Exception exception)
    {
        m_exception = exception;
    }

    /** Returns the node the command runs on, or null when it has none. */
    public String getNode()
    {
        // Nodeless commands return null here, so ClusterCmd names their threads "ClusterCmd-null".
        return null;
    }
}
