package oracle.ops.mgmt.security;

import java.security.Permission;

/**
 * A security manager that allows everything.
 */
@SuppressWarnings("removal")
public class NullSecurityManager extends SecurityManager
{
    /** Allows the permission. */
    public void checkPermission(Permission perm)
    {
    }

    /** Allows the permission. */
    public void checkPermission(Permission perm, Object context)
    {
    }
}
