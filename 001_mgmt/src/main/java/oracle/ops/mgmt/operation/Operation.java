package oracle.ops.mgmt.operation;

import java.io.Serializable;

import oracle.ops.mgmt.cluster.Version;

/**
 * Work sent to a daemon and run in the daemon's process. It carries the version of its sender.
 */
public abstract class Operation implements Serializable
{
    /**
     * Fixed when the operation is constructed and serialized with it, so the daemon reads the
     * sender's version and not its own.
     */
    private Version m_version = Version.get92Version();

    /** Returns the version of the sender. */
    public Version getVersion()
    {
        return m_version;
    }

    /**
     * Runs the operation in the daemon.
     *
     * @return the result; a failure whose type matters is returned with a non-zero status
     * @throws Exception on any other failure
     */
    public abstract OperationResult run() throws Exception;
}
