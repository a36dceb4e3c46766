package oracle.ops.mgmt.command.db;

import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.has.ClusterUtil;

/**
 * Checks whether an instance of a database group is running.
 */
public class CheckInstanceCommand extends Command
{
    private String m_groupName;
    private String m_instanceName;
    private ClusterUtil m_clusterUtil;
    /**
     * Passed unchanged to every checkInstance call.
     */
    private boolean m_useSkgxn;
    private boolean m_running = false;

    /** Creates the command for instance instanceName of group groupName. */
    public CheckInstanceCommand(String groupName, String instanceName, ClusterUtil clusterUtil,
                                boolean useSkgxn)
    {
        m_groupName = groupName;
        m_instanceName = instanceName;
        m_clusterUtil = clusterUtil;
        m_useSkgxn = useSkgxn;
    }

    /** Checks the instance; false with the exception recorded when the check failed. */
    public boolean execute()
    {
        try
        {
            // The returned flag says whether the instance runs. The command's return only says
            // whether the check could be made.
            m_running = m_clusterUtil.checkInstance(m_groupName, m_instanceName, m_useSkgxn);
            return true;
        }
        catch (Exception e)
        {
            setException(e);
            return false;
        }
    }

    /** Returns whether execute() found the instance running. */
    public boolean isRunning()
    {
        // False before execute() and after a failed check, so read it only after execute()
        // returned true.
        return m_running;
    }
}
