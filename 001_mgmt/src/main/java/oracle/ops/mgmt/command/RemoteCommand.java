package oracle.ops.mgmt.command;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.GetActiveNodes;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.operation.Operation;
import oracle.ops.mgmt.operation.OperationResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs an Operation on a node through the daemon of that node and keeps its result.
 */
public class RemoteCommand extends Command
{
    private static MessageBundle s_msgBundle = MessageBundle.getMessageBundle("Prkc");

    private String m_nodeName;
    private Operation m_operation;
    private GetActiveNodes m_activeNodes;
    private OperationResult m_result = null;

    /**
     * Creates the command.
     *
     * @param nodeName the node whose daemon runs the operation
     * @param op the operation
     * @throws ClusterException when the cluster layer is not available
     */
    public RemoteCommand(String nodeName, Operation op) throws ClusterException
    {
        m_nodeName = nodeName;
        m_operation = op;
        // Made once per command, so an unavailable cluster layer fails here rather than in
        // execute().
        m_activeNodes = GetActiveNodes.create();
    }

    /** Sends the operation to the node's daemon; true when it returned status 0. */
    public boolean execute()
    {
        try
        {
            Trace.out("RemoteCommand: running " + m_operation.getClass().getName()
                    + " on " + m_nodeName);
            // Any failure to reach the daemon or run the call is recorded and returns false.
            // m_result keeps its old value, null on a first run.
            m_result = m_activeNodes.getReference(m_nodeName).execute(m_operation);
        }
        catch (Exception e)
        {
            Trace.out(e);
            setException(e);
            return false;
        }
        // A non-zero status means the operation ran but failed; its own exception, possibly null,
        // is kept.
        if (m_result.getStatus() != 0)
        {
            setException(m_result.getException());
        }
        return m_result.getStatus() == 0;
    }

    /**
     * Returns the result the daemon sent back.
     *
     * @throws ClusterException when no result came back
     */
    public OperationResult getOperationResult() throws ClusterException
    {
        // Null when execute() was not run or never reached the daemon. The message is the recorded
        // cause's message, else Prkc 1060 with the node name.
        if (m_result == null)
        {
            Exception cause = getException();
            throw new ClusterException(cause != null ? cause.getMessage()
                    : s_msgBundle.getMessage("1060", true, new Object[] {m_nodeName}), cause);
        }
        return m_result;
    }

    /** Returns the node the operation is sent to. */
    public String getNode()
    {
        return m_nodeName;
    }
}
