/*
 * Checks SyncBuffer and BinarySemaphore on their own: a bounded buffer whose put blocks while it
 * is full and whose get returns items in the order they were put, and a semaphore that holds at
 * most one permit. The first test rebuilds the handshake named in the class comment with a worker
 * thread that runs until it takes a null item.
 */
package oracle.ops.mgmt.synchronize;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The request/response handshake that GetActiveNodes.submitAndWait builds from a one-slot
 * SyncBuffer and a BinarySemaphore starting at zero.
 */
public class SyncBufferTest
{
    @Test(timeout = 10000)
    public void oneCommandAtATimeHandshake() throws Exception
    {
        final SyncBuffer buffer = new SyncBuffer(1);
        final BinarySemaphore done = new BinarySemaphore(0);
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        // The worker ends when it takes null, so the test puts null last; the 50 ms sleep means
        // that an acquire which did not wait would see a stale last entry.
        Thread worker = new Thread(() -> {
            try
            {
                Object cmd;
                while ((cmd = buffer.get()) != null)
                {
                    Thread.sleep(50);
                    ran.add((String) cmd);
                    done.release();
                }
                ran.add("stopped");
            }
            catch (InterruptedException e)
            {
                ran.add("interrupted");
            }
        });
        worker.start();
        for (String cmd : new String[] {"a", "b", "c"})
        {
            buffer.put(cmd);
            done.acquire();
            // acquire returns only once the worker ran exactly this command
            assertEquals(cmd, ran.get(ran.size() - 1));
        }
        buffer.put(null);
        // The join has a limit so a worker that never gets the null cannot hold the test; the list
        // then shows whether it ended through the null or through an interrupt.
        worker.join(5000);
        assertEquals(List.of("a", "b", "c", "stopped"), ran);
    }

    @Test(timeout = 10000)
    public void putBlocksWhileFullAndItemsComeOutInOrder() throws Exception
    {
        final SyncBuffer buffer = new SyncBuffer(1);
        buffer.put("first");
        Thread producer = new Thread(() -> {
            try
            {
                buffer.put("second");
            }
            catch (InterruptedException e)
            {
            }
        });
        producer.start();
        // After 300 ms a put that does not block would have finished, so the producer must still
        // be alive.
        producer.join(300);
        assertTrue("put must block while the buffer is full", producer.isAlive());
        assertEquals("first", buffer.get());
        // Taking "first" frees the only slot, so the waiting put completes and "second" comes out
        // next.
        producer.join(5000);
        assertEquals("second", buffer.get());
    }

    @Test(timeout = 10000)
    public void pendingReleaseIsRememberedOnceAndTimedAcquireGivesUp() throws Exception
    {
        BinarySemaphore sem = new BinarySemaphore(0);
        // Two releases on a semaphore starting at 0 leave one permit, and the first acquire takes
        // it; the timed acquire then finds none and must wait out its 300 ms, which the check
        // compares against 250.
        sem.release();
        sem.release();
        sem.acquire();
        long start = System.currentTimeMillis();
        sem.acquire(300);
        long waited = System.currentTimeMillis() - start;
        assertTrue("a binary semaphore keeps at most one permit", waited >= 250);
    }
}
