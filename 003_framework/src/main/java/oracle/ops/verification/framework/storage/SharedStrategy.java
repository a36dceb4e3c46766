package oracle.ops.verification.framework.storage;

/**
 * The way shared storage of one type is discovered; each strategy sets the type it serves.
 */
public class SharedStrategy
{
    /** The storage type served; 0 when the strategy did not set it here. */
    int m_type;

    /**
     * Returns the storage type served (see StorageConstants).
     */
    public int getType()
    {
        return m_type;
    }
}
