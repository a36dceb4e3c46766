package oracle.ops.verification.framework.storage;

/**
 * The storage types.
 */
public interface StorageConstants
{
    /** A raw disk. */
    int TYPE_DISK = 1;
    /** An NFS mount. */
    int TYPE_NFS = 2;
    /** A Veritas disk group. */
    int TYPE_VXDISKGROUP = 3;
    /** A Veritas volume. */
    int TYPE_VXVOLUME = 4;
    /** A file system local to a node. */
    int TYPE_FILESYSTEM = 5;
}
