/*
 * Manages the worker threads of one level of a LevelThreadPoolExecutor: its thread count, its
 * worker set, and its sizing from a QueueConfig. Tasks themselves wait in the executor's shared
 * leveled queue. tryExecute decides whether this level takes a task. addWorker reserves a slot by
 * compare-and-set and starts a LevelWorker. Workers report back through onWorkerExit, which may
 * start a replacement.
 */
package app.thread.level;

import queue.leveled.LeveledBlockingQueue;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class LevelPool {
	private final LevelThreadPoolExecutor scheduler;
	private final QueueConfig config;
	private final AtomicInteger threadCount;
	private final int level;
	private final HashSet<LevelWorker> workers;
	/**
	 * Guards workers, completedTasks and largestPoolSize; threadCount is atomic and is changed
	 * outside the lock.
	 */
	private final ReentrantLock lock;
	private long completedTasks;
	private int largestPoolSize;

	public LevelPool(LevelThreadPoolExecutor scheduler, int level,
			QueueConfig config) {
		this.scheduler = scheduler;
		this.level = level;
		this.config = config;
		this.threadCount = new AtomicInteger();
		this.workers = new HashSet<LevelWorker>();
		this.lock = new ReentrantLock();
	}

	QueueConfig getConfig() {
		return config;
	}

	int getLevel() {
		return level;
	}

	AtomicInteger getThreadCount() {
		return threadCount;
	}

	/**
	 * 尝试由本级别接收任务：依次尝试核心线程、本级队列、非核心线程
	 */
	public boolean tryExecute(PriorityTask task) {
		// Tries three steps in order. First, a new core thread carrying the task. Second, the
		// shared queue at this level. Third, below maxSize, a plain queue offer plus a task-less
		// non-core worker. Returns false only when all three fail. wc is read once, so the later
		// steps compare against that snapshot.
		SchedulerListener listener = scheduler.listener;
		int wc = this.threadCount.get();
		if (wc < config.coreSize && addWorker(task, true)) {
			if (listener != null) {
				listener.onTaskAccepted(task, level);
			}
			return true;
		}
		
		LeveledBlockingQueue<PriorityTask> workQueue = scheduler.queue;
		if (scheduler.isRunning() && workQueue.offerLevel(task, level)) {
			if (listener != null) {
				listener.onTaskHandedOff(task, level);
			}
			return true;
		}
		
		if (wc < config.maxSize) {
			if (scheduler.isRunning()) {
				workQueue.offer(task);
			}
			
			addWorker(null, false);
			if (listener != null) {
				listener.onTaskRejected(task, level);
			}
			return true;
		}
		return false;
	}

	boolean addWorker(PriorityTask firstTask, boolean core) {
		retry:
		for (; ; ) {
			int c = this.threadCount.get();
			// At SHUTDOWN, only a task-less worker may be added, and only while the queue still
			// holds tasks; STOP and later states always refuse.
			int rs = this.scheduler.getRunState();

			// Preconditions
			if (rs >= LevelThreadPoolExecutor.STATE_SHUTDOWN
					&& !(rs == LevelThreadPoolExecutor.STATE_SHUTDOWN
							&& firstTask == null && !scheduler.queue.isEmpty())) {
				return false;
			}

			for (;;) {
				if (c >= (core ? config.coreSize : config.maxSize)) {
					return false;
				}

				if (this.threadCount.compareAndSet(c, c + 1)) {
					break;
				}

				c = this.threadCount.get(); // re-read thread count
				// If the run state moved, the outer loop restarts so the shutdown checks run again
				// against the new state.
				if (this.scheduler.getRunState() != rs) {
					continue retry;
				}

				// else CAS failed due to workerCount change; retry inner loop
			}

			boolean workerStarted = false;
			LevelWorker w = null;
			try {
				w = new LevelWorker(scheduler, this, firstTask);
				final Thread thread = w.getThread();
				if (thread != null) {
					boolean workerAdded = false;
					lock.lock();
					try {
						// Rechecked under the lock so that a shutdown racing the counter update
						// prevents the worker from being registered.
						int rs1 = scheduler.getRunState();
						// Recheck while holding lock.
						// Back out on ThreadFactory failure or if
						// shut down before lock acquired.
						if (rs1 < LevelThreadPoolExecutor.STATE_SHUTDOWN
								|| (rs1 == LevelThreadPoolExecutor.STATE_SHUTDOWN && firstTask == null)) {

							if (thread.isAlive()) {
								// Precheck that t is startable
								throw new IllegalThreadStateException();
							}
							workers.add(w);
							int s = workers.size();
							if (s > largestPoolSize) {
								largestPoolSize = s;
							}
							workerAdded = true;
						}

					} finally {
						lock.unlock();
					}

					if (workerAdded) {
						// Started after the lock is released; only a registered worker gets its
						// thread started.
						thread.start();
						workerStarted = true;
					}
				}

			} finally {

				if (!workerStarted) {
					// Gives back the reserved count slot; w is still null if the LevelWorker
					// constructor threw.
					removeWorker(w);
				}
			}
			return workerStarted;
		}
	}

	private void removeWorker(LevelWorker w) {
		lock.lock();
		try {
			if (w != null) {
				workers.remove(w);
			}
			this.threadCount.decrementAndGet();
		} finally {
			lock.unlock();
		}
	}

	void onWorkerExit(LevelWorker w, boolean completedAbruptly) {
		// A worker that exits normally has already decremented the count in getTask. An abrupt
		// exit has not, so the count is decremented here.
		if (completedAbruptly) {
			this.threadCount.decrementAndGet();
		}

		lock.lock();
		try {
			this.completedTasks += w.getCompletedTasks();
			this.workers.remove(w);
		} finally {
			lock.unlock();
		}

		// After a normal exit, keep the minimum number of threads for this level
		if (!completedAbruptly) {
			// Example: with allowCoreTimeout true and a task waiting at this level, min becomes 1,
			// so a level with zero threads gets a non-core worker. With allowCoreTimeout false,
			// min is coreSize.
			int min = config.allowCoreTimeout ? 0 : config.coreSize;
			if (min == 0 && scheduler.queue.peek(level) != null) {
				min = 1;
			}
			if (threadCount.get() >= min) {
				return;
			}

			addWorker(null, false);
		}
	}
}
