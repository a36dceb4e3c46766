package oracle.ops.verification.framework.storage;

/**
 * The strategy for verifying that a file system is shared.
 */
public class FSSharedVerifyStrategy extends SharedVerifyStrategy
{
}
