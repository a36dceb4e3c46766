package oracle.ops.verification.framework.storage;

/**
 * The strategy for discovering shared raw disks.
 */
public class sDiskSharedStrategy extends SharedStrategy
{
    /**
     * Creates the strategy for DISK.
     */
    public sDiskSharedStrategy()
    {
        m_type = StorageConstants.TYPE_DISK;
    }
}
