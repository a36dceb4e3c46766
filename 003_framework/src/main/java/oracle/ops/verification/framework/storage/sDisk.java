package oracle.ops.verification.framework.storage;

/**
 * A raw disk seen from a node, identified by its signature.
 */
class sDisk extends StorageInfo
{
    private String m_signature;
    /**
     * Starts true, so a disk counts as valid until setSignatureStatus(false) is called.
     */
    private boolean m_signatureValid = true;

    sDisk(String name, String node, String signature)
    {
        // The type is always TYPE_DISK and no real path is recorded.
        super(name, node, StorageConstants.TYPE_DISK);
        m_signature = signature;
    }

    /**
     * Returns the disk signature.
     */
    public String getSignature()
    {
        return m_signature;
    }

    /**
     * Records whether the signature can be relied upon (false when the helper found none).
     */
    void setSignatureStatus(boolean valid)
    {
        m_signatureValid = valid;
    }

    /**
     * True unless the helper reported a bad signature.
     */
    public boolean isSignatureValid()
    {
        return m_signatureValid;
    }

    /**
     * Returns node:name:signature.
     */
    public String toString()
    {
        return getNode() + ":" + getName() + ":" + m_signature;
    }
}
