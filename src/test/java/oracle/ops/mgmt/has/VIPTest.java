/*
 * Checks VIP creation, interface listing and deletion against the files VIP writes under
 * STATE/vips and an optional STATE/private_interfaces list. The expected interface names come from
 * the JVM's own NetworkInterface view, limited to interfaces that are up and not loopback, and
 * sorted. clean runs after each test and removes both the vips folder and the private list, so a
 * test that stops part way leaves no records for the next one.
 */
package oracle.ops.mgmt.has;

import static oracle.ops.mgmt.StandInCluster.*;
import static org.junit.Assert.*;

import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.ops.mgmt.has.resource.PrkhMsg;

import org.junit.After;
import org.junit.Test;

/** VIPs and network interfaces through the stand-in cluster manager. */
public class VIPTest
{
    private static final Path VIPS = STATE.resolve("vips");

    @After
    public void clean() throws Exception
    {
        delete(VIPS);
        Files.deleteIfExists(STATE.resolve("private_interfaces"));
    }

    private static List<String> upInterfaces() throws Exception
    {
        // Sorted so the list can be compared with the sorted array that listInterfaces returns.
        List<String> names = new ArrayList<String>();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
            if (ni.isUp() && !ni.isLoopback())
                names.add(ni.getName());
        Collections.sort(names);
        return names;
    }

    @Test
    public void createListAndDelete() throws Exception
    {
        VIP vip = new VIP();
        vip.create("vip1", "10.1.1.1", LOCAL, "255.255.255.0");
        List<String> names = upInterfaces();
        vip.create("vip2", "10.1.1.2", OTHER, "255.255.255.0", new String[] {names.get(0)});
        // A VIP file starts with its address, its node and a space; the one created with an
        // interface list must also mention that interface.
        assertTrue(Files.readString(VIPS.resolve("vip1")).startsWith("10.1.1.1 " + LOCAL + " "));
        assertTrue(Files.readString(VIPS.resolve("vip2")).contains(names.get(0)));

        String[] listed = vip.listInterfaces();
        Arrays.sort(listed);
        assertEquals(names, Arrays.asList(listed));

        // Once the first interface is listed as private, listInterfacesEx must tag it with
        // ":private" and still give exactly one entry per interface.
        Files.writeString(STATE.resolve("private_interfaces"), names.get(0) + "\n");
        List<String> ex = Arrays.asList(vip.listInterfacesEx());
        assertTrue(ex.toString(), ex.contains(names.get(0) + ":private"));
        assertEquals(names.size(), ex.size());
        // isInterfacesPrivate is true only if every name given is listed as private; adding one
        // unknown name turns it false.
        assertTrue(vip.isInterfacesPrivate(new String[] {names.get(0)}));
        assertFalse(vip.isInterfacesPrivate(new String[] {names.get(0), "nosuch0"}));

        vip.delete("vip1");
        vip.delete("vip2");
        assertFalse(Files.exists(VIPS.resolve("vip1")));
        vip.destroy();
    }

    @Test
    public void errorPaths() throws Exception
    {
        VIP vip = new VIP();
        // Prkh message 1008 formatted with the argument name; create must throw exactly this text
        // for both a null and an empty name.
        String nullName = java.text.MessageFormat.format(new PrkhMsg().getString("1008"), "vipName");
        for (String bad : new String[] {null, ""})
        {
            try
            {
                vip.create(bad, "10.1.1.1", LOCAL, "255.255.255.0");
                fail();
            }
            catch (IllegalArgumentException e)
            {
                assertEquals(nullName, e.getMessage());
            }
        }
        try
        {
            // An empty interface array is refused with a message that mentions interfaces.
            vip.create("vip3", "10.1.1.3", LOCAL, "255.255.255.0", new String[0]);
            fail();
        }
        catch (IllegalArgumentException e)
        {
            assertTrue(e.getMessage().contains("interfaces"));
        }
        try
        {
            // An unknown node is refused with NodeNotFoundException before any file is written.
            vip.create("vip3", "10.1.1.3", "nosuchnode", "255.255.255.0");
            fail();
        }
        catch (NodeNotFoundException e)
        {
        }
        vip.create("vip3", "10.1.1.3", LOCAL, "255.255.255.0");
        try
        {
            // A second create under an existing name is refused even with a different address.
            vip.create("vip3", "10.1.1.4", LOCAL, "255.255.255.0");
            fail();
        }
        catch (AlreadyExistsException e)
        {
        }
        vip.delete("vip3");
        try
        {
            // Deleting a name that no longer exists raises VIPNotFoundException.
            vip.delete("vip3");
            fail();
        }
        catch (VIPNotFoundException e)
        {
        }
        // After destroy the instance refuses create with IllegalStateException and writes no file
        // for the new name.
        vip.destroy();
        try
        {
            vip.create("vip4", "10.1.1.4", LOCAL, "255.255.255.0");
            fail("a destroyed instance");
        }
        catch (IllegalStateException e)
        {
            assertFalse(Files.exists(VIPS.resolve("vip4")));
        }
    }
}
