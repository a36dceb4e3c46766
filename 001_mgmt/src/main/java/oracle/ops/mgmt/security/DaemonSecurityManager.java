package oracle.ops.mgmt.security;

/**
 * The daemon's security manager. It allows everything the daemon does, which is everything,
 * and keeps the daemon's SecurityHelper.
 */
public class DaemonSecurityManager extends NullSecurityManager
{
    /**
     * Null until setSecurityHelper is called; a later call replaces it.
     */
    private SecurityHelper m_securityHelper = null;

    /** Sets the helper that describes the daemon. */
    public void setSecurityHelper(SecurityHelper securityHelper)
    {
        m_securityHelper = securityHelper;
    }
}
