package oracle.ops.mgmt.cluster;

import static oracle.ops.mgmt.StandInCluster.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;

import oracle.ops.mgmt.daemon.OPSMDaemonI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The client side of the cluster against two daemons of the stand-in cluster. */
public class GetActiveNodesTest
{
    private static GetActiveNodes s_nodes;
    private static final String HOMEDIR = HOME.getPath();

    @BeforeClass
    public static void localDaemon() throws Exception
    {
        stopAll();
        // Created only after stopAll, so no daemon or group entry from an earlier run is present.
        s_nodes = GetActiveNodes.create();
    }

    @AfterClass
    public static void noDaemon() throws Exception
    {
        stopAll();
    }

    @Test(timeout = 240000)
    public void daemonsOfTwoNodes() throws Exception
    {
        // The expected order matches the order in which StandInCluster writes the nodes file.
        assertArrayEquals(new String[] {LOCAL, OTHER}, s_nodes.getNodeList());
        assertEquals(LOCAL, s_nodes.getNodeName());

        // the local daemon through the job's own start, the other through the remote shell
        s_nodes.startDaemon("localnode", HOMEDIR);
        assertTrue(s_nodes.isDaemonRunning(LOCAL, HOMEDIR));
        // Only the local daemon has been started at this point, so the other node must appear
        // dead.
        assertFalse(s_nodes.isDaemonRunning(OTHER, HOMEDIR));
        assertArrayEquals(new String[] {OTHER}, s_nodes.getAllDeadDaemons(HOMEDIR));
        startDaemon(OTHER);
        // With both daemons running, the dead list is null rather than an empty array.
        assertNull(s_nodes.getAllDeadDaemons(HOMEDIR));
        assertTrue(s_nodes.isDaemonRunning(OTHER));
        assertEquals(LOCAL, s_nodes.getCoordinatorName());

        OPSMDaemonI other = s_nodes.getReference(OTHER);
        assertEquals(OTHER, other.getCoordinator());
        assertNotNull(other.getHostName());
        // A second lookup must return the same cached object.
        assertSame(other, s_nodes.getReference(OTHER));

        // once the other daemon is gone its cached reference is dropped and a new lookup fails
        kill(memberPid("opsm", OTHER));
        // memberPid reads the pid from the "port pid" line of OTHER's entry in the opsm group.
        assertArrayEquals(new String[] {OTHER}, s_nodes.getAllDeadDaemons(HOMEDIR));
        s_nodes.removeReference(OTHER);
        try
        {
            s_nodes.getReference(OTHER);
            fail("no daemon on " + OTHER);
        }
        catch (ClusterException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains(OTHER));
        }
    }

    @Test(timeout = 60000)
    public void databaseInstancesTakePartThroughTheirGroupEntry() throws Exception
    {
        Path db = STATE.resolve("groups/orcl");
        Files.createDirectories(db);
        Path inst = db.resolve("orcl1");
        try
        {
            // Writes an entry in the "port pid" form with port 0 and this test's own pid, so the
            // entry names a process that is alive.
            Files.writeString(inst, "0 " + ProcessHandle.current().pid() + "\n");
            assertTrue(s_nodes.checkInstance("orcl", "orcl1"));
            // No entry exists for orcl2, so that instance counts as absent even though orcl has
            // one.
            assertFalse(s_nodes.checkInstance("orcl", "orcl2"));
            assertTrue(s_nodes.checkOPS("orcl"));
            Files.delete(inst);
            // Once the only entry is gone, both the instance and the database count as absent.
            assertFalse(s_nodes.checkInstance("orcl", "orcl1"));
            assertFalse(s_nodes.checkOPS("orcl"));
        }
        finally
        {
            // Removes the whole orcl group folder even when an assertion fails, so later tests do
            // not find it.
            delete(db);
        }
    }
}
