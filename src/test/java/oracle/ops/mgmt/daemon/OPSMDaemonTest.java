/*
 * Starts the daemon and then edits its group files under STATE directly, to check how the running
 * daemon reacts to them. noDaemon runs before and after each test, so no daemon outlives a test.
 */
package oracle.ops.mgmt.daemon;

import static oracle.ops.mgmt.StandInCluster.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The daemon's own rules: its group entry and the older coordinator group. */
public class OPSMDaemonTest
{
    @Before
    @After
    public void noDaemon() throws Exception
    {
        stopAll();
    }

    @Test(timeout = 120000)
    public void exitsWhenItsGroupEntryIsTakenAway() throws Exception
    {
        startDaemon(LOCAL);
        long pid = memberPid("opsm", LOCAL);
        // Deletes this node's file under groups/opsm; the wait limit of 30 leaves room for the 10
        // s poll named in the assertion message.
        Files.delete(STATE.resolve("groups/opsm/" + LOCAL));
        assertTrue("the daemon polls its group every 10 s", waitExit(pid, 30));
    }

    @Test(timeout = 120000)
    public void stopsALiveDaemonOfTheOlderCoordinatorGroup() throws Exception
    {
        startDaemon(LOCAL);
        long older = memberPid("opsm", LOCAL);
        Path coord = STATE.resolve("groups/opsmCoord");
        Files.createDirectories(coord);
        // An opsmCoord entry for this node, in the "0 <pid>" line form, naming the running daemon;
        // the second start must end that process and register a new pid.
        Files.writeString(coord.resolve(LOCAL), "0 " + older + "\n");
        startDaemon(LOCAL);
        assertTrue(waitExit(older, 20));
        long newer = memberPid("opsm", LOCAL);
        assertNotEquals(older, newer);
        assertTrue(ProcessHandle.of(newer).isPresent());
    }
}
