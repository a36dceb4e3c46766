/*
 * Runs three checks on this node and prints each outcome. Memory and user existence are asked as
 * shell command lines through the helper, and ExecutionAnalyzer turns the answers into a Result.
 * The NFS mounts come from StorageDriver discovery. The status of each Result picks the printed
 * word, and its error info follows a failed or undetermined outcome.
 */
import java.util.Vector;

import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.nativesystem.ExecutionAnalyzer;
import oracle.ops.verification.framework.storage.StorageConstants;
import oracle.ops.verification.framework.storage.StorageDriver;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Example: checks this node's memory, a user (the first argument, else the running user) and its
 * NFS mounts through the verification framework. From the checkout, after the build:
 * java -cp target/classes -DCV_EXECTASK=stubs/bin/exectask -Doracle.srvm.remoteshell=stubs/bin/ssh
 *      examples/FrameworkExample.java [user]
 */
public class FrameworkExample
{
    public static void main(String[] args) throws Exception
    {
        String node = VerificationUtil.getLocalHost();
        String user = (args.length > 0) ? args[0] : System.getProperty("user.name");
        ExecutionAnalyzer analyzer = ExecutionAnalyzer.getInstance();

        Result mem = new Result();
        // Prints /proc/meminfo's MemTotal, which is given in kB, as whole megabytes in the "Memory
        // size: N Megabytes" form.
        String memAnswer = ask(node, "awk '/MemTotal/ {print \"Memory size: \" int($2 / 1024)"
                                     + " \" Megabytes\"}' /proc/meminfo");
        // The minimum is given in bytes: 1024 * 1024 * 1024 = 1073741824, the 1024 MB named in the
        // printout.
        analyzer.verifyMemory(memAnswer, 1024L * 1024 * 1024, mem);
        // The first result info entry is parsed as a byte count and shown in MB, so "2147483648" /
        // 1048576 prints "2048 MB". With no entry, "?" is printed and nothing is parsed.
        String mb = mem.getResultInfo().isEmpty() ? "?"
            : Long.parseLong((String) mem.getResultInfo().get(0)) / (1024 * 1024) + " MB";
        System.out.println("Memory on " + node + " (1024 MB needed): " + status(mem) + ", " + mb);

        Result usr = new Result();
        // Single-quotes the user name for the shell, each ' becoming '\'' so a name like o'x stays
        // one argument. The ask method then quotes the whole line once more.
        analyzer.verifyUserExistence(ask(node, "id '" + user.replace("'", "'\\''") + "'"), user, usr);
        System.out.println("User " + user + " on " + node + ": " + status(usr));

        Vector mounts = StorageDriver.discoverStorage(node, StorageConstants.TYPE_NFS);
        System.out.println("NFS mounts on " + node + ": " + mounts.size());
        for (Object mount : mounts)
        {
            System.out.println("  " + mount);
        }
    }

    /** Runs a command line on the node through the helper and returns the helper's answer. */
    private static String ask(String node, String line)
    {
        // Wraps the line in single quotes for the helper's -runexe argument, escaping embedded
        // quotes the same way. For example, id 'bob' becomes 'id '\''bob'\'''.
        String quoted = "'" + line.replace("'", "'\\''") + "'";
        VerificationCommand cmd = new VerificationCommand(node, new String[]{ "-runexe", quoted }, null);
        cmd.execute();
        return cmd.getOutput();
    }

    private static String status(Result result)
    {
        switch (result.getStatus())
        {
            case Result.PASSED:
                return "passed";
            case Result.FAILED:
                return "failed " + result.getErrorInfo();
            // Covers every status other than PASSED and FAILED.
            default:
                return "undetermined " + result.getErrorInfo();
        }
    }
}
