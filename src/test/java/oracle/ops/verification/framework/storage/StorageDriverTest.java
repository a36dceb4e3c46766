/*
 * Checks StorageDriver and sStorageUtil against this machine: NFS mounts from /proc/mounts, block
 * devices under /sys/block, and vx disk groups and volumes described by record files that the
 * tests write under SRVM_STANDIN_DIR/vx. setUp saves three system properties, points the helper
 * and the remote shell at the stub scripts and writes nfs-helper, a script that wraps the text of
 * its .answer file in the helper's tags; restore puts the saved values back after the class. Tests
 * that swap a property set it back in finally, so the later tests still see the stub helper and
 * shell.
 */
package oracle.ops.verification.framework.storage;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Storage discovery on this machine through the helper and stubs/bin/ssh, whose node answers
 * vxprint from the records under the stand-in's state folder; and the parsing of a given NFS mount.
 */
public class StorageDriverTest implements StorageConstants
{
    private static final Path DIR = Path.of("target", "storage-test").toAbsolutePath();
    /**
     * SRVM_STANDIN_DIR has to be set in the environment; without it Path.of gets null and the
     * class fails to load.
     */
    private static final Path VX = Path.of(System.getenv("SRVM_STANDIN_DIR"), "vx");
    private static final String HELPER = new File("stubs/bin/exectask").getAbsolutePath();
    private static final String[] PROPS =
        { "CV_EXECTASK", "oracle.srvm.remoteshell", "CV_RAW_CHECK_ENABLED" };
    /**
     * One saved value per entry of PROPS, in the same order; null means the property was not set.
     */
    private static final String[] s_saved = new String[PROPS.length];
    private static String s_node;

    @BeforeClass
    public static void setUp() throws Exception
    {
        for (int i = 0; i < PROPS.length; i++)
        {
            s_saved[i] = System.getProperty(PROPS[i]);
        }
        s_node = new String(new ProcessBuilder("hostname").start().getInputStream().readAllBytes()).trim();
        System.setProperty("CV_EXECTASK", HELPER);
        System.setProperty("oracle.srvm.remoteshell", new File("stubs/bin/ssh").getAbsolutePath());
        Files.createDirectories(VX);
        // A helper that answers every request with the NFS mount of the file beside it.
        Path nfs = Files.createDirectories(DIR).resolve("nfs-helper");
        // printf fills %s with the contents of "$0.answer", the file beside the script, so a test
        // changes the answer by rewriting that file; exec_status and vfy_code are both 0.
        Files.writeString(nfs, "#!/bin/sh\nprintf '<exec_status>0</exec_status><vfy_code>0</vfy_code>"
                          + "<vfy_value>%s</vfy_value>\\n' \"$(cat \"$0.answer\")\"\n");
        assertTrue(nfs.toFile().setExecutable(true));
    }

    @AfterClass
    public static void restore()
    {
        for (int i = 0; i < PROPS.length; i++)
        {
            if (s_saved[i] == null)
            {
                System.clearProperty(PROPS[i]);
            }
            else
            {
                System.setProperty(PROPS[i], s_saved[i]);
            }
        }
    }

    private static void answer(Path file, String... lines) throws Exception
    {
        // The lines are joined with newlines and the text ends with one, so the last record ends
        // like all the others.
        Files.writeString(file, String.join("\n", lines) + "\n");
    }

    private static String msg(String id, String... args)
    {
        return VerificationUtil.getMessageBundle("Prvf").getMessage(id, false, args);
    }

    /**
     * Also asserts that each found item belongs to node, and gives "name=signature" for each so
     * the lists compare in discovery order.
     */
    private static List<String> names(Vector found, String node)
    {
        List<String> names = new ArrayList<>();
        for (Object o : found)
        {
            StorageInfo info = (StorageInfo) o;
            assertEquals(node, info.getNode());
            names.add(info.getName() + "=" + info.getSignature());
        }
        return names;
    }

