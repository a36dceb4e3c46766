/*
 * Checks VerificationUtil's pure text helpers on fixed strings: reading status, code and value
 * from a tagged helper answer, comparing versions component by component, and splitting text into
 * tokens.
 */
package oracle.ops.verification.framework.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class VerificationUtilTest
{
    /**
     * A status of 0 and a code of 1, with a value that spans two lines; the newline is expected to
     * survive extraction.
     */
    private static final String ANSWER =
        "<exec_status>0</exec_status><vfy_code>1</vfy_code><vfy_value>line one\nline two</vfy_value>";

    @Test
    public void fetchReadsTheHelperAnswer()
    {
        assertTrue(VerificationUtil.fetchExecResult(ANSWER));
        assertEquals("1", VerificationUtil.fetchVerificationResult(ANSWER));
        assertEquals("line one\nline two", VerificationUtil.fetchVerificationValue(ANSWER));
        // A non-zero status makes fetchExecResult false. A missing vfy_value gives "" rather than
        // null, and untagged text is also false.
        String failed = "<exec_status>2</exec_status>";
        assertFalse(VerificationUtil.fetchExecResult(failed));
        assertEquals("", VerificationUtil.fetchVerificationValue(failed));
        assertFalse(VerificationUtil.fetchExecResult("garbage"));
    }

    @Test
    public void compareVersionsByComponent()
    {
        assertEquals(0, VerificationUtil.compareVersions("6.18.44-fc-v1607", "6.18.44-fc-v1607", "="));
        // When the shared part ties, the version with more components is greater, as 2.3 < 2.3.1
        // shows.
        assertTrue(VerificationUtil.compareVersions("2.3", "2.3.1", "-") < 0);
        // A component compares by its leading number, then by the text after it.
        assertTrue(VerificationUtil.compareVersions("6.18.44-fc-v1607", "6.18.9", "=") > 0);
        assertTrue(VerificationUtil.compareVersions("6.18.44-fc-v1607", "6.18.100", "=") < 0);
        assertTrue(VerificationUtil.compareVersions("2.6.18-8.el5", "2.6.9", "=") > 0);
        // 34 > 4 is decided by the leading numbers, so the "+dfsg" text after 34 does not matter
        // here.
        assertTrue(VerificationUtil.compareVersions("1.34+dfsg-1.2+deb12u1", "1.4", "-") > 0);
        assertTrue(VerificationUtil.compareVersions("2.6.18-8.el5", "2.6.18-8", "=") > 0);
    }

    @Test
    public void tokensCollapseDelimitersAndAreNotTrimmed()
    {
        // A run of delimiters yields no empty tokens. " sshd" keeps its leading space because
        // tokens are not trimmed, and empty input gives a zero-length array.
        assertArrayEquals(new String[] {"oracle", "dba", "oinstall"},
                          VerificationUtil.getTokensAsArray("oracle  dba oinstall", " "));
        assertArrayEquals(new String[] {" sshd", "cron"},
                          VerificationUtil.getTokensAsArray(" sshd\n\ncron\n", "\n"));
        assertEquals(0, VerificationUtil.getTokensAsArray("", "\n").length);
    }
}
