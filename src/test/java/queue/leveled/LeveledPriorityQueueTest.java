/*
 * Checks the order in which LeveledPriorityQueue hands out PriorityTask elements and how
 * level-bound consumers behave. A level-1 poll or take skips a NORMAL task but gets an IMMEDIATE
 * one, offerLevel succeeds only while a level-1 taker waits, and a waiting taker wakes when
 * another take changes the head. Each waiter runs on its own thread, reports through a one-element
 * array and is joined with a 5000 ms bound.
 */
package queue.leveled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import app.thread.Priority;
import app.thread.level.PriorityTask;

public class LeveledPriorityQueueTest {

    /**
     * The sequence breaks ties between equal priorities, as the two NORMAL tasks in the first test
     * show.
     */
    private static PriorityTask task(Priority priority, long sequence) {
        PriorityTask task = new PriorityTask(null, priority);
        task.setSequence(sequence);
        return task;
    }

    /** A consumer that waits on level 1 and keeps what it takes in taken[0]. */
    private static Thread startLevelOneWaiter(final LeveledPriorityQueue<PriorityTask> queue, final PriorityTask[] taken) {
        Thread waiter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt ends the wait with taken[0] still null, which the caller's
                    // assertSame then reports.
                    taken[0] = queue.takeLevel(1);
                } catch (InterruptedException ignored) {
                }
            }
        });
        waiter.start();
        return waiter;
    }

    @Test
    public void handsOutByLevelThenPriorityThenOrder() {
        LeveledPriorityQueue<PriorityTask> queue = new LeveledPriorityQueue<PriorityTask>(2);
        PriorityTask low = task(Priority.LOW, 1);
        PriorityTask normalFirst = task(Priority.NORMAL, 2);
        PriorityTask normalSecond = task(Priority.NORMAL, 3);
        PriorityTask high = task(Priority.HIGH, 4);
        PriorityTask immediate = task(Priority.IMMEDIATE, 5);
        // Offered from lowest to highest priority, so the poll order must come from the queue's
        // ordering, not from insertion.
        for (PriorityTask t : new PriorityTask[]{low, normalFirst, normalSecond, high, immediate}) {
            queue.offer(t);
        }
        assertSame(immediate, queue.poll());
        assertSame(high, queue.poll());
        assertSame(normalFirst, queue.poll());
        assertSame(normalSecond, queue.poll());
        assertSame(low, queue.poll());
        // Once empty, poll returns null rather than blocking.
        assertNull(queue.poll());
    }

    @Test
    public void waiterOfALevelTakesOnlyWhatReachesIt() throws Exception {
        final LeveledPriorityQueue<PriorityTask> queue = new LeveledPriorityQueue<PriorityTask>(2);
        queue.offer(task(Priority.NORMAL, 1));
        // The NORMAL task never reaches level 1, so both the untimed poll and the 50 ms timed poll
        // come back empty.
        assertNull(queue.pollLevel(1));
        assertNull(queue.pollLevelTimed(1, 50, TimeUnit.MILLISECONDS));

        final PriorityTask[] taken = new PriorityTask[1];
        Thread waiter = startLevelOneWaiter(queue, taken);
        PriorityTask immediate = task(Priority.IMMEDIATE, 2);
        queue.offer(immediate);
        waiter.join(5000);
        assertSame(immediate, taken[0]);
        // The waiter took the IMMEDIATE task, leaving only the NORMAL one, which level 0 still
        // hands out.
        assertEquals(1, queue.size());
        assertEquals(Priority.NORMAL.getLevel(), queue.pollLevel(0).getLevel());
    }

    @Test
    public void handOffNeedsAWaiterOfThatLevel() throws Exception {
        final LeveledPriorityQueue<PriorityTask> queue = new LeveledPriorityQueue<PriorityTask>(2);
        // No level-1 taker is waiting yet, so the hand-off is refused.
        assertFalse(queue.offerLevel(task(Priority.IMMEDIATE, 1), 1));

        final PriorityTask[] taken = new PriorityTask[1];
        Thread waiter = startLevelOneWaiter(queue, taken);
        PriorityTask handed = task(Priority.IMMEDIATE, 2);
        long deadline = System.currentTimeMillis() + 5000;
        boolean accepted = false;
        // The waiter thread may not yet be blocked in takeLevel, so the offer is retried every 10
        // ms until accepted or 5 seconds pass.
        while (!accepted && System.currentTimeMillis() < deadline) {
            accepted = queue.offerLevel(handed, 1);
            Thread.sleep(10);
        }
        assertTrue(accepted);
        waiter.join(5000);
        assertSame(handed, taken[0]);
    }

    @Test
    public void waiterIsWokenWhenATakeLeavesItsLevelAtTheHead() throws Exception {
        // Ordered by sequence alone, so a level-0 head can stand before a level-1 element.
        final LeveledPriorityQueue<PriorityTask> queue = new LeveledPriorityQueue<PriorityTask>(2, 4,
                Comparator.comparingLong(PriorityTask::getSequence));
        final PriorityTask[] taken = new PriorityTask[1];
        Thread waiter = startLevelOneWaiter(queue, taken);
        PriorityTask immediate = task(Priority.IMMEDIATE, 2);
        // Sequence 1 puts the NORMAL task at the head, ahead of the IMMEDIATE one the waiter could
        // take.
        queue.offer(task(Priority.NORMAL, 1));
        queue.offer(immediate);
        // The sleep lets the waiter block while the NORMAL task is still at the head.
        Thread.sleep(100);
        // Removing the level-0 head leaves the IMMEDIATE task at the front; the waiter must be
        // signalled then, or it would sleep on and taken[0] would stay null.
        assertEquals(Priority.NORMAL.getLevel(), queue.pollLevel(0).getLevel());
        waiter.join(5000);
        assertSame(immediate, taken[0]);
    }
}
