package oracle.ops.verification.framework.storage;

/**
 * The strategy for verifying that a Veritas volume is shared.
 */
public class sVXVLSharedVerifyStrategy extends SharedVerifyStrategy
{
}
