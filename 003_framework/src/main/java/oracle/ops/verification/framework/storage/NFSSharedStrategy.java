package oracle.ops.verification.framework.storage;

/**
 * The strategy for discovering shared NFS mounts.
 */
public class NFSSharedStrategy extends SharedStrategy
{
    /**
     * Creates the strategy for NFS.
     */
    public NFSSharedStrategy()
    {
        m_type = StorageConstants.TYPE_NFS;
    }
}
