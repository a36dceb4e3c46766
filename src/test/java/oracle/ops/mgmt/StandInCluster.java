package oracle.ops.mgmt;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import oracle.ops.mgmt.has.ClusterUtil;

/**
 * Test helper: the two-node cluster of the native stand-in (this machine's node and
 * "localhost"), with the checkout as the daemons' home, and the programs run as processes.
 */
public final class StandInCluster
{
    /** The checkout, used as the daemons' home and CRS home. */
    public static final File HOME = new File(System.getProperty("user.dir"));
    /** The stand-in's state folder, as Surefire sets it. */
    public static final Path STATE = Path.of(System.getenv("SRVM_STANDIN_DIR"));
    /** The node of this machine, as the stand-in names it. */
    public static final String LOCAL;
    /** The second node: another name of this machine. */
    public static final String OTHER = "localhost";

    /**
     * Runs once per JVM; if it fails, every later use of the class fails too.
     */
    static
    {
        try
        {
            Files.createDirectories(STATE);
            // Writes this machine's host name, then OTHER; the tests expect the node list in this
            // order.
            Files.write(STATE.resolve("nodes"), List.of(localName(), OTHER));
            LOCAL = new ClusterUtil().getLocalNodeName();
        }
        catch (Exception e)
        {
            // A static initialiser cannot throw checked exceptions, so they are wrapped.
            throw new ExceptionInInitializerError(e);
        }
    }

    private StandInCluster()
    {
    }

    private static String localName() throws IOException, InterruptedException
    {
        // trim removes the line break that hostname prints.
        return run("hostname").trim();
    }

    /** Runs a command in the checkout with the stand-in's settings; returns its output. */
    public static String run(String... cmd) throws IOException, InterruptedException
    {
        Process p = start(cmd);
        // Reading all output before waitFor keeps a full pipe from blocking the child; stderr is
        // merged, so one stream is enough.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // readAllBytes returns only once the output is closed, so the 120 s limit covers only the
        // time after that.
        assertTrue("timed out: " + String.join(" ", cmd), p.waitFor(120, TimeUnit.SECONDS));
        // Valid only right after run; the next run overwrites it.
        s_lastExit = p.exitValue();
        return out;
    }

    /** Exit status of the last {@link #run}. */
    public static int s_lastExit;

    private static Process start(String... cmd) throws IOException
    {
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(HOME).redirectErrorStream(true);
        pb.environment().put("CRS_HOME", HOME.getPath());
        pb.environment().put("SRVM_STANDIN_DIR", STATE.toString());
        // Keeps a node value in the test JVM's environment from reaching the child.
        pb.environment().remove("SRVM_STANDIN_NODE");
        return pb.start();
    }

    /** Starts the daemon of a node through bin/gsd.sh, through stubs/bin/ssh for the other node. */
    public static void startDaemon(String node) throws Exception
    {
        // The other node is reached through the stub shell, so the script needs its absolute path.
        String out = node.equals(LOCAL) ? run("bin/gsd.sh")
            : run("stubs/bin/ssh", node, HOME + "/bin/gsd.sh");
        // The command's output is the assertion message, shown when the exit status is not 0.
        assertEquals(out, 0, s_lastExit);
    }

    /** The pid of a group member's entry, or -1. */
    public static long memberPid(String group, String node) throws IOException
    {
        Path f = STATE.resolve("groups").resolve(group).resolve(node);
        if (!Files.exists(f))
            return -1;
        // An entry reads "port pid"; "0 12345" gives 12345.
        String[] portPid = Files.readString(f).trim().split("\\s+");
        return Long.parseLong(portPid[1]);
    }

    /** Kills a process and waits for it to end. */
    public static void kill(long pid) throws Exception
    {
        ProcessHandle h = ProcessHandle.of(pid).orElse(null);
        if (h != null)
        {
            h.destroyForcibly();
            // Throws TimeoutException if the process is still alive after 20 s.
            h.onExit().get(20, TimeUnit.SECONDS);
        }
    }

    /** Waits until a process has ended; false if it still runs after the given seconds. */
    public static boolean waitExit(long pid, int seconds) throws Exception
    {
        ProcessHandle h = ProcessHandle.of(pid).orElse(null);
        // No handle means the process is already gone.
        if (h == null)
            return true;
        try
        {
            h.onExit().get(seconds, TimeUnit.SECONDS);
            return true;
        }
        catch (java.util.concurrent.TimeoutException e)
        {
            return false;
        }
    }

    /** Kills every daemon the state knows of and clears the groups and address files. */
    public static void stopAll() throws Exception
    {
        Path groups = STATE.resolve("groups");
        for (String group : new String[] {"opsm", "opsmCoord"})
            for (String node : new String[] {LOCAL, OTHER})
            {
                long pid = memberPid(group, node);
                // Never kills the test JVM itself, even when an entry names its pid.
                if (pid > 0 && pid != ProcessHandle.current().pid())
                    kill(pid);
            }
        // The groups are deleted only after the kills, because the pids are read from them.
        delete(groups);
        for (String node : new String[] {LOCAL, OTHER})
            Files.deleteIfExists(addressFile(node).toPath());
    }

    /** The address file a node's daemon writes under the home. */
    public static File addressFile(String node)
    {
        return new File(HOME, "srvm/admin/.gsdProxyAddress" + node);
    }

    /** Deletes a file or folder tree if it exists. */
    public static void delete(Path p) throws IOException
    {
        if (!Files.exists(p))
            return;
        try (Stream<Path> s = Files.walk(p))
        {
            // Reverse order deletes files before the folders that hold them.
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
