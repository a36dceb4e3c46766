package oracle.ops.verification.framework.storage;

/**
 * The strategy for verifying that a file system is shared.
 */
public class FSSharedVerifyStrategy extends SharedVerifyStrategy
{
    /**
     * Creates the strategy for FILESYSTEM.
     */
    public FSSharedVerifyStrategy()
    {
        m_type = StorageConstants.TYPE_FILESYSTEM;
    }
}
