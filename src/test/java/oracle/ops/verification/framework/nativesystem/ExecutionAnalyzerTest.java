/*
 * Runs real commands through stubs/bin/exectask with -runexe and feeds the helper's tagged answer
 * to ExecutionAnalyzer checks, comparing each result's status and info with values read from this
 * machine. Every check goes through run, which gives it a new Result and asserts both the returned
 * flag and the status; the statuses used are 1, 2 and 3. s_failed holds the answer for a program
 * that does not exist, and each check is fed it to show that an unrun command gives status 2.
 * Where no command here prints the needed format, answer writes the tagged text directly.
 */
package oracle.ops.verification.framework.nativesystem;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import oracle.ops.verification.framework.config.PackageConstraint;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * The analysis of the helper's answers, with answers made by running stubs/bin/exectask on this
 * machine (or, where no command here prints the format, written in the helper's tag format).
 */
public class ExecutionAnalyzerTest
{
    private static final String HELPER = new File("stubs/bin/exectask").getAbsolutePath();
    /** The answer of a helper that could not carry out the request (exec_status 1). */
    private static String s_failed;
    /**
     * All tests use the one instance returned by getInstance.
     */
    private final ExecutionAnalyzer m_ea = ExecutionAnalyzer.getInstance();

    /**
     * Lets each test pass one ExecutionAnalyzer check as a lambda that takes the helper output and
     * the Result to fill.
     */
    private interface Check
    {
        boolean run(String etoutput, Result result);
    }

    @BeforeClass
    public static void helperFailure() throws Exception
    {
        // Setup fails unless fetchExecResult reads this answer as a failed execution, since every
        // status 2 case below depends on it.
        s_failed = runexe("/nonexistent/program");
        assertFalse(VerificationUtil.fetchExecResult(s_failed));
    }

    /** Runs "exectask -runexe cmd..." and returns its answer. */
    private static String runexe(String... cmd) throws Exception
    {
        List<String> args = new ArrayList<>(List.of(HELPER, "-runexe"));
        args.addAll(Arrays.asList(cmd));
        Process p = new ProcessBuilder(args).start();
        // The output is read to its end before waitFor, so a long answer cannot leave the helper
        // blocked on a full pipe; the helper's own exit code is not used, only its printed answer.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    private static String answer(int code, String value)
    {
        // Builds an answer with exec_status 0, the given code in vfy_code and the given text in
        // vfy_value.
        return "<exec_status>0</exec_status><vfy_code>" + code + "</vfy_code><vfy_value>" + value
            + "</vfy_value>";
    }

    /** Runs the check on a new result; its return value must tell whether the status is 1. */
    private static Result run(Check check, String etoutput, int status)
    {
        Result result = new Result();
        assertEquals(status == Result.PASSED, check.run(etoutput, result));
        assertEquals(status, result.getStatus());
        return result;
    }

    private static List<Object> info(Result r)
    {
        // Copies the result info into a list so it can be compared with List.of values.
        return new ArrayList<Object>(r.getResultInfo());
    }

    @Test
    public void memoryAndSwap() throws Exception
    {
        // Prints "Memory size: N Megabytes", with N being MemTotal in kB divided by 1024;
        // verifyMemory reports bytes, so 16384000 kB gives 16000 and is reported as 16000 *
        // 1048576 = 16777216000, a whole number of MiB.
        String mem = runexe("sh", "-c", "echo \"Memory size: $(( $(awk '/MemTotal/{print $2}' "
                                        + "/proc/meminfo) / 1024 )) Megabytes\"");
        Result r = run((o, x) -> m_ea.verifyMemory(o, 1, x), mem, 1);
        long bytes = Long.parseLong((String) r.getResultInfo().get(0));
        assertTrue(bytes > 0 && bytes % (1024 * 1024) == 0);
        // Asking for one byte more than was found gives status 3, while the found size is still
        // reported.
        assertEquals(List.of(Long.toString(bytes)),
                     info(run((o, x) -> m_ea.verifyMemory(o, bytes + 1, x), mem, 3)));
        run((o, x) -> m_ea.verifyMemory(o, 1, x), s_failed, 2);

        // Swap is compared in the unit awk prints from /proc/meminfo; info holds the found value
        // and then the required one, so an equal requirement passes and one more fails.
        String swap = runexe("awk", "/SwapTotal/{print $2}", "/proc/meminfo");
        long avail = Long.parseLong(VerificationUtil.fetchVerificationValue(swap).trim());
        String a = Long.toString(avail);
        assertEquals(List.of(a, a), info(run((o, x) -> m_ea.verifySwapSpace(o, avail, x), swap, 1)));
        assertEquals(List.of(a, Long.toString(avail + 1)),
                     info(run((o, x) -> m_ea.verifySwapSpace(o, avail + 1, x), swap, 3)));
        run((o, x) -> m_ea.verifySwapSpace(o, 0, x), s_failed, 2);
    }

    @Test
    public void architectureAndVersions() throws Exception
    {
        String arch = runexe("uname", "-m");
        // uname -m says x86_64 where the JVM says amd64, so the JVM's name is mapped before it
        // serves as the expected value.
        String jvmArch = System.getProperty("os.arch").replace("amd64", "x86_64");
        assertEquals(List.of(jvmArch), info(run((o, x) -> m_ea.verifyArchitecture(o, jvmArch, x), arch, 1)));
        // A different architecture is reported as undetermined (2), not as failed.
        run((o, x) -> m_ea.verifyArchitecture(o, "sparc", x), arch, 2);
        run((o, x) -> m_ea.verifyArchitecture(o, jvmArch, x), s_failed, 2);

        String release = runexe("uname", "-r");
        String osVersion = System.getProperty("os.version");
        // major is the text before the first dot; the escaped dots show that verifyOSVersion takes
        // a regular expression, so "major\." matches the release and "1\.0" does not, and the
        // failing case reports the release itself.
        String major = osVersion.substring(0, osVersion.indexOf('.'));
        run((o, x) -> m_ea.verifyOSVersion(o, major + "\\.", x), release, 1);
        assertEquals(List.of(osVersion),
                     info(run((o, x) -> m_ea.verifyOSVersion(o, "1\\.0", x), release, 3)));
        run((o, x) -> m_ea.verifyOSVersion(o, major, x), s_failed, 2);

        // This machine's release (e.g. 6.18.44-fc-v1607) is at least 6.18.9 and below 6.18.100.
        String[] n = osVersion.split("\\D+");
        // n holds the runs of digits in the release. low keeps the first two and sets the third to
        // one digit fewer of 9s, and high sets it to 1 followed by as many 0s as the third part
        // has digits, so the kernel must pass against low and fail against high.
        String low = n[0] + "." + n[1] + "." + "9".repeat(n[2].length() - 1);
        String high = n[0] + "." + n[1] + ".1" + "0".repeat(n[2].length());
        assertEquals(List.of(osVersion),
                     info(run((o, x) -> m_ea.verifyKernelVersion(o, low, x), release, 1)));
        run((o, x) -> m_ea.verifyKernelVersion(o, high, x), release, 3);
        run((o, x) -> m_ea.verifyKernelVersion(o, "2.6.9", x), s_failed, 2);
    }

    @Test
    public void packages() throws Exception
    {
        // The query prints the package's status and then its name; for an unknown package
        // dpkg-query prints no such line, which must give status 3, not 2.
        String query = "-f=${Status} ${Package}";
        String installed = runexe("dpkg-query", "-W", query, "coreutils");
        assertEquals(List.of("coreutils"),
                     info(run((o, x) -> m_ea.verifyPackage(o, "coreutils", x), installed, 1)));
        run((o, x) -> m_ea.verifyPackage(o, "no-such-package", x),
            runexe("dpkg-query", "-W", query, "no-such-package"), 3);
        run((o, x) -> m_ea.verifyPackage(o, "coreutils", x), s_failed, 2);
        // An error that names the package is no package.
        run((o, x) -> m_ea.verifyPackage(o, "coreutils", x),
            answer(1, "ERROR: information for coreutils was not found"), 3);

        // Version output is checked against PackageConstraint qualifiers: GTE compares with the
        // reference version, while EXIST passes even with 999.0, so it asks only that the package
        // be present.
        String version = runexe("dpkg-query", "-W", "-f=${Version}", "coreutils");
        String v = VerificationUtil.fetchVerificationValue(version).trim();
        Result r = run((o, x) -> m_ea.verifyPackage(o, pkg("GTE", "5.0"), x), version, 1);
        assertEquals(List.of(v), info(r));
        // A lower version than required: status 3, yet the method returns true.
        r = new Result();
        // Called directly instead of through run, because run asserts that the returned flag
        // matches the status.
        assertTrue(m_ea.verifyPackage(version, pkg("GTE", "999.0"), r));
        assertEquals(3, r.getStatus());
        assertEquals(List.of(v),
                     info(run((o, x) -> m_ea.verifyPackage(o, pkg("EXIST", "999.0"), x), version, 1)));
        // No command here prints the "<package> not installed" answer the check looks for.
        run((o, x) -> m_ea.verifyPackage(o, pkg("EXIST", null), x),
            answer(1, "package coreutils not installed"), 3);
        run((o, x) -> m_ea.verifyPackage(o, pkg("GTE", "5.0"), x), s_failed, 2);
    }

    private static PackageConstraint pkg(String qualifier, String ref)
    {
        // Wraps the single reference in a Vector; a null ref gives a vector holding one null
        // element, as the EXIST case without a version uses.
        return new PackageConstraint("coreutils", qualifier, new Vector<String>(Arrays.asList(ref)));
    }

    @Test
    public void usersAndGroups() throws Exception
    {
        // An unknown user gives status 3, not 2: the helper ran the command, and the user is
        // reported as missing.
        run((o, x) -> m_ea.verifyUserExistence(o, "root", x), runexe("id", "root"), 1);
        run((o, x) -> m_ea.verifyUserExistence(o, "no-such-user", x), runexe("id", "no-such-user"), 3);
        run((o, x) -> m_ea.verifyUserExistence(o, "root", x), s_failed, 2);

        // The check reads "name(gid)", exit status 1 when the group is missing.
        String group = "g=$(getent group \"$0\") || exit 1; IFS=:; set -- $g; echo \"$1($3)\"";
        // sh -c binds the first argument after the script to $0, so the group name arrives there;
        // IFS=: splits getent's line so that $1 and $3 are the name and the gid, and the info for
        // root is "root" and "0".
        assertEquals(List.of("root", "0"), info(run((o, x) -> m_ea.verifyGroupExistence(o, "root", x),
                                                    runexe("sh", "-c", group, "root"), 1)));
        run((o, x) -> m_ea.verifyGroupExistence(o, "no-such-group", x),
            runexe("sh", "-c", group, "no-such-group"), 3);
        run((o, x) -> m_ea.verifyGroupExistence(o, "root", x), s_failed, 2);

        String rootGroups = runexe("id", "-Gn", "root");
        // The fourth argument selects the kind of membership: root's own group passes with 1 and
        // reports "true", fails with 2 and passes with 0; a missing group leaves the group fields
        // empty and fails.
        assertEquals(List.of("root", "root", "true"),
                     info(run((o, x) -> m_ea.verifyUsrInGroup(o, "root", "root", 1, x), rootGroups, 1)));
        run((o, x) -> m_ea.verifyUsrInGroup(o, "root", "root", 2, x), rootGroups, 3);
        run((o, x) -> m_ea.verifyUsrInGroup(o, "root", "root", 0, x), rootGroups, 1);
        assertEquals(List.of("root", "", ""), info(run((o, x) -> m_ea.verifyUsrInGroup(o, "root",
                                                   "no-such-group", 0, x), rootGroups, 3)));
        run((o, x) -> m_ea.verifyUsrInGroup(o, "root", "root", 0, x), s_failed, 2);

        // A secondary membership, if this machine has one.
        String[] member = null;
        // Looks for the first /etc/group line with a member list and takes its first member and
        // the group's name; the null check keeps that first match.
        for (String line : Files.readAllLines(Path.of("/etc/group")))
        {
            String[] f = line.split(":");
            if (member == null && f.length > 3 && !f[3].isEmpty())
            {
                member = new String[]{ f[3].split(",")[0], f[0] };
            }
        }
        // The rest is skipped where no group lists members, or where id -Gn puts the group first,
        // which would make it the user's primary group.
        Assume.assumeNotNull((Object) member);
        String user = member[0], grp = member[1];
        String groups = runexe("id", "-Gn", user);
        Assume.assumeFalse(VerificationUtil.fetchVerificationValue(groups).startsWith(grp + " "));
        // As a secondary group it passes with 2, leaving the third info field empty, and fails
        // with 1.
        assertEquals(List.of(user, grp, ""),
                     info(run((o, x) -> m_ea.verifyUsrInGroup(o, user, grp, 2, x), groups, 1)));
        run((o, x) -> m_ea.verifyUsrInGroup(o, user, grp, 1, x), groups, 3);
    }

    @Test
    public void kernelAndSystemParameters() throws Exception
    {
        String sem = runexe("sysctl", "-n", "kernel.sem");
        // kernel.sem prints tab-separated values, and the first is the one named semmsl.
        String semmsl = VerificationUtil.fetchVerificationValue(sem).split("\t")[0];
        assertEquals(List.of("semmsl", semmsl),
                     info(run((o, x) -> m_ea.verifyKerParam(o, "semmsl", 1, x), sem, 1)));
        // One above the current value gives status 3; an unknown key gives 2 here, while
        // verifySysParam below gives 3 for the same key.
        run((o, x) -> m_ea.verifyKerParam(o, "semmsl", Long.parseLong(semmsl) + 1, x), sem, 3);
        run((o, x) -> m_ea.verifyKerParam(o, "no_such", 1, x), runexe("sysctl", "-n", "kernel.no_such"), 2);
        run((o, x) -> m_ea.verifyKerParam(o, "semmsl", 1, x), s_failed, 2);
        // A single value, with no tab after it.
        String pid = runexe("sysctl", "-n", "kernel.pid_max");
        assertEquals(List.of("pid_max", VerificationUtil.fetchVerificationValue(pid).trim()),
                     info(run((o, x) -> m_ea.verifyKerParam(o, "pid_max", 1, x), pid, 1)));

        String host = runexe("sysctl", "-n", "kernel.hostname");
        // verifySysParam reports the whole value, trimmed of its surrounding whitespace.
        assertEquals(List.of(VerificationUtil.fetchVerificationValue(host).trim()),
                     info(run((o, x) -> m_ea.verifySysParam(o, "kernel.hostname", x), host, 1)));
        run((o, x) -> m_ea.verifySysParam(o, "kernel.no_such", x),
            runexe("sysctl", "-n", "kernel.no_such"), 3);
        run((o, x) -> m_ea.verifySysParam(o, "kernel.hostname", x), s_failed, 2);
    }

    @Test
    public void osPatch()
    {
        // No command here lists patches ("Patch: <major>-<minor> ..." lines, as showrev -p).
        String patches = answer(0, String.join(System.lineSeparator(), "Patch: 100-05 Obsoletes: 9-1",
                                               "Patch: 100-07 Obsoletes: 9-2", "Patch: 200-01 Obsoletes: 9"));
        // Patches are matched by major number, and the highest minor present for 100, 07, is
        // reported: a required 05 passes and 09 fails. An absent major reports "missing", and a
        // failed helper reports "unknown".
        assertEquals(List.of("100-07"), info(run((o, x) -> m_ea.verifyOSPatch(o, "100-05", x), patches, 1)));
        assertEquals(List.of("100-07"), info(run((o, x) -> m_ea.verifyOSPatch(o, "100-09", x), patches, 3)));
        assertEquals(List.of("missing"), info(run((o, x) -> m_ea.verifyOSPatch(o, "300-01", x), patches, 3)));
        assertEquals(List.of("unknown"),
                     info(run((o, x) -> m_ea.verifyOSPatch(o, "100-05", x), s_failed, 2)));
    }

    @Test
    public void daemonsAndRunOutput() throws Exception
    {
        // This test runs in a JVM whose command name is "java".
        String procs = runexe("ps", "-eo", "comm");
        // "JAVA" finds the java process, so the name is matched without regard to case, and the
        // info repeats the name as it was given.
        assertEquals(List.of("JAVA"),
                     info(run((o, x) -> m_ea.verifyDaemonLiveliness(o, "JAVA", x), procs, 1)));
        run((o, x) -> m_ea.verifyDaemonLiveliness(o, "no-such-daemon", x), procs, 3);
        run((o, x) -> m_ea.verifyDaemonLiveliness(o, "java", x), s_failed, 2);

        assertEquals(List.of("Linux", System.getProperty("os.version")),
                     info(run(m_ea::pickRunExeOutput, runexe("sh", "-c", "uname -s; uname -r"), 1)));
        run(m_ea::pickRunExeOutput, s_failed, 2);
    }
}
