package oracle.ops.mgmt.command.daemon;

import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.has.ClusterUtil;

/**
 * Gets the port that the daemon of a node registered in its group.
 */
public class GetGSDInfoCommand extends Command
{
    private String m_groupName;
    private String m_nodeName;
    /**
     * Owned by the caller; this command never destroys it.
     */
    private ClusterUtil m_clusterUtil;
    private int m_portNum = 0;

    /** Creates the command for the daemon of group groupName on node nodeName. */
    public GetGSDInfoCommand(String groupName, String nodeName, ClusterUtil clusterUtil)
    {
        m_groupName = groupName;
        m_nodeName = nodeName;
        m_clusterUtil = clusterUtil;
    }

    /** Looks the port up; false with the exception recorded on failure. */
    public boolean execute()
    {
        try
        {
            m_portNum = m_clusterUtil.getGSDPortNum(m_groupName, m_nodeName);
            return true;
        }
        catch (Exception e)
        {
            setException(e);
            return false;
        }
    }

    /** Returns the port found by execute(). */
    public int getPortNum()
    {
        // 0 until a lookup succeeds; a failed first lookup also leaves 0.
        return m_portNum;
    }
}
