package oracle.ops.verification.framework.network;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.command.VerificationCommand;

/**
 * Network checks: the platform class generates the helper commands and reads their answers.
 */
public abstract class CommandHandler
{
    /**
     * True when destNode can be reached from srcNode.
     */
    public static boolean checkReachability(String srcNode, String destNode)
    {
        // A new platform handler per check, so checks share no state.
        CommandHandler handler = new sCommandHandler();
        Trace.out("Checking reachability " + srcNode + " -> " + destNode);
        return run(handler, handler.genReachCmd(srcNode, destNode));
    }

    /**
     * True when destIP can be reached from srcIP, the command running on srcNode.
     */
    public static boolean checkIPConnectivity(String srcNode, String srcIP, String destIP)
    {
        CommandHandler handler = new sCommandHandler();
        Trace.out("Checking connectivity on " + srcNode + ": " + srcIP + " -> " + destIP);
        return run(handler, handler.genIPConCmd(srcNode, srcIP, destIP));
    }

    /**
     * Submits the command and parses its answer; a failed submission counts as not connected.
     */
    private static boolean run(CommandHandler handler, VerificationCommand cmd)
    {
        try
        {
            // The boolean from submit is not used; parseConCmd decides from the helper's answer
            // alone.
            new ClusterCmd().submit(new Command[]{ cmd });
        }
        catch (ClusterException e)
        {
            Trace.out(e);
            // A cluster failure is traced only and reported as unreachable; callers cannot tell it
            // from a real lack of connectivity.
            return false;
        }
        // Runs even when the remote run failed. The answer text is then what tells connectivity.
        return handler.parseConCmd(cmd);
    }

    /** Generates the command on srcNode that checks whether destNode is reachable. */
    abstract VerificationCommand genReachCmd(String srcNode, String destNode);

    /** Generates the command on srcNode that checks connectivity from srcIP to destIP. */
    abstract VerificationCommand genIPConCmd(String srcNode, String srcIP, String destIP);

    /** True when the command's answer shows connectivity. */
    abstract boolean parseConCmd(VerificationCommand vfyCmd);
}
