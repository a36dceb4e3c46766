package oracle.ops.mgmt.nativesystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;

/**
 * Runs a program, waits for it and keeps its exit value and its output and error lines.
 */
public class RuntimeExec
{
    private String[] m_command;
    private String[] m_env;
    private String m_runDirectory;
    /**
     * -1 until runCommand() finishes, and after any failure to start or wait.
     */
    private int m_exitValue = -1;
    private String[] m_output = new String[0];
    private String[] m_error = new String[0];

    /**
     * Creates the runner.
     *
     * @param commandArray the program and its arguments
     * @param environmentArray the environment as name=value, or null to inherit it
     * @param runDirectory the working directory, or null for the current one
     */
    public RuntimeExec(String[] commandArray, String[] environmentArray, String runDirectory)
    {
        m_command = commandArray;
        m_env = environmentArray;
        m_runDirectory = runDirectory;
    }

    /** Runs the program and waits until it exits; a failure to run gives exit value -1. */
    public void runCommand()
    {
        Trace.out("RuntimeExec: running " + String.join(" ", m_command));
        try
        {
            final Process process = Runtime.getRuntime().exec(m_command, m_env,
                    (m_runDirectory == null) ? null : new File(m_runDirectory));
            // Closing stdin gives the child end-of-file at once, so a program that reads input
            // does not hang.
            process.getOutputStream().close();
            // Stderr is drained on its own thread while this thread reads stdout. Reading one
            // stream after the other can deadlock once the unread pipe fills.
            Thread errorReader = new Thread(new Runnable()
            {
                public void run()
                {
                    m_error = readLines(process.getErrorStream());
                }
            });
            errorReader.start();
            m_output = readLines(process.getInputStream());
            // Joined before waitFor(), so m_error is fully written and visible before it is read.
            errorReader.join();
            m_exitValue = process.waitFor();
        }
        catch (IOException | InterruptedException e)
        {
            Trace.out(e);
            // The error lines become just the exception message; stdout lines already read are
            // kept.
            m_error = new String[] {e.getMessage()};
            m_exitValue = -1;
        }
        Trace.out("RuntimeExec: exit value " + m_exitValue);
    }

    private static String[] readLines(InputStream in)
    {
        List<String> lines = new ArrayList<String>();
        // Uses the platform default charset and closes the stream. A read error ends the list with
        // the lines read so far.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in)))
        {
            for (String line = reader.readLine(); line != null; line = reader.readLine())
            {
                lines.add(line);
            }
        }
        catch (IOException e)
        {
            Trace.out(e);
        }
        return lines.toArray(new String[0]);
    }

    /** Returns the exit value, -1 when the program could not be run. */
    public int getExitValue()
    {
        return m_exitValue;
    }

    /** Returns the standard output lines, never null. */
    public String[] getOutput()
    {
        return m_output;
    }

    /** Returns the standard error lines, never null. */
    public String[] getError()
    {
        return m_error;
    }

    /** Returns the result in the string form NativeResult reads: exit value, then output lines. */
    public String getResult()
    {
        // For example, exit 0 with output {"a", "b"} gives "0", "a" and "b" on three lines. No
        // output leaves a trailing separator.
        return m_exitValue + System.lineSeparator() + String.join(System.lineSeparator(), m_output);
    }
}
