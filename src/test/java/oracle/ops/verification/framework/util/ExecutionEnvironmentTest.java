/*
 * Runs VerificationUtil's environment checks on this machine and compares the results with what
 * system commands print, run through the run helper (id, uname, locale). Before each test the four
 * remote shell and copy properties are saved, the two ORACLE_SRVM ones are set to blanks and a
 * ParamManager is built with no arguments. After each test the saved values are put back and
 * another ParamManager is built. The refused helper sets one property, expects a message from the
 * named facility and id, then blanks the property again. Tests that depend on files present on the
 * machine skip themselves through Assume.
 */
package oracle.ops.verification.framework.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.config.VDMUtil;
import oracle.ops.verification.framework.param.ParamManager;

/**
 * The platform checks of VerificationUtil on this machine: execution environment, distribution
 * id, conditions and the inventory pointer file.
 */
public class ExecutionEnvironmentTest
{
    private static final String SHELL = "ORACLE_SRVM_REMOTESHELL";
    private static final String COPY = "ORACLE_SRVM_REMOTECOPY";
    private static final String SHELL_PROP = "oracle.srvm.remoteshell";
    private static final String COPY_PROP = "oracle.srvm.remotecp";
    /**
     * Maps each property name to its value before the test, or to null where it was unset, so
     * restore can undo every change.
     */
    private final Map<String, String> m_saved = new HashMap<>();

    @Before
    public void noShellGiven() throws Exception
    {
        // All four names are saved even though only two are set here, because the tests also clear
        // or set the two lowercase properties.
        for (String name : new String[]{ SHELL, COPY, SHELL_PROP, COPY_PROP })
        {
            m_saved.put(name, System.getProperty(name));
        }
        // Blank values count as unset, whatever the environment holds.
        System.setProperty(SHELL, " ");
        System.setProperty(COPY, " ");
        // The empty-argument ParamManager is built after the properties change, as restore does
        // too, so an option such as the SSHONLY passed by an earlier test is not in force here.
        new ParamManager(new String[0]);
    }

    @After
    public void restore() throws Exception
    {
        m_saved.forEach((k, v) -> {
            // A null entry means the property was unset; it must be cleared, because
            // System.setProperty throws on a null value.
            if (v == null)
            {
                System.clearProperty(k);
            }
            else
            {
                System.setProperty(k, v);
            }
        });
        new ParamManager(new String[0]);
    }

    private static String run(String... cmd) throws Exception
    {
        Process p = new ProcessBuilder(cmd).start();
        // Standard output is read to its end before waitFor, a non-zero exit fails the test, and
        // trim drops the trailing newline so results compare with the util's values.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor());
        return out.trim();
    }

    /** Sets name to value and expects getExecutionEnvironment to refuse it with the message. */
    private static void refused(String name, String value, String facility, String id)
    {
        System.setProperty(name, value);
        try
        {
            VerificationUtil.getExecutionEnvironment();
            fail(name + "=" + value + " accepted");
        }
        catch (InvalidEnvironmentException e)
        {
            // The expected text is the bundle message with the refused value as its only argument.
            assertEquals(MessageBundle.getMessageBundle(facility)
                         .getMessage(id, false, new String[]{ value }), e.getMessage());
        }
        // Blanking the property leaves it unset again for the next refused call.
        System.setProperty(name, " ");
    }

    @Test
    public void remoteShellAndCopyAreChecked() throws Exception
    {
        // Clearing the group first shows that getExecutionEnvironment fills it in, with the
        // primary group that id -gn prints.
        VerificationUtil.setCurrentGroup(null);
        VerificationUtil.getExecutionEnvironment();
        assertEquals(run("id", "-gn"), VerificationUtil.getCurrentGroup());

        // /bin/sh as shell gives Prkc 1042, while a missing path gives Prvf 0041; the copy command
        // follows the same pattern with 1043 and 0042.
        refused(SHELL, "/bin/sh", "Prkc", "1042");
        refused(SHELL, "/nonexistent/ssh", "Prvf", "0041");
        // An existing directory named ssh is refused like a missing path, so an existing path
        // alone does not pass the check. The path is relative to the working directory.
        File dir = new File("target/remoteshell-dir/ssh");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        refused(SHELL, dir.getAbsolutePath(), "Prvf", "0041");
        refused(COPY, "/bin/cp", "Prkc", "1043");
        refused(COPY, "/nonexistent/scp", "Prvf", "0042");

        String ssh = new File("stubs/bin/ssh").getAbsolutePath();
        // An accepted shell is copied into oracle.srvm.remoteshell.
        System.setProperty(SHELL, ssh);
        VerificationUtil.getExecutionEnvironment();
        assertEquals(ssh, System.getProperty(SHELL_PROP));
    }

    @Test
    public void sshonlySetsTheDefaultSshAndScp() throws Exception
    {
        // Both are cleared so the values checked afterwards can only come from
        // getExecutionEnvironment.
        System.clearProperty(SHELL_PROP);
        System.clearProperty(COPY_PROP);
        new ParamManager(new String[]{ ParamManager.SSHONLY });
        VerificationUtil.getExecutionEnvironment();
        assertEquals(VDMUtil.getDefaultSsh(), System.getProperty(SHELL_PROP));
        assertEquals(VDMUtil.getDefaultScp(), System.getProperty(COPY_PROP));

        // A given ssh stays; the copy command still becomes the default scp.
        String ssh = new File("stubs/bin/ssh").getAbsolutePath();
        System.setProperty(SHELL, ssh);
        System.clearProperty(COPY_PROP);
        VerificationUtil.getExecutionEnvironment();
        assertEquals(ssh, System.getProperty(SHELL_PROP));
        assertEquals(VDMUtil.getDefaultScp(), System.getProperty(COPY_PROP));
    }

    @Test
    public void distributionAndConditions() throws Exception
    {
        // The distribution id is expected to equal the kernel release.
        assertEquals(run("uname", "-r"), VerificationUtil.getUniqueDistributionID());

        String[] locales = run("locale", "-a").split("\n");
        // Condition names match locale suffixes without regard to case, since lowercase
        // "iso8859-15" is checked against ISO8859-15 locales. A locale ending in ISO8859-15 does
        // not end with ISO8859-1, so the two checks stay separate.
        assertEquals(Arrays.stream(locales).anyMatch(l -> l.endsWith("ISO8859-1")),
                     VerificationUtil.evaluateCondition("ISO8859-1"));
        assertEquals(Arrays.stream(locales).anyMatch(l -> l.endsWith("ISO8859-15")),
                     VerificationUtil.evaluateCondition("iso8859-15"));
        // The rest of the test is skipped where scstat exists. An unknown condition yields false
        // rather than an exception.
        Assume.assumeFalse(new File("/usr/cluster/bin/scstat").exists());
        assertFalse(VerificationUtil.evaluateCondition("SUNCLUSTER"));
        assertFalse(VerificationUtil.evaluateCondition("NO-SUCH-CONDITION"));
    }

    @Test
    public void missingInventoryPointer()
    {
        String pointer = "/var/opt/oracle/oraInst.loc";
        // Runs only where no pointer file exists, and expects Prvf 4026 carrying that path.
        Assume.assumeFalse(new File(pointer).exists());
        try
        {
            VerificationUtil.getInventoryFileLocation();
            fail("no inventory pointer file, yet a location");
        }
        catch (InvalidOUIInventoryDataException e)
        {
            assertEquals(MessageBundle.getMessageBundle("Prvf").getMessage("4026", false,
                         new String[]{ pointer }), e.getMessage());
        }
    }
}
