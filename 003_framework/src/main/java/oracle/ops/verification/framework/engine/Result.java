package oracle.ops.verification.framework.engine;

import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;

/**
 * The outcome of one check on one node: a status, the values found and the errors seen.
 */
public class Result
{
    /** Status: the check passed. */
    public static final int PASSED = 1;
    /** Status: the outcome could not be determined. */
    public static final int UNKNOWN = 2;
    /** Status: the check ran and the requirement was not met. */
    public static final int FAILED = 3;

    /**
     * Starts as UNKNOWN, so a check that never sets a status reads as undetermined rather than
     * passed.
     */
    private int m_status = UNKNOWN;
    private Vector m_resultInfo = new Vector();
    private Vector m_errorInfo = new Vector();

    /**
     * Records a trace line; it goes to the trace only.
     */
    public void addTraceInfo(String info)
    {
        // Not stored, so trace lines never appear in getResultInfo or getErrorInfo.
        Trace.out(info);
    }

    /**
     * Records an error text.
     */
    public void addErrorInfo(String info)
    {
        m_errorInfo.add(info);
    }

    /**
     * Adds one value found by the check; entries are kept in order and may be null.
     */
    public void addResultInfo(String info)
    {
        m_resultInfo.add(info);
    }

    /**
     * Adds each of the given values in order.
     */
    public void addResultInfo(String[] info)
    {
        // A null array throws NullPointerException; null entries are added as they are.
        for (int i = 0; i < info.length; i++)
        {
            m_resultInfo.add(info[i]);
        }
    }

    /**
     * Sets the status (PASSED, UNKNOWN or FAILED).
     */
    public void setStatus(int status)
    {
        // The value is not checked against the three constants.
        m_status = status;
    }

    /**
     * Returns the status; UNKNOWN until one was set.
     */
    public int getStatus()
    {
        return m_status;
    }

    /**
     * Returns the values found, in the order added.
     */
    public Vector getResultInfo()
    {
        // Returns the live Vector, so changes made by callers alter this result.
        return m_resultInfo;
    }

    /**
     * Returns the error texts, in the order added.
     */
    public Vector getErrorInfo()
    {
        return m_errorInfo;
    }
}
