package oracle.ops.verification.framework.storage;

/**
 * The strategy for verifying that a Veritas disk group is shared.
 */
public class sVXDGSharedVerifyStrategy extends SharedVerifyStrategy
{
}
