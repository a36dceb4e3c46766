package oracle.ops.verification.framework.storage;

/**
 * The strategy for discovering shared Veritas disk groups.
 */
public class sVXDGSharedStrategy extends SharedStrategy
{
    /**
     * Creates the strategy for VXDISKGROUP.
     */
    public sVXDGSharedStrategy()
    {
        m_type = StorageConstants.TYPE_VXDISKGROUP;
    }
}
