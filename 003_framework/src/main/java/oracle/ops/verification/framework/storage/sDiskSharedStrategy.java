package oracle.ops.verification.framework.storage;

/**
 * The strategy for discovering shared raw disks.
 */
public class sDiskSharedStrategy extends SharedStrategy
{
}
