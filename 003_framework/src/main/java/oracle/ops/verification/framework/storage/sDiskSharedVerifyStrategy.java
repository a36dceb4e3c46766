package oracle.ops.verification.framework.storage;

/**
 * The strategy for verifying that a raw disk is shared.
 */
public class sDiskSharedVerifyStrategy extends SharedVerifyStrategy
{
}
