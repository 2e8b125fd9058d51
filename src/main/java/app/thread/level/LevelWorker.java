/*
 * Runnable executed by one pool thread of a LevelPool. It runs an optional first task, then keeps
 * taking tasks for its pool's level from the executor's shared queue, notifying the listener
 * before and after each one. getTask decides when the worker may exit and decrements the level's
 * thread count itself. run reports the exit to LevelPool.onWorkerExit.
 */
package app.thread.level;

import queue.leveled.LeveledBlockingQueue;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LevelWorker implements Runnable {
	private LevelThreadPoolExecutor pool;
	private LevelPool group;
	private final Thread thread;
	private PriorityTask firstTask;
	private volatile long completedTasks;

	public LevelWorker(LevelThreadPoolExecutor pool,
			LevelPool group, PriorityTask firstTask) {
		this.pool = pool;
		this.group = group;
		this.firstTask = firstTask;
		thread = pool.getThreadFactory().newThread(this);
	}

	private PriorityTask getTask() {
		boolean timedOut = false; // Did the last poll() time out?
		QueueConfig config = group.getConfig();
		AtomicInteger wc = group.getThreadCount();
		LeveledBlockingQueue<PriorityTask> workQueue = pool.queue;
		
		for (;;) {
			int c = wc.get();
			int rs = pool.getRunState();
			// Check if queue empty only if necessary.
			 if (rs >= LevelThreadPoolExecutor.STATE_SHUTDOWN
			 && (rs >= LevelThreadPoolExecutor.STATE_STOP
			 || workQueue.isEmpty())) {
				wc.decrementAndGet();
				return null;
			 }

			// Idle waits time out when core timeout is allowed or when the level has more threads
			// than its core size.
			boolean timed = config.allowCoreTimeout || c > config.coreSize;

			// Are workers subject to culling?
			if (c > config.maxSize || (timed && timedOut)) {
				// The worker exits when it is excess or has timed out, unless it is the last
				// worker and tasks remain. A failed compare-and-set re-reads the count and loops.
				if (!(c <= 1 && !workQueue.isEmpty())) {
					if (wc.compareAndSet(c, c - 1)) {
						return null;
					}
					continue;
				}
			}

			try {
				PriorityTask r = timed ? workQueue
						.pollLevelTimed(group.getLevel(), config.keepAliveNanos,
								TimeUnit.NANOSECONDS) : workQueue
						.takeLevel(group.getLevel());

				if (r != null) {
					return r;
				}
				timedOut = true;
			} catch (InterruptedException retry) {
				// An interrupt resets the timeout flag and loops, so the run state is checked
				// again.
				timedOut = false;
			}
		}
	}

	public long getCompletedTasks() {
		return completedTasks;
	}

	Thread getThread() {
		return thread;
	}

	@Override
	public void run() {
		LevelWorker w = this;
		Thread wt = Thread.currentThread();
		Runnable task = w.firstTask;
		// Cleared so the worker does not keep holding the first task after taking it.
		w.firstTask = null;
		boolean completedAbruptly = true;
		try {
			while (task != null || (task = getTask()) != null) {
				try {
					SchedulerListener listener = pool.listener;
					if (listener != null) {
						listener.onTaskStarted((PriorityTask) task, group.getLevel(), wt);
					}
					Throwable thrown = null;
					try {
						task.run();
					} catch (RuntimeException x) {
						thrown = x;
						throw x;
					} catch (Error x) {
						thrown = x;
						throw x;
					} catch (Throwable x) {
						thrown = x;
						// Checked throwables from run are wrapped in Error; every throw still
						// reaches onTaskFinished first.
						throw new Error(x);
					} finally {
						if (listener != null) {
							listener.onTaskFinished((PriorityTask) task,
									group.getLevel(), thrown);
						}
					}
				} finally {
					task = null;
					completedTasks++;
				}
			}
			// Reached only when getTask returns null. An exception leaves this true, so
			// onWorkerExit decrements the count.
			completedAbruptly = false;
		} finally {
			group.onWorkerExit(w, completedAbruptly);
		}
	}
}
