package oracle.ops.mgmt.synchronize;

/**
 * A semaphore with at most one permit. A release with no waiter is kept for the next acquire.
 */
public class BinarySemaphore
{
    private boolean m_permit;

    /** Creates the semaphore with a permit when initial is positive. */
    public BinarySemaphore(int initial)
    {
        m_permit = initial > 0;
    }

    /** Waits for the permit and takes it. */
    public synchronized void acquire() throws InterruptedException
    {
        // A loop and not an if, because wait can return spuriously or after another thread already
        // took the permit.
        while (!m_permit)
        {
            wait();
        }
        m_permit = false;
    }

    /**
     * Waits at most msec milliseconds for the permit and takes it.
     *
     * @return true when the permit was taken
     */
    public synchronized boolean acquire(long msec) throws InterruptedException
    {
        // Wall-clock deadline. Each pass waits only for the time left, so repeated wakeups do not
        // stretch the total beyond msec.
        long deadline = System.currentTimeMillis() + msec;
        // With msec of 0 or less the loop never waits. The left > 0 test also keeps wait(0), which
        // would block without limit, from being reached.
        for (long left = msec; !m_permit && left > 0; left = deadline - System.currentTimeMillis())
        {
            wait(left);
        }
        // Read after the loop, so a permit that arrives right at the deadline is still taken.
        boolean taken = m_permit;
        m_permit = false;
        return taken;
    }

    /** Makes the permit available and wakes a waiter. */
    public synchronized void release()
    {
        m_permit = true;
        // notify is enough because there is only one permit. A second release before an acquire is
        // lost and does not add a permit.
        notify();
    }
}
