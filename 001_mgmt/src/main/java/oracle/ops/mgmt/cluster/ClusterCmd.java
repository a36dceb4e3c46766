package oracle.ops.mgmt.cluster;

import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs a set of commands, each on its own thread, and waits for all of them.
 */
public class ClusterCmd
{
    private static MessageBundle s_msgBundle = MessageBundle.getMessageBundle("Prkc");

    /**
     * Runs all commands in parallel and waits until every one has finished. Each command's
     * status is set from its execute(); a command that threw gets status false and the
     * exception.
     *
     * @param cmds the commands to run
     * @return true only if every command succeeded
     * @throws ClusterException when interrupted while waiting for the commands
     */
    public boolean submit(Command[] cmds) throws ClusterException
    {
        // One thread per command, all started before any join, so the commands run at the same
        // time. An empty array returns true at once.
        Thread[] threads = new Thread[cmds.length];
        for (int i = 0; i < cmds.length; i++)
        {
            final Command cmd = cmds[i];
            threads[i] = new Thread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // The status is written in the worker thread; the join() below makes that
                        // write visible here.
                        cmd.setStatus(cmd.execute());
                    }
                    catch (Exception e)
                    {
                        Trace.out(e);
                        cmd.setStatus(false);
                        cmd.setException(e);
                    }
                }
            }, "ClusterCmd-" + cmd.getNode());
            threads[i].start();
        }

        boolean allSucceeded = true;
        for (int i = 0; i < cmds.length; i++)
        {
            try
            {
                // Joins in array order, so the total wait is that of the slowest command, not the
                // sum.
                threads[i].join();
            }
            catch (InterruptedException e)
            {
                // Commands still running are not stopped, and their statuses are not read.
                throw new ClusterException(s_msgBundle.getMessage("1003", true), e);
            }
            // &= keeps reading after a failure, so every thread is joined before returning.
            allSucceeded &= cmds[i].getStatus();
        }
        Trace.out("ClusterCmd: " + cmds.length + " commands done, all succeeded: " + allSucceeded);
        return allSucceeded;
    }
}
