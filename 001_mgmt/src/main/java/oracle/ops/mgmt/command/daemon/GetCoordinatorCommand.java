package oracle.ops.mgmt.command.daemon;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Finds the coordinator of a daemon group: the first live daemon, in node order.
 */
public class GetCoordinatorCommand extends Command
{
    private static MessageBundle s_msgBundle = MessageBundle.getMessageBundle("Prkc");

    private String m_groupName;
    private String m_coordinatorName = null;

    /** Creates the command for the group groupName. */
    public GetCoordinatorCommand(String groupName)
    {
        m_groupName = groupName;
    }

    /** Finds the coordinator; false with the exception recorded when there is none. */
    public boolean execute()
    {
        try
        {
            // A short-lived ClusterUtil, destroyed before the list is checked.
            ClusterUtil clusterUtil = new ClusterUtil();
            String[] liveDaemons = clusterUtil.getLiveDaemons(m_groupName);
            clusterUtil.destroy();
            // Null and empty both mean no daemon of the group is alive. That is a failure, never a
            // null coordinator.
            if (liveDaemons == null || liveDaemons.length == 0)
            {
                throw new ClusterException(s_msgBundle.getMessage("1061", true,
                        new Object[] {m_groupName}));
            }
            // The first entry is the coordinator, so callers agree on it as long as getLiveDaemons
            // returns the same order.
            m_coordinatorName = liveDaemons[0];
            Trace.out("Coordinator of " + m_groupName + " is " + m_coordinatorName);
            return true;
        }
        catch (Exception e)
        {
            setException(e);
            return false;
        }
    }

    /** Returns the node of the coordinator found by execute(). */
    public String getCoordinatorName()
    {
        // Null until execute() succeeds.
        return m_coordinatorName;
    }
}
