/*
 * Builds two process-wide executors lazily under the class lock. One is a cached pool. The other
 * is a KeyedThrottledExecutorService over a two-level LevelThreadPoolExecutor whose default level
 * is Priority.NORMAL. Both share one NamedThreadFactory, so their threads draw names from the same
 * counter. levelCallback forwards each dispatched Runnable to executeWithLevel, so the wrapped
 * executor must be a LevelExecutorService.
 */
package app.thread.pool;

import app.thread.Priority;
import app.thread.level.ExecutionLevel;
import app.thread.level.LevelExecutorService;
import app.thread.level.LevelThreadPoolExecutor;
import app.thread.level.PriorityTask;
import app.thread.level.QueueConfig;
import executor.throttle.KeyedThrottledExecutorService;
import executor.throttle.PrioritizedExecutorService;
import executor.throttle.TaskDispatcher;
import queue.leveled.LeveledPriorityQueue;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
	private static final QueueConfig[] queueConfigs;
	private static ExecutorService cachedExecutor;
	private static PrioritizedExecutorService<ExecutionLevel> queuedExecutor;
	private static ThreadFactory threadFactory;
	private static TaskDispatcher<ExecutionLevel> levelCallback;

	static {
		int cpuCount = Math.max(Runtime.getRuntime().availableProcessors(), 1);
		// With 4 CPUs, level 0 gets core clamp(8, 4, 6) = 6 and max clamp(12, 10, 16) = 12.
		int lowLevelCoreSize = clamp(cpuCount * 2, 4, 6);
		int lowLevelMaxSize = clamp(cpuCount * 3, 10, 16);

		queueConfigs = new QueueConfig[2];
		queueConfigs[0] = new QueueConfig(lowLevelCoreSize, lowLevelMaxSize,
				10L, TimeUnit.SECONDS, false);
		// Level 1 takes half of level 0, rounded up: (6 + 1) >> 1 = 3 core threads and (12 + 1) >>
		// 1 = 6 max, with core timeout allowed.
		queueConfigs[1] = new QueueConfig((lowLevelCoreSize + 1) >> 1,
				(lowLevelMaxSize + 1) >> 1, 5L, TimeUnit.SECONDS, true);

		threadFactory = new NamedThreadFactory("common");
		levelCallback = new TaskDispatcher<ExecutionLevel>() {
			@Override
			public void dispatch(Executor executor, Runnable r,
					ExecutionLevel level) {
				((LevelExecutorService) executor).executeWithLevel(r, level);
			}
		};
	}

	public static ExecutorService getCachedExecutor() {
		synchronized (ThreadPools.class) {
			if (cachedExecutor == null) {
				// No core threads and a SynchronousQueue: each task is handed to an idle thread or
				// a new one, and idle threads end after 10 seconds.
				cachedExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
						10 * 1000, TimeUnit.MILLISECONDS,
						new SynchronousQueue<Runnable>(), threadFactory);
			}

			return cachedExecutor;
		}
	}

	public static PrioritizedExecutorService<ExecutionLevel> getQueuedExecutor() {
		synchronized (ThreadPools.class) {
			if (queuedExecutor == null) {
				// The queue's level count matches queueConfigs, so queue levels line up with the
				// LevelPool indices.
				LeveledPriorityQueue<PriorityTask> queue = new LeveledPriorityQueue<PriorityTask>(
						queueConfigs.length);
				LevelThreadPoolExecutor executor = new LevelThreadPoolExecutor(
						queueConfigs, queue, threadFactory);
				executor.setDefaultLevel(Priority.NORMAL);
				queuedExecutor = new KeyedThrottledExecutorService<ExecutionLevel>(
						executor, levelCallback);
			}

			return queuedExecutor;
		}
	}

	private static int clamp(int v, int min, int max) {
		return Math.min(Math.max(v, min), max);
	}
}
