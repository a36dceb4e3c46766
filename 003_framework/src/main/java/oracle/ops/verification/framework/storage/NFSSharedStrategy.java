package oracle.ops.verification.framework.storage;

/**
 * The strategy for discovering shared NFS mounts.
 */
public class NFSSharedStrategy extends SharedStrategy
{
}
