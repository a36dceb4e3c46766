package oracle.ops.mgmt.operation;

import java.io.Serializable;

/**
 * The result of an Operation: status 0 on success, non-zero with the exception on failure.
 */
public class OperationResult implements Serializable
{
    private int m_status;
    /**
     * Stays null for a successful result; set it only together with a non-zero status.
     */
    private Exception m_exception = null;

    /** Creates the result with the given status. */
    public OperationResult(int status)
    {
        m_status = status;
    }

    /** Returns the status, 0 on success. */
    public int getStatus()
    {
        return m_status;
    }

    /** Records the failure's exception. */
    public void setException(Exception exception)
    {
        m_exception = exception;
    }

    /** Returns the failure's exception, or null. */
    public Exception getException()
    {
        return m_exception;
    }
}
