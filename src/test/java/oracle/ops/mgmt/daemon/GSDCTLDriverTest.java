/*
 * Runs the bin/gsdctl script as a child process and checks the messages it prints, its exit status
 * and the files and group entries the daemon leaves. Each call goes through gsdctl, which puts the
 * script path in front of the arguments and passes the whole command to run. The tests read
 * s_lastExit straight after a call as that call's exit status, so an exit check has to follow the
 * call it belongs to. noDaemon runs both before and after every test, so no test inherits or
 * leaves a running daemon.
 */
package oracle.ops.mgmt.daemon;

import static oracle.ops.mgmt.StandInCluster.*;
import static org.junit.Assert.*;

import oracle.ops.mgmt.nls.MessageBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** bin/gsdctl start, stat and stop run as a user runs them, with the checkout as the home. */
public class GSDCTLDriverTest
{
    /**
     * The expected output is built from this bundle's message texts by id rather than from literal
     * strings, so the checks follow whatever text the bundle holds for each id.
     */
    private static final MessageBundle PRKE = MessageBundle.getMessageBundle("Prke");

    @Before
    @After
    public void noDaemon() throws Exception
    {
        stopAll();
    }

    private static String gsdctl(String... args) throws Exception
    {
        // The array is one slot longer than args so the script path can sit first; with no
        // arguments the command is the bare script, which the usage test relies on.
        String[] cmd = new String[args.length + 1];
        cmd[0] = "bin/gsdctl";
        System.arraycopy(args, 0, cmd, 1, args.length);
        return run(cmd);
    }

    @Test(timeout = 180000)
    public void startStatStop() throws Exception
    {
        String home = HOME.getPath();
        // Before any start, stat must print message 1007 and exit with 1; the last stop below
        // expects the same message once the daemon is gone.
        assertTrue(gsdctl("stat", home).contains(PRKE.getMessage("1007", false)));
        assertEquals(1, s_lastExit);

        String out = gsdctl("start", home);
        assertTrue(out, out.contains(PRKE.getMessage("1004", false)));
        assertEquals(0, s_lastExit);
        assertTrue(addressFile(LOCAL).exists());
        // After start, the address file must exist and the pid recorded for LOCAL in the opsm
        // group must belong to a live process.
        long pid = memberPid("opsm", LOCAL);
        assertTrue(ProcessHandle.of(pid).isPresent());

        // A second start while the daemon runs prints 1006, the same message that stat then prints
        // with exit status 0.
        assertTrue(gsdctl("start", home).contains(PRKE.getMessage("1006", false)));
        assertTrue(gsdctl("stat", home).contains(PRKE.getMessage("1006", false)));
        assertEquals(0, s_lastExit);

        out = gsdctl("stop", home);
        assertTrue(out, out.contains(PRKE.getMessage("1005", false)));
        assertEquals(0, s_lastExit);
        // After stop, the old process must end within the wait limit, and both the address file
        // and the group entry (memberPid gives -1) must be gone.
        assertTrue(waitExit(pid, 20));
        assertFalse(addressFile(LOCAL).exists());
        assertEquals(-1, memberPid("opsm", LOCAL));
        assertTrue(gsdctl("stop", home).contains(PRKE.getMessage("1007", false)));
    }

    @Test(timeout = 120000)
    public void killedDaemonLeavesAStaleAddressFileAndStartsAgain() throws Exception
    {
        // A killed process cannot remove its address file, so the file stays behind; stat must
        // still exit with 1, and start must succeed with 1004 despite the leftover file.
        startDaemon(LOCAL);
        kill(memberPid("opsm", LOCAL));
        assertTrue(addressFile(LOCAL).exists());
        gsdctl("stat", HOME.getPath());
        assertEquals(1, s_lastExit);
        assertTrue(gsdctl("start", HOME.getPath()).contains(PRKE.getMessage("1004", false)));
    }

    @Test(timeout = 60000)
    public void usageOnMissingOrUnknownCommand() throws Exception
    {
        // A bare call with no arguments and an unknown command word both print usage message 1001
        // and exit with 1.
        String usage = PRKE.getMessage("1001", false);
        assertTrue(gsdctl().contains(usage));
        assertEquals(1, s_lastExit);
        assertTrue(gsdctl("restart", HOME.getPath()).contains(usage));
        assertEquals(1, s_lastExit);
    }

    @Test(timeout = 60000)
    public void clusterSwitchedOffIsRefused() throws Exception
    {
        // Going through sh sets JAVA_OPTS for this one command only; with srvm.cluster false, stat
        // is refused with Prkc message 1021, taken with its id prefix because of the true
        // argument.
        String out = run("sh", "-c", "JAVA_OPTS=-Dsrvm.cluster=false bin/gsdctl stat .");
        assertTrue(out, out.contains(MessageBundle.getMessageBundle("Prkc").getMessage("1021", true)));
        assertEquals(1, s_lastExit);
    }
}