    @Test
    public void nfsAndDisksOfThisMachine() throws Exception
    {
        // Counts the mounts whose third field, the file system type, is nfs or nfs4; discovery
        // must find exactly as many.
        long nfs = Files.readAllLines(Path.of("/proc/mounts")).stream()
            .filter(l -> l.split(" ")[2].matches("nfs4?")).count();
        assertEquals(nfs, StorageDriver.discoverStorage(s_node, TYPE_NFS).size());
        // /proc is not an NFS mount, so looking it up gives null rather than an exception.
        assertNull(StorageDriver.discoverStorage(s_node, TYPE_NFS, "/proc"));

        // The expected disks are the /sys/block entries other than loop and ram devices, sorted;
        // discovery must return them in that same order.
        List<String> expected = Arrays.stream(new File("/sys/block").list())
            .filter(n -> !n.matches("(loop|ram).*")).sorted().collect(Collectors.toList());
        Vector disks = StorageDriver.discoverStorage(s_node, TYPE_DISK);
        List<String> found = new ArrayList<>();
        for (Object o : disks)
        {
            sDisk disk = (sDisk) o;
            assertEquals(s_node, disk.getNode());
            // A disk's signature counts as valid exactly when it is not empty.
            assertEquals(!disk.getSignature().isEmpty(), disk.isSignatureValid());
            found.add(disk.getName());
        }
        assertEquals(expected, found);
        // The single-disk lookup is skipped on a machine without any disk.
        Assume.assumeFalse(expected.isEmpty());
        StorageInfo one = StorageDriver.discoverStorage(s_node, TYPE_DISK, "/dev/" + expected.get(0));
        assertEquals(expected.get(0), one.getName());
        assertEquals(TYPE_DISK, one.getType());
        assertNull(StorageDriver.discoverStorage(s_node, TYPE_DISK, "/dev/no-such-disk"));
    }

    @Test
    public void typeOfAPath() throws Exception
    {
        try
        {
            // A relative path in the checkout lies on a local file system and is refused through
            // the NonSharedFileSystemException subclass with Prvf 7015.
            StorageDriver.getStorageType(s_node, "target");
            fail("a local file system was taken as shareable");
        }
        catch (NonSharedFileSystemException e)
        {
            assertEquals(msg("7015"), e.getMessage());
        }
        try
        {
            // A missing path raises the plain StorageException with 7009, not the subclass.
            StorageDriver.getStorageType(s_node, "/no/such/path");
            fail("a missing path has a type");
        }
        catch (StorageException e)
        {
            assertFalse(e instanceof NonSharedFileSystemException);
            assertEquals(msg("7009"), e.getMessage());
        }
        // The first disk by name, or "none", which the assumption below then skips.
        String disk = "/dev/" + Arrays.stream(new File("/sys/block").list())
            .filter(n -> !n.matches("(loop|ram).*")).sorted().findFirst().orElse("none");
        Assume.assumeTrue(new File(disk).exists());
        StorageInfo info = StorageDriver.getStorageType(s_node, disk);
        // For a device path, both the name and the real path are the path itself.
        assertEquals(List.of(s_node, disk, disk, TYPE_DISK),
                     List.of(info.getNode(), info.getName(), info.getRealPath(), info.getType()));
    }

    @Test
    public void nfsMountGiven() throws Exception
    {
        // The helper answers with one mount record, which serves both the full listing and the
        // lookup of a path below the mount point.
        answer(DIR.resolve("nfs-helper.answer"), "<mount><mnt_dev>filer:/export/crs</mnt_dev>"
               + "<mnt_dir>/u02/crs</mnt_dir><mnt_opts>rw,hard,tcp</mnt_opts><mnt_fstype>nfs</mnt_fstype></mount>");
        System.setProperty("CV_EXECTASK", DIR.resolve("nfs-helper").toString());
        NFSInfo all, one;
        try
        {
            all = (NFSInfo) StorageDriver.discoverStorage(s_node, TYPE_NFS).get(0);
            // A path inside the mount is named by the path asked for, while the server fields come
            // from the mount record.
            one = (NFSInfo) StorageDriver.discoverStorage(s_node, TYPE_NFS, "/u02/crs/data");
        }
        finally
        {
            // Put back in finally, so the other tests keep the stub helper even if discovery
            // throws.
            System.setProperty("CV_EXECTASK", HELPER);
        }
        assertEquals(List.of("/u02/crs", "/u02/crs/data"), List.of(all.getName(), one.getName()));
        for (NFSInfo info : new NFSInfo[]{ all, one })
        {
            // Server and server path are the two sides of the colon in mnt_dev, and the whole
            // mnt_dev is the signature.
            assertEquals(List.of(s_node, "filer", "/export/crs", "rw,hard,tcp", "filer:/export/crs"),
                         List.of(info.getNode(), info.getServer(), info.getPathOnServer(),
                                 info.getMountOptions(), info.getSignature()));
        }
    }

