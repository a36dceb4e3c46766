package oracle.ops.mgmt.synchronize;

import java.util.LinkedList;

/**
 * A bounded first-in first-out buffer; put waits while it is full, get while it is empty.
 * Null items are delivered like any other.
 */
public class SyncBuffer
{
    private int m_capacity;
    private LinkedList<Object> m_items = new LinkedList<Object>();

    /** Creates the buffer holding at most capacity items. */
    public SyncBuffer(int capacity)
    {
        m_capacity = capacity;
    }

    /** Adds an item, waiting while the buffer is full. */
    public synchronized void put(Object item) throws InterruptedException
    {
        // A capacity of 0 or less makes every put wait forever.
        while (m_items.size() >= m_capacity)
        {
            wait();
        }
        m_items.addLast(item);
        // notifyAll, because putters and getters wait on the same monitor, and a single notify
        // could wake another putter instead of a getter.
        notifyAll();
    }

    /** Takes the oldest item, waiting while the buffer is empty. */
    public synchronized Object get() throws InterruptedException
    {
        while (m_items.isEmpty())
        {
            wait();
        }
        // Notifying before the removal is fine: woken threads run only after this method releases
        // the lock.
        notifyAll();
        return m_items.removeFirst();
    }
}
