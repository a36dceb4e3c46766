package oracle.ops.verification.framework.config;

import java.util.Vector;

/**
 * One package requirement: the package name, how to compare ("EXIST", "GTE" or "COMPARE") and the
 * reference versions (for "GTE" the first one is the minimum).
 */
public class PackageConstraint
{
    private String m_keyData;
    private String m_qualifier;
    /**
     * Strings in order; for "GTE", element 0 is the minimum version.
     */
    private Vector m_refData;

    /**
     * Creates the requirement.
     * @param keyData the package name
     * @param qualifier the comparison kind
     * @param refData the reference versions, as Strings
     */
    public PackageConstraint(String keyData, String qualifier, Vector refData)
    {
        m_keyData = keyData;
        m_qualifier = qualifier;
        // Stored by reference, not copied, so later changes the caller makes to the Vector show
        // here.
        m_refData = refData;
    }

    /**
     * Returns the package name.
     */
    public String getKeyData()
    {
        return m_keyData;
    }

    /**
     * Returns the comparison kind.
     */
    public String getQualifier()
    {
        return m_qualifier;
    }

    /**
     * Returns the reference versions.
     */
    public Vector getRefData()
    {
        return m_refData;
    }
}