    @Test
    public void vxDiskGroupsAndVolumes() throws Exception
    {
        // parseVXDGInfo takes the dgid from the 7th token, so these dg lines carry 7 columns.
        answer(VX.resolve("dg"), "dg oradg default default 12000 - 1109193394.13.node1",
               "dg crsdg default default 13000 - 1109193410.17.node1");
        // Only vol records that carry a guid come back, so vol3 is left out, and the plex record
        // is no volume; the use_type differs between vol1 and vol2 and both are kept.
        answer(VX.resolve("a"), "dg oradg dgid=1109193394.13.node1 guid={dg-01}",
               "vol vol1 use_type=fsgen guid={vl-01}", "plex vol1-01 guid={pl-01}",
               "vol vol2 use_type=gen guid={vl-02}", "vol vol3 use_type=gen");
        // Only groups with an activation line count as shared, as the getSharedDiskGroups check
        // below shows.
        answer(VX.resolve("l"), "Disk group: oradg", "info: dgid=1109193394.13.node1", "version: 140",
               "activation: shared-write", "Disk group: localdg", "info: dgid=1109193400.15.node1",
               "Disk group: crsdg", "info: dgid=1109193410.17.node1", "activation: shared-read");

        // Disk groups come back in the order of the dg file, each with its dgid as the signature.
        assertEquals(List.of("oradg=1109193394.13.node1", "crsdg=1109193410.17.node1"),
                     names(StorageDriver.discoverStorage(s_node, TYPE_VXDISKGROUP), s_node));
        StorageInfo dg = StorageDriver.discoverStorage(s_node, TYPE_VXDISKGROUP, "crsdg");
        assertEquals("crsdg=1109193410.17.node1", dg.getName() + "=" + dg.getSignature());
        // An unknown group name gives null.
        assertNull(StorageDriver.discoverStorage(s_node, TYPE_VXDISKGROUP, "nodg"));

        assertEquals(List.of("vol1={vl-01}", "vol2={vl-02}"),
                     names(StorageDriver.discoverStorage(s_node, TYPE_VXVOLUME), s_node));
        // A volume path /dev/vx/dsk/<group>/<volume> is found under its last part, vol2, with the
        // guid as its signature.
        StorageInfo vol = StorageDriver.discoverStorage(s_node, TYPE_VXVOLUME, "/dev/vx/dsk/oradg/vol2");
        assertEquals(List.of("vol2", "{vl-02}", TYPE_VXVOLUME),
                     List.of(vol.getName(), vol.getSignature(), vol.getType()));

        // On the local node, as sStorageUtil names it; localdg (no activation line) is not shared.
        assertEquals(List.of("oradg=1109193394.13.node1", "crsdg=1109193410.17.node1"),
                     names(StorageDriver.getSharedDiskGroups(), sStorageUtil.getLocalHost()));
        // The command's inner vxprint (in backquotes) runs in the local shell, where there is none,
        // so the node lists all its groups; with one 7-column record, its 7th token is the dgid.
        answer(VX.resolve("dg"), "dg oradg default default 12000 - 1109193394.13.node1");
        // The group found takes its node from the volume, so it is reported on the node where the
        // volume lives.
        StorageInfo found = StorageDriver.getDiskGroupByVolume(vol);
        assertEquals(List.of("oradg", "1109193394.13.node1", TYPE_VXDISKGROUP, vol.getNode()),
                     List.of(found.getName(), found.getSignature(), found.getType(), found.getNode()));

        // Names with characters that the shells read reach vxprint as they are.
        answer(VX.resolve("dg"), "dg data(dg) default default 13000 - 1110.13.node1");
        answer(VX.resolve("a"), "vol o'vol use_type=gen guid={vl-04}");
        // Finding the dgid for "data(dg)" and the guid for the path ending in "o'vol" shows that
        // the parenthesis and the apostrophe reached the records unchanged.
        assertEquals("1110.13.node1",
                     StorageDriver.discoverStorage(s_node, TYPE_VXDISKGROUP, "data(dg)").getSignature());
        assertEquals("{vl-04}", StorageDriver.discoverStorage(s_node, TYPE_VXVOLUME,
                                                              "/dev/vx/dsk/data(dg)/o'vol").getSignature());
    }

