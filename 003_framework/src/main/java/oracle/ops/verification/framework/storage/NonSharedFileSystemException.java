package oracle.ops.verification.framework.storage;

/**
 * The path lies on a file system local to the node, so it cannot be shared.
 */
public class NonSharedFileSystemException extends StorageException
{
    /**
     * Creates the exception with the text of id.
     */
    public NonSharedFileSystemException(String id)
    {
        // id goes through StorageException's Prvf lookup.
        super(id);
    }
}
