package oracle.ops.verification.framework.storage;

/**
 * The way the sharing of a given storage item is verified; this base one serves NFS.
 */
public class SharedVerifyStrategy
{
}
