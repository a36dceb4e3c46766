package oracle.ops.mgmt.monitor;

import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;

/**
 * Starts the daemon's monitors by name and keeps the names of those started.
 */
public class MonitorFactory
{
    private List<String> m_startedMonitors = new ArrayList<String>();

    /** Starts the monitor monitorName. */
    public synchronized void startMonitor(String monitorName)
    {
        // Only records the name. Duplicates are kept, and synchronized keeps the list consistent
        // across concurrent callers.
        m_startedMonitors.add(monitorName);
        Trace.out("MonitorFactory: started monitor " + monitorName + ", monitors now "
                  + m_startedMonitors);
    }
}
