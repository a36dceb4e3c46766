package oracle.ops.mgmt.cluster;

import static org.junit.Assert.*;

import oracle.ops.mgmt.command.Command;

import org.junit.Test;

public class ClusterCmdTest
{
    /** A command that sleeps, then succeeds, returns false or throws. */
    private static class SleepCommand extends Command
    {
        private final String m_mode;

        SleepCommand(String mode)
        {
            m_mode = mode;
        }

        public boolean execute() throws Exception
        {
            Thread.sleep(500);
            if (m_mode.equals("throw"))
                throw new Exception("node unreachable");
            return m_mode.equals("ok");
        }
    }

    @Test(timeout = 20000)
    public void statusOverSeveralCommandsInParallel() throws Exception
    {
        SleepCommand[] cmds = {new SleepCommand("ok"), new SleepCommand("throw"),
                               new SleepCommand("ok")};
        long start = System.currentTimeMillis();
        assertFalse(new ClusterCmd().submit(cmds));
        assertTrue("commands run in parallel", System.currentTimeMillis() - start < 1400);
        assertTrue(cmds[0].getStatus());
        assertTrue(cmds[2].getStatus());
        assertFalse(cmds[1].getStatus());
        assertEquals("node unreachable", cmds[1].getException().getMessage());

        SleepCommand[] good = {new SleepCommand("ok"), new SleepCommand("ok")};
        assertTrue(new ClusterCmd().submit(good));
        SleepCommand[] falseOne = {new SleepCommand("ok"), new SleepCommand("false")};
        assertFalse(new ClusterCmd().submit(falseOne));
    }
}
