/*
 * Checks that ClusterCmd.submit runs the commands of one set at the same time and that it returns
 * true only when each command returns true. A command that throws must end with status false and
 * its exception kept, while the other commands still run and keep status true.
 */
package oracle.ops.mgmt.cluster;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oracle.ops.mgmt.command.Command;

import org.junit.Test;

public class ClusterCmdTest
{
    /**
     * A command that waits until all commands of its set run, then succeeds, returns false or
     * throws. Run one after another, the first would wait in vain and fail.
     */
    private static class WaitingCommand extends Command
    {
        private final String m_mode;
        private final CountDownLatch m_all;

        WaitingCommand(String mode, CountDownLatch all)
        {
            m_mode = mode;
            m_all = all;
        }

        public boolean execute() throws Exception
        {
            // Counting down before waiting lets the latch reach zero only once every command of
            // the set has started. A sequential submit would leave the first command waiting until
            // the 10-second timeout.
            m_all.countDown();
            if (!m_all.await(10, TimeUnit.SECONDS))
                throw new Exception("the other commands did not run at the same time");
            if (m_mode.equals("throw"))
                throw new Exception("node unreachable");
            // The "false" mode, and any mode other than "ok" or "throw", returns false without
            // throwing.
            return m_mode.equals("ok");
        }
    }

    private static WaitingCommand[] commands(String... modes)
    {
        // A new latch per set, counted to the set's size, so the sets of the test never share one.
        CountDownLatch all = new CountDownLatch(modes.length);
        WaitingCommand[] cmds = new WaitingCommand[modes.length];
        for (int i = 0; i < modes.length; i++)
            cmds[i] = new WaitingCommand(modes[i], all);
        return cmds;
    }

    @Test(timeout = 20000)
    public void statusOverSeveralCommandsInParallel() throws Exception
    {
        WaitingCommand[] cmds = commands("ok", "throw", "ok");
        assertFalse(new ClusterCmd().submit(cmds));
        assertTrue(cmds[0].getStatus());
        assertTrue(cmds[2].getStatus());
        assertFalse(cmds[1].getStatus());
        assertEquals("node unreachable", cmds[1].getException().getMessage());

        // With only the second command returning false and none throwing, submit still reports
        // false.
        assertTrue(new ClusterCmd().submit(commands("ok", "ok")));
        assertFalse(new ClusterCmd().submit(commands("ok", "false")));
    }
}
