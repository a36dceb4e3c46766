package oracle.ops.mgmt.trace;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.LocalDateTime;

/**
 * Tracing for all tools. Off unless -DTRACING.ENABLED=true or traceEnabled(true); writes to the
 * file given to configure(), else to standard error.
 */
public final class Trace
{
    /**
     * Read once, when the class loads; later changes to the property need traceEnabled.
     */
    private static boolean s_enabled = Boolean.getBoolean("TRACING.ENABLED");
    /**
     * Defaults to 16 when TRACING.LEVEL is unset or not a number.
     */
    private static int s_level = Integer.getInteger("TRACING.LEVEL", 16).intValue();
    private static boolean s_debug = false;
    private static PrintStream s_file = null;
    private static boolean s_showTime = false;
    private static boolean s_showThread = false;
    private static boolean s_echoToStdErr = false;
    private static String[] s_packages = null;

    private Trace()
    {
    }

    /**
     * Sends the trace to a file.
     *
     * @param showTime prefix each line with the time
     * @param showThread prefix each line with the thread name
     * @param echoToStdErr also write each line to standard error
     * @param append append to the file instead of replacing it
     * @param fileName the trace file
     * @param autoFlush flush after each line
     * @return false when the file cannot be opened
     */
    public static synchronized boolean configure(boolean showTime, boolean showThread,
            boolean echoToStdErr, boolean append, String fileName, boolean autoFlush)
    {
        try
        {
            // The new file is opened before the old one is closed, so a failed open keeps the
            // previous file and settings.
            PrintStream file = new PrintStream(new FileOutputStream(fileName, append), autoFlush);
            if (s_file != null)
            {
                s_file.close();
            }
            s_file = file;
        }
        catch (IOException | SecurityException e)
        {
            return false;
        }
        // Reached only on success; a failed configure leaves the prefixes and the echo setting
        // unchanged.
        s_showTime = showTime;
        s_showThread = showThread;
        s_echoToStdErr = echoToStdErr;
        return true;
    }

    /** Turns tracing on or off. */
    public static synchronized void traceEnabled(boolean on)
    {
        s_enabled = on;
    }

    /** Returns whether tracing is on. */
    public static synchronized boolean isTraceEnabled()
    {
        return s_enabled;
    }

    /** Makes out(Throwable) write the whole stack trace. */
    public static synchronized void enableDebugTracing()
    {
        s_debug = true;
    }

    /** Sets the highest level that out(level, msg) writes. */
    public static synchronized void setTraceLevel(int level)
    {
        s_level = level;
    }

    /**
     * Limits tracing to classes of the given packages, or lifts the limit.
     *
     * @param packageNames package names separated by commas, colons or blanks
     * @param on whether the limit applies; a null list lifts it too
     */
    public static synchronized void setPackageTracing(String packageNames, boolean on)
    {
        // For example, " a.b, c.d:e" gives a.b, c.d and e. An empty entry, such as one from a
        // leading comma, matches every class.
        s_packages = (on && packageNames != null) ? packageNames.trim().split("[,:;\\s]+") : null;
    }

    /** Writes a message when tracing is on. */
    public static synchronized void out(String msg)
    {
        if (!s_enabled || !isTracedCaller())
        {
            return;
        }
        String line = (s_showTime ? LocalDateTime.now() + " " : "")
                + (s_showThread ? "[" + Thread.currentThread().getName() + "] " : "") + msg;
        (s_file != null ? s_file : System.err).println(line);
        if (s_file != null && s_echoToStdErr)
        {
            System.err.println(line);
        }
    }

    /** Writes a message when tracing is on and level is at most the trace level. */
    public static synchronized void out(int level, String msg)
    {
        // Lower levels pass more often; with the default of 16, level 16 is written and level 17
        // is not.
        if (level <= s_level)
        {
            out(msg);
        }
    }

    /** Writes an exception, with its stack trace after enableDebugTracing(). */
    public static synchronized void out(Throwable t)
    {
        // The message line goes through the same enabled and package checks as out(String).
        out(String.valueOf(t));
        // The checks are repeated because out(String) does not report whether it wrote anything.
        if (s_enabled && s_debug && isTracedCaller())
        {
            t.printStackTrace(s_file != null ? s_file : System.err);
        }
    }

    /** Writes s to standard output, traced or not, and flushes it. */
    public static void traceToStdOut(String s)
    {
        // Ignores the enabled flag and the package filter, and adds no newline.
        System.out.print(s);
        System.out.flush();
    }

    private static boolean isTracedCaller()
    {
        if (s_packages == null)
        {
            return true;
        }
        // Stays empty if every frame belongs to Trace, and then matches only an empty package
        // entry.
        String caller = "";
        StackTraceElement[] frames = new Throwable().getStackTrace();
        for (int i = 0; i < frames.length; i++)
        {
            // Trace's own frames are skipped, including the extra ones that out(int, String) and
            // out(Throwable) add, so the caller is the first class outside Trace.
            if (!frames[i].getClassName().equals(Trace.class.getName()))
            {
                caller = frames[i].getClassName();
                break;
            }
        }
        for (int i = 0; i < s_packages.length; i++)
        {
            // This is a plain prefix test on the class name, so "a.b" also matches a class in
            // package "a.bc".
            if (caller.startsWith(s_packages[i]))
            {
                return true;
            }
        }
        return false;
    }
}
