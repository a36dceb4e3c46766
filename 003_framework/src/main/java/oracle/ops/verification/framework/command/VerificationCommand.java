package oracle.ops.verification.framework.command;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Runs the verification helper (configured value CV_EXECTASK) on a node and keeps its answer
 * &lt;exec_status&gt;N&lt;/exec_status&gt;&lt;vfy_code&gt;N&lt;/vfy_code&gt;&lt;vfy_value&gt;...&lt;/vfy_value&gt;.
 */
public class VerificationCommand extends RemoteExecCommand
{
    /** The verification code before an answer was read. */
    private static final int NO_CODE = -1;

    private String m_helper;
    private int m_vfyCode = NO_CODE;
    private String m_output;

    /**
     * Creates the request. For "-runexe" the second argument is a command line that the local
     * shell reads first, then the node's (so $ and backquotes need quoting for both); all other
     * arguments reach the helper as they are.
     * @param node the node to run the helper on
     * @param args the helper's arguments
     * @param env the environment of the local process, or null
     */
    public VerificationCommand(String node, String[] args, String[] env)
    {
        // The helper path is quoted like the arguments, since it also passes both the local shell
        // and the node's.
        super(quote(VerificationUtil.getConfiguredValue("CV_EXECTASK", true)),
              quoteArgs(args), env, node, null, null, null);
        // Kept unquoted. Null here makes execute fail with Prvf 0045 before any remote run.
        m_helper = VerificationUtil.getConfiguredValue("CV_EXECTASK", true);
    }

    /**
     * Runs the helper; true when it carried out the request (exec_status 0), whatever the exit
     * status of the remote shell.
     */
    public boolean execute()
    {
        if (m_helper == null)
        {
            setException(new ClusterException(VerificationUtil.getMessageBundle("Prvf")
                .getMessage("0045", false)));
            return false;
        }
        super.execute();
        NativeResult res = getCommandResult();
        String[] lines = (res == null) ? null : res.getResultString();
        // No output gives "", so the parsers below see an empty answer instead of null.
        m_output = (lines == null) ? "" : String.join(VerificationConstants.LSEP, lines);
        try
        {
            // A missing or non-numeric vfy_code leaves -1 (NO_CODE), and execute goes on.
            m_vfyCode = Integer.parseInt(VerificationUtil.fetchVerificationResult(m_output));
        }
        catch (NumberFormatException e)
        {
            m_vfyCode = NO_CODE;
        }
        boolean done = VerificationUtil.fetchExecResult(m_output);
        Trace.out("VerificationCommand on " + getNode() + ": done=" + done + " vfy_code=" + m_vfyCode);
        if (done)
        {
            // A completed request clears any exception the remote run set, such as a non-zero
            // shell exit.
            setException(null);
        }
        else if (getException() == null)
        {
            // An earlier exception from the run is kept. Only otherwise is the helper's vfy_value
            // reported with Prvf 0046.
            setException(new ClusterException(VerificationUtil.getMessageBundle("Prvf")
                .getMessage("0046", false, new String[]{ getNode() }) + " "
                + VerificationUtil.fetchVerificationValue(m_output)));
        }
        return done;
    }

    /**
     * Returns the helper's verification code, -1 when there was no answer.
     */
    public int getVfyCode()
    {
        return m_vfyCode;
    }

    /**
     * Returns the helper's whole answer text (lines joined by the line separator), null before
     * the run.
     */
    public String getOutput()
    {
        return m_output;
    }

    /**
     * Quotes the arguments for the two shells they pass (the local one and the node's), except
     * the command line of -runexe.
     */
    private static String[] quoteArgs(String[] args)
    {
        String[] quoted = new String[args.length];
        for (int i = 0; i < args.length; i++)
        {
            // i == 1 implies at least two arguments, so args[0] exists. Empty args never reach
            // this check.
            boolean runexeLine = (i == 1 && args[0].equals("-runexe"));
            quoted[i] = runexeLine ? args[i] : quote(args[i]);
        }
        return quoted;
    }

    /**
     * Wraps s twice in single quotes unless it holds only characters that no shell changes.
     */
    private static String quote(String s)
    {
        // Null passes through. Strings made only of these characters need no quoting in either
        // shell.
        if (s == null || s.matches("[A-Za-z0-9_./,:=+@%-]+"))
        {
            return s;
        }
        // Example: a b becomes 'a b' here, then ''\''a b'\''' below; the local shell leaves 'a b',
        // and the node's shell leaves a b.
        String once = "'" + s.replace("'", "'\\''") + "'";
        return "'" + once.replace("'", "'\\''") + "'";
    }
}
