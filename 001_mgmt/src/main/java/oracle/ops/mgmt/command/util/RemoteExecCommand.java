package oracle.ops.mgmt.command.util;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.RuntimeExec;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs a command line on a node through the remote shell:
 * {@code <remote shell> [remote shell args] <node> <command> <args...>}, read by /bin/sh -c.
 * The command and its arguments are pasted as given, so they come quoted for the remote shell.
 */
public class RemoteExecCommand extends Command
{
    private static final String REMOTESHELL_PROPERTY = "oracle.srvm.remoteshell";
    private static final String DEFAULT_REMOTESHELL = "/usr/bin/ssh";
    private static MessageBundle s_msgBundle = MessageBundle.getMessageBundle("Prkc");

    private String m_command;
    private String[] m_args;
    private String[] m_env;
    private String m_node;
    private String m_runDirectory;
    private String m_remoteShell;
    private String[] m_remoteShellArgs;
    private NativeResult m_result = null;

    /**
     * Creates the command.
     *
     * @param command the command line to run on the node
     * @param args its arguments, or null
     * @param env the environment of the local process, or null to inherit it
     * @param node the node to run on
     * @param runDirectory the directory of the local process, or null for the current one
     * @param remoteShell the remote shell, or null for the property oracle.srvm.remoteshell,
     *                    else /usr/bin/ssh
     * @param remoteShellArgs options of the remote shell, or null
     */
    public RemoteExecCommand(String command, String[] args, String[] env, String node,
                             String runDirectory, String remoteShell, String[] remoteShellArgs)
    {
        m_command = command;
        m_args = args;
        m_env = env;
        m_node = node;
        m_runDirectory = runDirectory;
        // An explicit shell wins over the system property, which wins over /usr/bin/ssh. The
        // property is read once, at construction.
        m_remoteShell = (remoteShell != null) ? remoteShell
                : System.getProperty(REMOTESHELL_PROPERTY, DEFAULT_REMOTESHELL);
        m_remoteShellArgs = remoteShellArgs;
    }

    /** Runs the command and waits for it; true when it exited with status 0. */
    public boolean execute()
    {
        // Handed to /bin/sh -c as one string, so the local shell splits the words and removes one
        // level of quoting before the remote shell gets them.
        String commandLine = toString();
        Trace.out("RemoteExecCommand: " + commandLine);
        // m_env and m_runDirectory apply to the local shell and the remote-shell client, not to
        // the command on the node.
        RuntimeExec exec = new RuntimeExec(new String[] {"/bin/sh", "-c", commandLine},
                                           m_env, m_runDirectory);
        exec.runCommand();
        // Passes through the string form: the first line is the exit value, the rest are stdout
        // lines. Stderr is not kept in the result.
        m_result = new NativeResult(exec.getResult());
        if (!m_result.getStatus())
        {
            // Message 1062 gets the node, the exit value and the joined stderr lines. On success
            // the recorded exception is left as it was.
            setException(new ClusterException(s_msgBundle.getMessage("1062", true,
                    new Object[] {m_node, String.valueOf(exec.getExitValue()),
                                  String.join(" ", exec.getError())})));
        }
        return m_result.getStatus();
    }

    /** Returns the result of the last run (status and output lines), or null before it. */
    public NativeResult getCommandResult()
    {
        return m_result;
    }

    /** Returns the node the command runs on. */
    public String getNode()
    {
        return m_node;
    }

    /** Returns the command line that execute() gives to /bin/sh -c. */
    public String toString()
    {
        StringBuilder line = new StringBuilder(m_remoteShell);
        appendAll(line, m_remoteShellArgs);
        // For example, /usr/bin/ssh with args {"-o", "BatchMode=yes"}, node n1 and command "ls"
        // gives "/usr/bin/ssh -o BatchMode=yes n1 ls".
        line.append(' ').append(m_node).append(' ').append(m_command);
        appendAll(line, m_args);
        return line.toString();
    }

    private static void appendAll(StringBuilder line, String[] words)
    {
        // A null array adds nothing. Each word gets one leading space, so an empty word leaves a
        // double space.
        for (int i = 0; words != null && i < words.length; i++)
        {
            line.append(' ').append(words[i]);
        }
    }
}
