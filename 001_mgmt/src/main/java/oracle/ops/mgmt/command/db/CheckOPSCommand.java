package oracle.ops.mgmt.command.db;

import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.has.ClusterUtil;

/**
 * Checks whether any instance of a database group is running.
 */
public class CheckOPSCommand extends Command
{
    private String m_groupName;
    private ClusterUtil m_clusterUtil;
    private boolean m_useSkgxn;
    private boolean m_running = false;

    /** Creates the command for the database group groupName. */
    public CheckOPSCommand(String groupName, ClusterUtil clusterUtil, boolean useSkgxn)
    {
        m_groupName = groupName;
        m_clusterUtil = clusterUtil;
        m_useSkgxn = useSkgxn;
    }

    /** Checks the database; false with the exception recorded when the check failed. */
    public boolean execute()
    {
        try
        {
            // True means an instance was found running. The return value only says whether the
            // check completed.
            m_running = m_clusterUtil.checkClustDb(m_groupName, m_useSkgxn);
            return true;
        }
        catch (Exception e)
        {
            setException(e);
            return false;
        }
    }

    /** Returns whether execute() found an instance running. */
    public boolean isRunning()
    {
        // False before execute() and after a failed check; read it only after execute() returned
        // true.
        return m_running;
    }
}
