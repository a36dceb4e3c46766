package oracle.ops.mgmt.security;

/**
 * What the daemon's security manager knows about the daemon: its home.
 */
public class SecurityHelper
{
    private String m_oracleHome;

    /** Creates the helper for the daemon of oracleHome. */
    public SecurityHelper(String oracleHome)
    {
        // Stored as given; a null home is not rejected.
        m_oracleHome = oracleHome;
    }
}
