/*
 * Executor that splits its threads into per-level pools, one LevelPool per QueueConfig, all
 * sharing one LeveledBlockingQueue. Each submission becomes a PriorityTask stamped with an
 * increasing sequence. dispatch then offers it to the pools from level 0 up to the task's own
 * level and stops at the first that takes it. A task may therefore run on lower-level threads but
 * never on higher ones. If no pool accepts it, it goes onto the shared queue.
 */
package app.thread.level;

import queue.leveled.LeveledBlockingQueue;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分级线程池执行器
 * <br>  1. 可以通过不同级别来区分线程池中的task
 */
public class LevelThreadPoolExecutor extends AbstractExecutorService implements LevelExecutorService {
    public static final String TAG = "LevelThreadPoolExecutor";

    /**
     * 线程池最初状态，可执行task状态
     */
    public static final int STATE_RUNNING = 0;

    /**
     * 线程池shutdown状态
     */
    public static final int STATE_SHUTDOWN = 1;

    /**
     * pool should not accept any new tasks
     */
    public static final int STATE_STOP = 2;


    public static final int STATE_TIDYING = 3;


    /**
     * 线程池终止状态
     */
    public static final int STATE_TERMINATED = 4;

    /**
     * Incremented on each dispatch; PriorityTask.compareTo uses it to keep submission order among
     * tasks with equal level and priority.
     */
    private AtomicInteger sequence = new AtomicInteger();

    /**
     * Package-private and read directly by LevelPool and LevelWorker; null means no notifications
     * are sent.
     */
    SchedulerListener listener;
    private ExecutionLevel defaultLevel;

    private final int levelCount;
    
    LeveledBlockingQueue<PriorityTask> queue;

    private final LevelPool[] levelPools;
    /**
     * 线程池执行状态
     */
    private AtomicInteger runState = new AtomicInteger(STATE_RUNNING);

    private ThreadFactory threadFactory;

    /**
     * 分级线程池执行器
     * @param workQueue 线程池队列
     * @param threadFactory 线程工厂
     */
    public LevelThreadPoolExecutor(QueueConfig[] queueConfigs,
                                   LeveledBlockingQueue<PriorityTask> workQueue,
                                   ThreadFactory threadFactory) {
        // At least one level is required, and config index i becomes level i.
        if (queueConfigs == null || queueConfigs.length <= 0) {
            throw new IllegalArgumentException();
        }
        if (workQueue == null || threadFactory == null) {
            throw new NullPointerException();
        }
        this.levelCount = queueConfigs.length;
        this.queue = workQueue;
        this.threadFactory = threadFactory;
        this.levelPools = new LevelPool[levelCount];
        for (int i = 0; i < queueConfigs.length; i++) {
            levelPools[i] = new LevelPool(this, i, queueConfigs[i]);
        }
    }
    
    @Override
	public void setListener(SchedulerListener l) {
		listener = l;
	}
    
    public ThreadFactory getThreadFactory() {
    	return threadFactory;
    }

    public boolean isRunning() {
        return !isAtLeast(runState.get(), STATE_SHUTDOWN);
    }

    @Override
    public void execute(Runnable command) {
        if (command == null) {
            throw new NullPointerException();
        }

        // Uses defaultLevel; if that is null, the task gets level 0 and priority 0.
        PriorityTask task = new PriorityTask(command, defaultLevel);
        dispatch(task);
    }

    @Override
    public boolean isShutdown() {
        return isAtLeast(runState.get(), STATE_SHUTDOWN);
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return false;
    }



    @Override
    public boolean isTerminated() {
        return isAtLeast(runState.get(), STATE_TERMINATED);
    }

    @Override
    public void shutdown() {
        advanceState(STATE_SHUTDOWN);
    }

    @Override
    public List<Runnable> shutdownNow() {
        return Collections.emptyList();
    }

    @Override
    public void setDefaultLevel(ExecutionLevel defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    public int getRunState() {
        return runState.get();
    }

    @Override
    public void executeWithLevel(Runnable command, ExecutionLevel level) {
        if (command == null) {
            throw new NullPointerException();
        }
        
        if (level == null) {
        	level = defaultLevel;
        }

        PriorityTask task = new PriorityTask(command, level);
        int lv = task.getLevel();
        // Only executeWithLevel checks the range. With two configs, IMMEDIATE's level 1 passes,
        // while a level of 2 would throw.
        if (lv < 0 || lv >= levelCount) {
            throw new IllegalArgumentException();
        }
        dispatch(task);
    }

    /**
     * 分发执行指令
     * @param task
     */
    private void dispatch(PriorityTask task) {
        task.setSequence(sequence.incrementAndGet());

        if (listener != null) {
            listener.onTaskSubmitted(task);
        }

        int lv = task.getLevel();
        // Example: a level-1 task tries pool 0 first and reaches pool 1 only if pool 0 refuses; a
        // level-0 task tries pool 0 only.
        for (int level = 0; level <= lv; level++) {
            // Checked before each attempt, so a shutdown that happens during dispatch rejects the
            // task.
            if (!isRunning()) {
                throw new RejectedExecutionException();
            }

            LevelPool levelPool = levelPools[level];
            if (levelPool.tryExecute(task)) {
                return;
            }
        }

        if (!isRunning()) {
            throw new RejectedExecutionException();
        }

        // Reached only if every pool tried refused the task; it then waits in the shared queue.
        queue.offer(task);

        if (listener != null) {
            listener.onTaskQueued(task);
        }
    }

    /** 
     * 重新设置这个状态
     * @param targetState
     */
    private void advanceState(int targetState) {
        // Moves the state forward only, using a single compare-and-set; shutdown calls this to set
        // SHUTDOWN.
        int c = runState.get();
        if (!isAtLeast(c, targetState)) {
            runState.compareAndSet(c, targetState);
        }
    }

    private static boolean isAtLeast(int c, int s) {
        return c >= s;
    }

    private static boolean isBelow(int c, int s) {
        return c < s;
    }
}
