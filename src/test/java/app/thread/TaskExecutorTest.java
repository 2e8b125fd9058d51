/*
 * Checks task execution from outside: TaskExecutor tasks run on threads named with the
 * sample_common# prefix, and a group with limit 2 never runs more than two tasks at once. A
 * KeyedThrottledExecutorService still finishes accepted group tasks after shutdown and rejects new
 * ones. Each test waits on latches with timeouts, so a stuck pool fails the test instead of
 * blocking it.
 */
package app.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import executor.throttle.KeyedThrottledExecutorService;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void runsTasksOnTheLevelledPool() throws Exception {
        final CountDownLatch done = new CountDownLatch(8);
        // Concurrent set, since pool threads add to it at the same time.
        final Set<String> threads = ConcurrentHashMap.newKeySet();
        for (int i = 0; i < 8; i++) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    threads.add(Thread.currentThread().getName());
                    done.countDown();
                }
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        for (String name : threads) {
            // The thread name is the failure message, so a wrong pool shows which thread ran.
            assertTrue(name, name.startsWith("sample_common#"));
        }
    }

    @Test
    public void groupRunsAtMostItsLimitAtOnce() throws Exception {
        final int tasks = 6;
        final CountDownLatch done = new CountDownLatch(tasks);
        final AtomicInteger running = new AtomicInteger();
        final AtomicInteger most = new AtomicInteger();
        for (int i = 0; i < tasks; i++) {
            TaskExecutor.executeInGroupWithLevel(new Runnable() {
                @Override
                public void run() {
                    // running counts tasks in progress; most keeps the highest count seen.
                    int now = running.incrementAndGet();
                    most.accumulateAndGet(now, Math::max);
                    try {
                        // The 100 ms sleep makes tasks overlap, so running more than two at once
                        // would show. Six tasks at two at a time take at least three rounds.
                        Thread.sleep(100);
                    } catch (InterruptedException ignored) {
                    }
                    running.decrementAndGet();
                    done.countDown();
                }
            }, "limited", 2);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Exactly 2 also proves that two tasks did overlap, not just that the limit held.
        assertEquals(2, most.get());
    }

    @Test
    public void shutdownRunsTheQueuedGroupTasksAndRejectsNewOnes() throws Exception {
        KeyedThrottledExecutorService<Object> service = new KeyedThrottledExecutorService<>(Executors.newFixedThreadPool(2));
        final CountDownLatch gate = new CountDownLatch(1);
        final CountDownLatch ran = new CountDownLatch(2);
        // Both tasks join group one and block on gate, so shutdown is called while they are still
        // pending.
        for (int i = 0; i < 2; i++) {
            service.executeInGroup(new Runnable() {
                @Override
                public void run() {
                    try {
                        gate.await();
                    } catch (InterruptedException ignored) {
                    }
                    ran.countDown();
                }
            }, "one", 1);
        }
        service.shutdown();
        try {
            // Submitting after shutdown must throw RejectedExecutionException. If it is accepted,
            // get waits at most 5 s and fail reports the acceptance.
            service.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get(5, TimeUnit.SECONDS);
            fail("accepted after shutdown");
        } catch (RejectedExecutionException expected) {
        }
        // The gate opens only after shutdown, proving that already accepted tasks still run.
        gate.countDown();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // Becomes true only once both tasks have finished.
        assertTrue(service.awaitTermination(5, TimeUnit.SECONDS));
    }
}
