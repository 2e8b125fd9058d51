/*
 * Limits how many tasks of one group run at once on a KeyedThrottledExecutorService. submit
 * dispatches a task while fewer than limit are running and queues it otherwise. Each dispatched
 * task is wrapped so that when it finishes, release lowers the running count and dispatches the
 * next queued task into the freed slot. running and pending change only under lock, and
 * dispatching happens after the lock is released.
 */
package executor.throttle;

import android.util.Pair;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

public class ThrottleGroup<T> {
    private final KeyedThrottledExecutorService<T> executor;
    private final int limit;
    private ReentrantLock lock;
    private Queue<Pair<ReleasingRunnable, T>> pending;

    /**
     * Counts tasks dispatched and not yet finished; volatile so isBusy can read it without the
     * lock.
     */
    private volatile int running = 0;

    public ThrottleGroup(KeyedThrottledExecutorService<T> executor, int limit) {
        this.executor = executor;
        this.limit = limit;
        this.lock = new ReentrantLock();
        this.pending = new ArrayDeque<>(5);
    }

    private void release() {
        Runnable task = null;
        T priority = null;
        lock.lock();
        try {
            // A release with nothing running would break the count, so it throws an Error instead.
            if (running <= 0) {
                throw new IllegalAccessError();
            }
            --running;
            // The freed slot goes straight to the next queued task, which is counted as running
            // again. For example, with limit 2, running 2 and one task queued, running drops to 1,
            // then returns to 2.
            if (running < limit) {
                Pair<ReleasingRunnable, T> current = pending.poll();
                if (current != null) {
                    ++running;
                    task = current.first;
                    priority = current.second;
                }
            }
        } finally {
            lock.unlock();
        }

        if (task != null) {
            executor.dispatchTask(task, priority);
        } else if (executor.isShutdown()) {
            // nothing of this group is left to hand over; the delegate may shut down now
            executor.shutdownWhenIdle();
        }
    }

    /**
     * True while a task of this group is running or queued.
     */
    boolean isBusy() {
        return running > 0;
    }

    public synchronized List<Runnable> pendingTasks() {
        List<Runnable> tasks = new ArrayList<>();
        lock.lock();
        try {
            // Unwraps each pair so callers get back the runnables they submitted, without
            // priorities.
            for (Pair<ReleasingRunnable, T> pair : pending) {
                tasks.add(pair.first.task);
            }
        } finally {
            lock.unlock();
        }
        return tasks;
    }

    public int getLimit() {
        return limit;
    }

    public void submit(Runnable runnable, T priority) {
        Runnable task = null;
        T taskPriority = null;
        lock.lock();
        try {
            if (running < limit) {
                // do not add to pending
                ++running;
                // Even when a slot is free, an already queued task runs first and the new one
                // joins the tail, keeping submission order.
                Pair<ReleasingRunnable, T> current = pending.poll();

                if (current != null) {
                    // add current task to queue and use current
                    pending.offer(new Pair<>(new ReleasingRunnable(runnable), priority));
                    task = current.first;
                    taskPriority = current.second;
                } else {
                    // run given one
                    task = new ReleasingRunnable(runnable);
                    taskPriority = priority;
                }
            } else {
                // just add the task and run nothing
                pending.offer(new Pair<>(new ReleasingRunnable(runnable), priority));
            }
        } finally {
            lock.unlock();
        }

        if (task != null) {
            executor.dispatchTask(task, taskPriority);
        }
    }

    private class ReleasingRunnable implements Runnable {

        private Runnable task;

        public ReleasingRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // The finally block frees the slot even when the task throws.
            try {
                task.run();
            } finally {
                ThrottleGroup.this.release();
            }
        }
    }
}
