package oracle.ops.verification.framework.storage;

/**
 * The way the sharing of a given storage item is verified; this base one serves NFS, and each
 * subclass sets the type it serves.
 */
public class SharedVerifyStrategy
{
    /** The storage type served. */
    int m_type = StorageConstants.TYPE_NFS;

    /**
     * Returns the storage type served (see StorageConstants).
     */
    public int getType()
    {
        return m_type;
    }
}
