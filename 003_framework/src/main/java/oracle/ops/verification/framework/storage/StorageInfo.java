package oracle.ops.verification.framework.storage;

/**
 * One storage item as seen from one node: its name, real path and type.
 */
public class StorageInfo
{
    private String m_name;
    private String m_node;
    private String m_realPath;
    private int m_type;

    StorageInfo(String name, String node, int type)
    {
        // The real path stays null, so getRealPath reports it as not known.
        this(name, node, null, type);
    }

    StorageInfo(String name, String node, String realPath, int type)
    {
        m_name = name;
        m_node = node;
        m_realPath = realPath;
        m_type = type;
    }

    /**
     * Returns the (preferred) name.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Returns the node this item was seen on.
     */
    public String getNode()
    {
        return m_node;
    }

    /**
     * Returns the real path (links resolved), or null when not known.
     */
    public String getRealPath()
    {
        return m_realPath;
    }

    /**
     * Returns the storage type (see StorageConstants).
     */
    public int getType()
    {
        return m_type;
    }

    /**
     * Returns what identifies the item across nodes, or null when this kind has none.
     */
    public String getSignature()
    {
        // Null means items of this kind cannot be matched across nodes by signature; sDisk
        // overrides this.
        return null;
    }

    /**
     * Returns node:name:type.
     */
    public String toString()
    {
        // Shows the type as text, unlike sDisk, which shows the signature instead.
        return m_node + ":" + m_name + ":" + sStorageUtil.getTypeStr(m_type);
    }
}
