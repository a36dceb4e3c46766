package oracle.ops.verification.framework.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import oracle.ops.mgmt.nls.MessageBundle;

/**
 * Static utilities of the verification framework; the platform dependent ones are handed on to
 * sVerificationUtil. The helper's answers read here have the form
 * &lt;exec_status&gt;N&lt;/exec_status&gt;&lt;vfy_code&gt;N&lt;/vfy_code&gt;&lt;vfy_value&gt;...&lt;/vfy_value&gt;.
 */
public class VerificationUtil
{
    // The effective group of the user, as recorded by getExecutionEnvironment.
    private static volatile String s_currentGroup;

    /**
     * Returns the message bundle of the facility, e.g. "Prvf".
     */
    public static MessageBundle getMessageBundle(String facility)
    {
        // Called from static initialisers of the s-classes: use no static state of this class.
        return MessageBundle.getMessageBundle(facility);
    }

    /**
     * Returns the configured value: the system property name, else (when env is true) the
     * environment variable name; null when unset.
     */
    public static String getConfiguredValue(String name, boolean env)
    {
        // A system property wins; the environment is consulted only when the property is null and
        // env is true.
        String value = System.getProperty(name);
        if (value == null && env)
        {
            value = System.getenv(name);
        }
        return value;
    }

    /**
     * Records the effective group of the running user.
     */
    public static void setCurrentGroup(String group)
    {
        // The field is volatile, so a group recorded by one thread is seen by the others.
        s_currentGroup = group;
    }

    /**
     * Returns the group recorded by setCurrentGroup, or null.
     */
    public static String getCurrentGroup()
    {
        return s_currentGroup;
    }

    /**
     * Returns the name of the local host.
     */
    public static String getLocalHost() throws UnknownHostException
    {
        return InetAddress.getLocalHost().getHostName();
    }

    /**
     * Returns the location of the inventory file, read from the inventory pointer file.
     */
    public static String getInventoryFileLocation() throws InvalidOUIInventoryDataException
    {
        // A new instance is made for each call, so no state is kept between calls.
        return new sVerificationUtil().getInventoryFileLocation();
    }

    /**
     * Returns the release of the local operating system, or null.
     */
    public static String getUniqueDistributionID()
    {
        return sVerificationUtil.getUniqueDistributionID();
    }

    /**
     * Records the current group and checks and sets the remote shell and copy commands.
     */
    public static void getExecutionEnvironment() throws InvalidEnvironmentException
    {
        sVerificationUtil.getExecutionEnvironment();
    }

    /**
     * Evaluates a platform condition ("SUNCLUSTER", "ISO8859-1", "ISO8859-15").
     */
    public static boolean evaluateCondition(String condition)
    {
        return sVerificationUtil.evaluateCondition(condition);
    }

    /**
     * True when the helper carried out the request (exec_status 0).
     */
    public static boolean fetchExecResult(String etoutput)
    {
        String status = getTagText(etoutput, "exec_status", false);
        // A missing tag or any text other than a trimmed "0" counts as not carried out.
        return status != null && status.trim().equals("0");
    }

    /**
     * Returns the helper's verification code as text ("" when absent).
     */
    public static String fetchVerificationResult(String etoutput)
    {
        String code = getTagText(etoutput, "vfy_code", false);
        return (code == null) ? "" : code.trim();
    }

    /**
     * Returns the value the helper collected, line breaks kept ("" when absent).
     */
    public static String fetchVerificationValue(String etoutput)
    {
        // Reads from the first opening tag to the last closing tag, so the value may itself
        // contain "</vfy_value>"; it is not trimmed.
        String value = getTagText(etoutput, "vfy_value", true);
        return (value == null) ? "" : value;
    }

    /**
     * Compares two versions component by component, splitting on '.' and the characters of sep;
     * a component compares by its leading number first (none is lowest), then by the text that
     * follows it, and a missing component is lower.
     * @return below 0, 0 or above 0 as v1 is lower than, equal to or higher than v2
     */
    public static int compareVersions(String v1, String v2, String sep)
    {
        // '.' always separates; sep only adds further separators.
        String delims = "." + ((sep == null) ? "" : sep);
        String[] a = getTokensAsArray(v1, delims);
        String[] b = getTokensAsArray(v2, delims);
        for (int i = 0; i < Math.max(a.length, b.length); i++)
        {
            // When one version is a prefix of the other, the shorter is lower: "10.2" is below
            // "10.2.0".
            if (i >= a.length || i >= b.length)
            {
                return (i >= a.length) ? -1 : 1;
            }
            // Keeps the leading digits without leading zeros but keeps at least one digit: "007b"
            // gives "7", "000" gives "0", "rc1" gives "".
            String x = a[i].replaceFirst("^(\\d*).*$", "$1").replaceFirst("^0+(?=.)", "");
            String y = b[i].replaceFirst("^(\\d*).*$", "$1").replaceFirst("^0+(?=.)", "");
            // Numbers compare by length first, so long numbers cannot overflow: "9" is below "10",
            // and no number ("") is lowest.
            int diff = (x.length() != y.length()) ? x.length() - y.length() : x.compareTo(y);
            if (diff == 0)
            {
                // With equal numbers the rest compares as text: "2" is below "2a", and "2a" is
                // below "2b".
                diff = a[i].replaceFirst("^\\d*", "").compareTo(b[i].replaceFirst("^\\d*", ""));
            }
            if (diff != 0)
            {
                // Only -1, 0 or 1 is returned, whatever the size of the difference.
                return (diff < 0) ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Splits str like StringTokenizer: any character of delims separates, empty tokens are
     * dropped, tokens are not trimmed; a zero-length array for null or empty input.
     */
    public static String[] getTokensAsArray(String str, String delims)
    {
        if (str == null)
        {
            // An empty string needs no check here: countTokens gives 0.
            return new String[0];
        }
        StringTokenizer st = new StringTokenizer(str, delims);
        String[] tokens = new String[st.countTokens()];
        for (int i = 0; i < tokens.length; i++)
        {
            tokens[i] = st.nextToken();
        }
        return tokens;
    }

    /**
     * Returns the text between &lt;tag&gt; and its closing tag (the last one when toLast), or null.
     */
    private static String getTagText(String text, String tag, boolean toLast)
    {
        if (text == null)
        {
            return null;
        }
        String open = "<" + tag + ">";
        String close = "</" + tag + ">";
        int start = text.indexOf(open);
        if (start < 0)
        {
            return null;
        }
        start += open.length();
        // lastIndexOf may find a closing tag before the opening one; end < start then yields null.
        int end = toLast ? text.lastIndexOf(close) : text.indexOf(close, start);
        return (end < start) ? null : text.substring(start, end);
    }
}
