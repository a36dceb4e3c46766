package oracle.ops.verification.framework.storage;

import java.util.Vector;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.verification.framework.command.VerificationCommand;

/**
 * Generates the storage discovery commands of a platform and parses their results.
 */
abstract class CommandHandler
{
    /**
     * Generates the helper request that tells the type, real path and preferred name of path on
     * node (read by parseTypeResult).
     */
    VerificationCommand genTypeCmd(String node, String path)
    {
        // The helper expects -getstinfo, -gettype, then the path. VerificationCommand quotes the
        // path unless it holds only plain characters.
        return new VerificationCommand(node, new String[]{ "-getstinfo", "-gettype", path }, null);
    }

    /** Parses the answer of genTypeCmd. */
    abstract StorageInfo parseTypeResult(VerificationCommand cmd, String path)
        throws StorageException;

    /** Generates the command that lists all storage of type on node; null when none is needed. */
    abstract RemoteExecCommand genInfoCmd(String node, int type) throws StorageException;

    /** Generates the command that describes the storage of type at path on node. */
    abstract RemoteExecCommand genInfoCmd(String node, int type, String path)
        throws StorageException;

    /** Parses the result of genInfoCmd(node, type) into StorageInfo objects. */
    abstract Vector parseInfoResult(RemoteExecCommand remCmd, int type) throws StorageException;

    /** Parses the result of genInfoCmd(node, type, path). */
    abstract StorageInfo parseInfoResult(RemoteExecCommand remCmd, int type, String path)
        throws StorageException;
}
