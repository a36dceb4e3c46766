package oracle.ops.verification.framework.storage;

/**
 * This concrete class provides functionality for obtaining information about
 * vx volume storage.
 */
class sVXVLInfo extends StorageInfo implements StorageConstants {

    /**
     * The disk id, returned as this volume's signature.
     */
    private String m_diskid = null;
    
    sVXVLInfo(String vlName, String node, String diskid) {
        super(vlName, node, StorageConstants.TYPE_VXVOLUME);
        m_diskid = diskid;
    }
    
    /**
     * {@inheritDoc}
     */
    public String getSignature() {
        return m_diskid;
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString() {
        return getNode()+":"+getName()+":"+m_diskid;
    }
}
