package oracle.ops.verification.framework.storage;

/**
 * An NFS mount, server:pathOnServer mounted at a path of a node.
 */
public class NFSInfo extends StorageInfo
{
    private String m_server;
    private String m_pathOnServer;
    private String m_mntOpts;

    NFSInfo(String node, String path, String server, String pathOnServer, String mntOpts)
    {
        // The base constructor takes path before node, the reverse of this constructor's order.
        super(path, node, StorageConstants.TYPE_NFS);
        m_server = server;
        m_pathOnServer = pathOnServer;
        m_mntOpts = mntOpts;
    }

    /**
     * Returns the NFS server.
     */
    public String getServer()
    {
        return m_server;
    }

    /**
     * Returns the exported path on the server.
     */
    public String getPathOnServer()
    {
        return m_pathOnServer;
    }

    /**
     * Returns the mount options.
     */
    public String getMountOptions()
    {
        return m_mntOpts;
    }

    /**
     * Returns server:pathOnServer, the same on every node that mounts it.
     */
    public String getSignature()
    {
        // Leaves out node and mount path so that mounts of one export match across nodes. Example:
        // nas1 and /vol1 give "nas1:/vol1".
        return m_server + ":" + m_pathOnServer;
    }

    /**
     * Returns node:path:server:pathOnServer(options).
     */
    public String toString()
    {
        // Null fields print as "null".
        return getNode() + ":" + getName() + ":" + getSignature() + "(" + m_mntOpts + ")";
    }
}
