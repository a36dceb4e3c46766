package oracle.ops.verification.framework.storage;

/**
 * The strategy for verifying that a raw disk is shared.
 */
public class sDiskSharedVerifyStrategy extends SharedVerifyStrategy
{
    /**
     * Creates the strategy for DISK.
     */
    public sDiskSharedVerifyStrategy()
    {
        m_type = StorageConstants.TYPE_DISK;
    }
}
