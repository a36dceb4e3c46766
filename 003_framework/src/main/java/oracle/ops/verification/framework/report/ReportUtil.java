package oracle.ops.verification.framework.report;

/**
 * Texts used in report cells.
 */
public class ReportUtil
{
    /** Shown when a value could not be determined. */
    public static final String UNKNOWN = "unknown";

    /** Shown when a required item is not there. */
    public static final String MISSING = "missing";
}
