package oracle.ops.verification.framework.storage;

/**
 * The strategy for discovering shared Veritas disk groups.
 */
public class sVXDGSharedStrategy extends SharedStrategy
{
}
