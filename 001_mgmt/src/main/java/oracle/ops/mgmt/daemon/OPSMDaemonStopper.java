package oracle.ops.mgmt.daemon;

import java.rmi.RemoteException;
import java.rmi.UnmarshalException;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.GetActiveNodes;
import oracle.ops.mgmt.trace.Trace;

/**
 * Stops the daemon of the local node; the constructor does the work.
 */
public class OPSMDaemonStopper
{
    /**
     * Asks the local daemon to stop and drops the cached reference to it.
     *
     * @param oracleHome the home the daemon runs from
     * @throws ClusterException when the daemon cannot be reached
     */
    public OPSMDaemonStopper(String oracleHome) throws ClusterException
    {
        GetActiveNodes activeNodes = GetActiveNodes.create();
        String nodeName = activeNodes.getNodeName();
        // The lookup can throw ClusterException before any stop request is sent.
        OPSMDaemonI opsmDaemon = activeNodes.getReference(nodeName);
        Trace.out("OPSMDaemonStopper: going to send stop signal to daemon on " + nodeName);
        try
        {
            // UnmarshalException extends RemoteException, so its catch has to come before the
            // general one.
            opsmDaemon.stopDaemon(oracleHome);
        }
        catch (UnmarshalException ue)
        {
            // The daemon exits inside the call, so no reply comes back: that is success.
            Trace.out("OPSMDaemonStopper: daemon exited during the call");
        }
        catch (RemoteException re)
        {
            // Any other RMI failure means the stop was not confirmed.
            throw new ClusterException(re.getMessage(), re);
        }
        finally
        {
            // Dropped on every path, failure included, so the cached reference to a stopped or
            // unreachable daemon is not reused.
            activeNodes.removeReference(nodeName);
        }
        Trace.out("OPSMDaemonStopper: Stopped OPSM daemon");
    }
}
