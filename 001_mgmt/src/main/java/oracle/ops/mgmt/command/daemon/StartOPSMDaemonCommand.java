package oracle.ops.mgmt.command.daemon;

import java.io.File;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.nativesystem.RuntimeExec;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Starts the daemon of a node by running the home's bin/gsd.sh, here for the local node and
 * through the remote shell for another node. The script returns once the daemon is ready.
 */
public class StartOPSMDaemonCommand extends Command
{
    private static final String LOCAL_NODE = "localnode";
    private static MessageBundle s_msgBundle = MessageBundle.getMessageBundle("Prkc");

    private String m_nodeName;
    private String m_scriptLocation;

    /**
     * Creates the command.
     *
     * @param nodeName the node, or "localnode"
     * @param scriptLocation the home that holds bin/gsd.sh
     */
    public StartOPSMDaemonCommand(String nodeName, String scriptLocation)
    {
        m_nodeName = nodeName;
        m_scriptLocation = scriptLocation;
    }

    /**
     * Runs the start script and waits for it.
     *
     * @return true when the script exited with status 0
     * @throws ClusterException when the local node name cannot be found
     */
    public boolean execute() throws ClusterException
    {
        // For example, home /opt/ora gives /opt/ora/bin/gsd.sh on Unix.
        String script = m_scriptLocation + File.separator + "bin" + File.separator + "gsd.sh";
        boolean started;
        Trace.out("StartOPSMDaemonCommand: running " + script + " on " + m_nodeName);
        // "localnode" skips the cluster lookup. Any other name asks the cluster, so a lookup
        // failure throws ClusterException instead of returning false.
        if (LOCAL_NODE.equals(m_nodeName) || m_nodeName.equals(Cluster.getLocalNode()))
        {
            // Inherits the environment and current directory; this call blocks until the script
            // exits.
            RuntimeExec exec = new RuntimeExec(new String[] {script}, null, null);
            exec.runCommand();
            started = exec.getExitValue() == 0;
            if (!started)
            {
                // Message 1062 gets the node, the exit value and the stderr lines joined by
                // spaces.
                setException(new ClusterException(s_msgBundle.getMessage("1062", true,
                        new Object[] {m_nodeName, String.valueOf(exec.getExitValue()),
                                      String.join(" ", exec.getError())})));
            }
        }
        else
        {
            RemoteExecCommand remote = new RemoteExecCommand(script, null, null, m_nodeName,
                    null, null, null);
            started = remote.execute();
            // Copies the remote exception, null on success, over whatever was recorded before.
            setException(remote.getException());
        }
        Trace.out("StartOPSMDaemonCommand: started " + started);
        // Also sets the status itself, so callers that run it directly, not through ClusterCmd,
        // can read getStatus().
        setStatus(started);
        return started;
    }
}