    @Test
    public void lookupThatFindsNothingAndNodeWithoutTheProgram() throws Exception
    {
        // The ... | grep pipeline exits 1 when nothing matches: not a failure.
        assertNull(StorageDriver.discoverStorage(s_node, TYPE_VXVOLUME, "novol"));
        // A node without the stand-ins, where /usr/sbin/vxprint is missing.
        System.setProperty("oracle.srvm.remoteshell", "/bin/sh -c 'shift; exec /bin/sh -c \"$*\"' ssh");
        // The remote shell set above is sh with $0 "ssh": shift drops the host argument and the
        // rest runs as one command in a local shell, so the real /usr/sbin/vxprint path is tried.
        try
        {
            StorageDriver.discoverStorage(s_node, TYPE_VXDISKGROUP);
            fail("a node without vxprint has disk groups");
        }
        catch (StorageException e)
        {
            // The message starts with Prvf 7001 and carries the shell's "not found" text for the
            // program.
            assertTrue(e.getMessage(), e.getMessage().startsWith(msg("7001"))
                       && e.getMessage().contains("/usr/sbin/vxprint: not found"));
        }
        finally
        {
            System.setProperty("oracle.srvm.remoteshell", new File("stubs/bin/ssh").getAbsolutePath());
        }
    }

    @Test
    public void strategiesAndTypes() throws Exception
    {
        List<Class<?>> share = new ArrayList<>();
        List<Class<?>> verify = new ArrayList<>();
        // Types in the order NFS, disk, volume, disk group; each maps to its own share and verify
        // strategy class, except that NFS uses the base SharedVerifyStrategy for verification.
        for (int type : new int[]{ TYPE_NFS, TYPE_DISK, TYPE_VXVOLUME, TYPE_VXDISKGROUP })
        {
            share.add(StorageDriver.getSharedStrategy(type).getClass());
            verify.add(StorageDriver.getSharedVerifyStrategy(type).getClass());
        }
        assertEquals(List.of(NFSSharedStrategy.class, sDiskSharedStrategy.class, sVXVLSharedStrategy.class,
                             sVXDGSharedStrategy.class), share);
        assertEquals(List.of(SharedVerifyStrategy.class, sDiskSharedVerifyStrategy.class,
                             sVXVLSharedVerifyStrategy.class, sVXDGSharedVerifyStrategy.class), verify);
        // The file system type has a verify strategy only; asking for its share strategy fails
        // with 7014 naming the type, and type 99 fails with "Unknown" in the same message.
        assertEquals(FSSharedVerifyStrategy.class,
                     StorageDriver.getSharedVerifyStrategy(TYPE_FILESYSTEM).getClass());
        try
        {
            StorageDriver.getSharedStrategy(TYPE_FILESYSTEM);
            fail("File System has a share strategy");
        }
        catch (StorageException e)
        {
            assertEquals(msg("7014", "File System"), e.getMessage());
        }
        try
        {
            StorageDriver.getSharedVerifyStrategy(99);
            fail("type 99 has a verify strategy");
        }
        catch (StorageException e)
        {
            assertEquals(msg("7014", "Unknown"), e.getMessage());
        }

        // Type numbers 1 to 5 map to these names in order, and 0 maps to "Unknown".
        assertEquals(List.of("Disk", "NFS", "Vx Disk Group", "Vx Volume", "File System", "Unknown"),
                     Arrays.stream(new int[]{ 1, 2, 3, 4, 5, 0 }).mapToObj(sStorageUtil::getTypeStr)
                         .collect(Collectors.toList()));
        // getTypeByStr takes the upper-case short names; the lower-case "disk" below raises
        // StorageException.
        assertEquals(List.of(TYPE_FILESYSTEM, TYPE_DISK, TYPE_VXVOLUME, TYPE_NFS),
                     List.of(sStorageUtil.getTypeByStr("FS"), sStorageUtil.getTypeByStr("DISK"),
                             sStorageUtil.getTypeByStr("VXVOLUME"), sStorageUtil.getTypeByStr("NFS")));
        try
        {
            sStorageUtil.getTypeByStr("disk");
            fail("type names are case sensitive");
        }
        catch (StorageException e)
        {
            // expected
        }

        int[] raw = { TYPE_NFS, TYPE_DISK, TYPE_VXVOLUME };
        // Cleared first so the default case is checked; restore puts back whatever value setUp
        // saved.
        System.clearProperty("CV_RAW_CHECK_ENABLED");
        assertArrayEquals(raw, sStorageUtil.getDiscoveryTypes());
        // "False" turns off raw disk and volume discovery, leaving only NFS, while "no" leaves all
        // three types on.
        System.setProperty("CV_RAW_CHECK_ENABLED", "False");
        assertArrayEquals(new int[]{ TYPE_NFS }, sStorageUtil.getDiscoveryTypes());
        System.setProperty("CV_RAW_CHECK_ENABLED", "no");
        assertArrayEquals(raw, sStorageUtil.getDiscoveryTypes());
    }
}
