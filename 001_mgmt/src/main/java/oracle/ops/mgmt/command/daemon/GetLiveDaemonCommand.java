package oracle.ops.mgmt.command.daemon;

import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.has.ClusterUtil;

/**
 * Gets the nodes whose daemon of a group is alive.
 */
public class GetLiveDaemonCommand extends Command
{
    private String m_groupName;
    private ClusterUtil m_clusterUtil;
    private String m_oracleHome;
    private String[] m_liveDaemons = null;

    /** Creates the command; the daemons are asked through the proxy of oracleHome. */
    public GetLiveDaemonCommand(String groupName, ClusterUtil clusterUtil, String oracleHome)
    {
        m_groupName = groupName;
        m_clusterUtil = clusterUtil;
        // Null selects the direct lookup in execute().
        m_oracleHome = oracleHome;
    }

    /** Creates the command; the daemons are asked directly. */
    public GetLiveDaemonCommand(String groupName, ClusterUtil clusterUtil)
    {
        this(groupName, clusterUtil, null);
    }

    /** Gets the live daemons; false with the exception recorded on failure. */
    public boolean execute()
    {
        try
        {
            // Which overload runs depends only on whether a home was given; the two-argument one
            // goes through that home's proxy.
            m_liveDaemons = (m_oracleHome == null)
                    ? m_clusterUtil.getLiveDaemons(m_groupName)
                    : m_clusterUtil.getLiveDaemons(m_groupName, m_oracleHome);
            return true;
        }
        catch (Exception e)
        {
            setException(e);
            return false;
        }
    }

    /** Returns the node names of the live daemons; null or empty when none is alive. */
    public String[] getLiveDaemons()
    {
        // Null before a successful execute(). The lookup itself may also return null or empty.
        return m_liveDaemons;
    }
}
