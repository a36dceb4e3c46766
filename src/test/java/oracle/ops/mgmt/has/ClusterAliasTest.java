/*
 * Checks ClusterAlias against the alias files it keeps under STATE/aliases, where every line after
 * a file's first names one member node. Daemons for LOCAL and OTHER start once for the whole
 * class, so both tests share them and the alias folder, and each test deletes the aliases it
 * creates. Requests that name OTHER go through that node's daemon, and a missing alias or node on
 * that side must come back as the same exception types as locally.
 */
package oracle.ops.mgmt.has;

import static oracle.ops.mgmt.StandInCluster.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import oracle.ops.mgmt.cluster.GetActiveNodes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Cluster aliases on the local node and, through its daemon, on the other node. */
public class ClusterAliasTest
{
    private static final Path ALIASES = STATE.resolve("aliases");

    @BeforeClass
    public static void twoDaemons() throws Exception
    {
        stopAll();
        startDaemon(LOCAL);
        startDaemon(OTHER);
    }

    @AfterClass
    public static void noDaemon() throws Exception
    {
        // Removes the GetActiveNodes reference to OTHER before the daemons stop, then deletes the
        // alias folder and the cluster name file that the first test writes.
        GetActiveNodes.create().removeReference(OTHER);
        stopAll();
        delete(ALIASES);
        Files.deleteIfExists(STATE.resolve("name"));
    }

    private static List<String> members(String alias) throws Exception
    {
        // The first line is skipped, so a file holding only that line gives an empty list; this is
        // how the removals are checked.
        List<String> lines = Files.readAllLines(ALIASES.resolve(alias));
        return lines.subList(1, lines.size());
    }

    @Test(timeout = 120000)
    public void localAndRemoteMembers() throws Exception
    {
        ClusterAlias ca = new ClusterAlias();
        assertTrue(ca.isSupported());
        ca.create("ca1", "10.2.2.2", "255.255.255.0");
        // Adding the local node twice must leave a single entry, so addNode without a node name
        // does not duplicate members.
        ca.addNode("ca1");
        ca.addNode("ca1");
        assertEquals(List.of(LOCAL), members("ca1"));
        ca.removeNode("ca1");
        assertEquals(List.of(), members("ca1"));

        ca.addNode("ca1", LOCAL);
        ca.addNode("ca1", OTHER);
        assertEquals(List.of(LOCAL, OTHER), members("ca1"));
        ca.removeNode("ca1", OTHER);
        ca.removeNode("ca1", LOCAL);
        assertEquals(List.of(), members("ca1"));

        ca.delete("ca1");
        assertFalse(Files.exists(ALIASES.resolve("ca1")));
        // getClusterName must return the name file's text without its trailing newline.
        Files.writeString(STATE.resolve("name"), "testclu\n");
        assertEquals("testclu", ca.getClusterName());
    }

    @Test(timeout = 120000)
    public void missingAliasesAndNodes() throws Exception
    {
        ClusterAlias ca = new ClusterAlias();
        try
        {
            ca.delete("nosuch");
            fail();
        }
        catch (ClusterAliasNotFoundException e)
        {
        }
        try
        {
            // The alias is missing on OTHER too, and the failure reported by that node's daemon
            // must surface as ClusterAliasNotFoundException.
            ca.addNode("nosuch", OTHER);
            fail("the other node's daemon answers with the missing alias");
        }
        catch (ClusterAliasNotFoundException e)
        {
        }
        ca.create("ca2", "10.2.2.3", "255.255.255.0");
        try
        {
            // With one known and one unknown node, the message must name only the unknown one; the
            // empty member list checked after the catches shows that OTHER was not added either.
            ca.addNode("ca2", new String[] {OTHER, "nosuchnode"});
            fail();
        }
        catch (NodeNotFoundException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("nosuchnode"));
            assertFalse(e.getMessage(), e.getMessage().contains(OTHER));
        }
        try
        {
            ca.removeNode("ca2", "nosuchnode");
            fail();
        }
        catch (NodeNotFoundException e)
        {
        }
        assertEquals(List.of(), members("ca2"));
        ca.delete("ca2");
    }
}
