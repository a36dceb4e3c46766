package oracle.ops.verification.framework.storage;

import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.command.VerificationCommand;

/**
 * Entry point of the storage checks: discovers storage on a node, resolves the type of a path
 * and hands out the sharing strategies. Types are those of StorageConstants.
 */
public class StorageDriver implements StorageConstants
{
    /**
     * Discovers all storage of type on node.
     * @return the StorageInfo objects found, empty when there are none
     * @throws StorageException if the command failed or its output could not be read
     */
    public static Vector discoverStorage(String node, int type) throws StorageException
    {
        CommandHandler handler = new sCommandHandler();
        RemoteExecCommand cmd = handler.genInfoCmd(node, type);
        // A null command means the type needs no discovery: the result is empty, with no
        // exception.
        if (cmd == null)
        {
            Trace.out("_st_:nothing to discover for " + sStorageUtil.getTypeStr(type));
            return new Vector();
        }
        submit(cmd);
        Vector found = handler.parseInfoResult(cmd, type);
        // A null parse is turned into an empty Vector, so callers never need a null check.
        return (found == null) ? new Vector() : found;
    }

    /**
     * Discovers the storage of type at path on node.
     * @return the StorageInfo, or null when node has no such storage at path
     * @throws StorageException if the command failed or its output could not be read
     */
    public static StorageInfo discoverStorage(String node, int type, String path)
        throws StorageException
    {
        CommandHandler handler = new sCommandHandler();
        RemoteExecCommand cmd = handler.genInfoCmd(node, type, path);
        if (cmd == null)
        {
            Trace.out("_st_:nothing to discover for " + sStorageUtil.getTypeStr(type));
            // Null here looks the same to callers as "no storage at path".
            return null;
        }
        submit(cmd);
        return handler.parseInfoResult(cmd, type, path);
    }

    /**
     * Resolves the type, real path and preferred name of path as seen on node.
     * @throws NonSharedFileSystemException if path lies on a file system local to node
     * @throws StorageException if the type could not be determined
     */
    public static StorageInfo getStorageType(String node, String path) throws StorageException
    {
        CommandHandler handler = new sCommandHandler();
        VerificationCommand cmd = handler.genTypeCmd(node, path);
        // This is a VerificationCommand, so submit throws 7001 on any failed run, not only on exit
        // statuses outside 1 to 125.
        submit(cmd);
        return handler.parseTypeResult(cmd, path);
    }

    /**
     * Returns the shared Veritas disk groups seen by the local node.
     */
    public static Vector getSharedDiskGroups() throws StorageException
    {
        return sVXDGInfo.getSharedOnLocal();
    }

    /**
     * Returns the Veritas disk group that holds the given volume (or disk).
     */
    public static StorageInfo getDiskGroupByVolume(StorageInfo volume) throws StorageException
    {
        return sVXDGInfo.getDGByVolume(volume);
    }

    /**
     * Returns the strategy for discovering shared storage of type.
     * @throws StorageException if type has none
     */
    public static SharedStrategy getSharedStrategy(int type) throws StorageException
    {
        return sStrategyProvider.getSharedStrategy(type);
    }

    /**
     * Returns the strategy for verifying that storage of type is shared.
     * @throws StorageException if type has none
     */
    public static SharedVerifyStrategy getSharedVerifyStrategy(int type) throws StorageException
    {
        return sStrategyProvider.getSharedVerifyStrategy(type);
    }

    /**
     * Runs the command on its node. Exit status 1 to 125 is a search that found nothing (grep,
     * vxprint on a missing name); a helper's failure or a command that could not run (a missing
     * program, 126 or 127; a failed remote shell, 255) gives StorageException 7001.
     */
    private static void submit(RemoteExecCommand cmd) throws StorageException
    {
        boolean ok;
        try
        {
            ok = new ClusterCmd().submit(new Command[]{ cmd });
        }
        catch (ClusterException e)
        {
            Trace.out(e);
            // The cause's message is appended to the 7001 text.
            throw new StorageException("7001", e);
        }
        // A VerificationCommand gets -1 because its failures are never "found nothing". Other
        // commands use their exit status, which decides below.
        int status = (cmd instanceof VerificationCommand) ? -1
                                                          : cmd.getCommandResult().getExitStatus();
        // Examples: a failed run with status 1 (grep without a match) returns normally and leaves
        // an empty output to parse. Status 127 or 255 throws, and so does a failure with status 0.
        if (!ok && (status < 1 || status > 125))
        {
            Trace.out("_st_:command failed on " + cmd.getNode() + ": " + cmd.getException());
            throw new StorageException("7001", cmd.getException());
        }
    }
}
