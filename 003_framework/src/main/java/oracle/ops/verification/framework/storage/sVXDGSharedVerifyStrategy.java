package oracle.ops.verification.framework.storage;

/**
 * The strategy for verifying that a Veritas disk group is shared.
 */
public class sVXDGSharedVerifyStrategy extends SharedVerifyStrategy
{
    /**
     * Creates the strategy for VXDISKGROUP.
     */
    public sVXDGSharedVerifyStrategy()
    {
        m_type = StorageConstants.TYPE_VXDISKGROUP;
    }
}
