package oracle.ops.mgmt.daemon;

import java.rmi.Remote;
import java.rmi.RemoteException;

import oracle.ops.mgmt.operation.Operation;
import oracle.ops.mgmt.operation.OperationResult;

/**
 * The remote interface of the per-node daemon, bound as //node:port/OPSMDaemon.
 */
public interface OPSMDaemonI extends Remote, Constants
{
    /** Returns the node name of the daemon asked. */
    String getCoordinator() throws RemoteException;

    /** Returns the host name of the daemon's machine. */
    String getHostName() throws RemoteException;

    /** Stops the daemon; it exits inside the call. */
    void stopDaemon() throws RemoteException;

    /** Stops the daemon that keeps its proxy address under oracleHome; it exits inside the call. */
    void stopDaemon(String oracleHome) throws RemoteException;

    /** Runs the operation in the daemon and returns its result. */
    OperationResult execute(Operation op) throws RemoteException, InterruptedException;
}
