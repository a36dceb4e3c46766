package oracle.ops.mgmt.nativesystem;

import java.util.Arrays;

/**
 * The result of a system command, read from its string form: the exit status, then the line
 * separator, then the output lines.
 */
public class NativeResult
{
    private int m_status;
    private String[] m_output;

    /** Parses a result string; a first line that is not a number counts as a failure. */
    public NativeResult(String result)
    {
        // \R matches \n, \r\n and \r, so output with either platform's separator parses the same
        // way.
        String[] lines = result.split("\\R");
        try
        {
            // For example, "0\nok" gives status 0 and output {"ok"}, while "oops" gives -1.
            m_status = Integer.parseInt(lines[0].trim());
        }
        catch (NumberFormatException e)
        {
            m_status = -1;
        }
        // Null, not empty, when there is only a status line. Output that ends in a separator with
        // nothing after it, as RuntimeExec.getResult() gives for no output, ends up here too,
        // since split drops trailing empty strings.
        m_output = (lines.length > 1) ? Arrays.copyOfRange(lines, 1, lines.length) : null;
    }

    /** Returns true when the exit status was 0. */
    public boolean getStatus()
    {
        return m_status == 0;
    }

    /** Returns the exit status, -1 when the command could not be run. */
    public int getExitStatus()
    {
        return m_status;
    }

    /** Returns the output lines, or null when there was no output. */
    public String[] getResultString()
    {
        return m_output;
    }
}
