package executor.throttle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * ExecutorService delegator that can use task groups (identified by keys). It implements throttling per group. Groups
 * are split into two logical types: limited and non-limited groups.
 * <p>
 * Tasks in limited groups are executed with throttling (by group). Tasks in non-limited groups are delegated directly
 * to delegate. Group limits cannot be changed after creation.
 * <p>
 * {@link RejectedExecutionException} can be thrown also by underlying delegate executor.
 * <p>
 * By used priorities see {@link #setDispatcher(TaskDispatcher)}
 *
 * @param <T> Priority window type.
 */
public class KeyedThrottledExecutorService<T> extends DelegatingExecutorService implements PrioritizedExecutorService<T> {

    private TaskDispatcher<T> dispatcher;
    /**
     * Group key to throttle group; guarded by groupsLock, read lock for lookups and write lock for
     * creation and clearing.
     */
    private Map<String, ThrottleGroup<T>> groups = new HashMap<>();
    private ReadWriteLock groupsLock = new ReentrantReadWriteLock();
    /**
     * Set by shutdown; the delegate itself is shut down once no group has a task left.
     */
    private volatile boolean shutdown;

    /**
     * No priorities used.
     *
     * @see #KeyedThrottledExecutorService(ExecutorService, TaskDispatcher)
     */
    public KeyedThrottledExecutorService(ExecutorService service) {
        this(service, null);
    }

    /**
     * Set task dispatcher that would be used to control priorities.
     *
     * @param dispatcher dispatcher, null may be used as no priorities are used.
     */
    @Override
    public void setDispatcher(TaskDispatcher<T> dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * {@link #dispatchTask(Runnable, Object) Unsynchronized method} used to execute a task with specified priority.
     *
     * @param runnable task to run
     * @param priority task priority
     * @throws RejectedExecutionException if thrown by delegate
     */
    void dispatchTask(final Runnable runnable, T priority) {
        // Group tasks released after shutdownNow were handed back to its caller, so they are
        // dropped here; new tasks after shutdown are rejected before they get here.
        if (delegate.isShutdown()) {
            return;
        }

        // Read once into a local so a concurrent setDispatcher cannot swap the dispatcher between
        // the null check and the call.
        TaskDispatcher<T> current = this.dispatcher;
        if (current != null) {
            current.dispatch(delegate, runnable, priority);
        } else {
            delegate.execute(runnable);
        }
    }

    /*
     * Inherits javadoc
     */
    @Override
    public void execute(final Runnable runnable) {
        checkRunnable(runnable);
        checkShutdown();
        dispatchTask(runnable, null);
    }

    @Override
    public boolean isShutdown() {
        return shutdown || delegate.isShutdown();
    }

    /**
     * {@inheritDoc }
     *
     * @see #shutdownNow()
     */
    @Override
    public void shutdown() {
        // Groups keep releasing their queued tasks to the delegate; the last group to go idle
        // shuts the delegate down.
        shutdown = true;
        shutdownWhenIdle();
    }

    /**
     * Shuts the delegate down after shutdown once no group has a task running or queued.
     */
    void shutdownWhenIdle() {
        Lock lock = this.groupsLock.readLock();
        lock.lock();
        try {
            for (ThrottleGroup<T> group : groups.values()) {
                if (group.isBusy()) {
                    return;
                }
            }
            delegate.shutdown();
        } finally {
            lock.unlock();
        }
    }

    /**
     * {@inheritDoc }
     * <p>
     * Additionally clears all groups.
     *
     * @see #shutdown()
     */
    @Override
    public List<Runnable> shutdownNow() {
        // Pending group tasks are appended to the delegate's list; these are the unwrapped
        // runnables, so no release follows for them.
        shutdown = true;
        List<Runnable> tasks = delegate.shutdownNow();
        Lock lock = this.groupsLock.writeLock();
        lock.lock();
        try {
            for (ThrottleGroup<T> group : groups.values()) {
                tasks.addAll(group.pendingTasks());
            }

            groups.clear();
        } finally {
            lock.unlock();
        }

        return tasks;
    }

    /**
     * Creates ExecutorService with priority window support. See {@link #setDispatcher(TaskDispatcher)}
     *
     * @param delegate   delegate interface used as delegate
     * @param dispatcher sets initial dispatcher
     */
    public KeyedThrottledExecutorService(ExecutorService delegate, TaskDispatcher<T> dispatcher) {
        super(delegate);
        setDispatcher(dispatcher);
    }

    /**
     * Executes task with priority. See {@link #setDispatcher(TaskDispatcher)}.
     *
     * @param runnable task to run
     * @param priority task priority window used
     * @throws NullPointerException       if no runnable specified
     * @throws RejectedExecutionException if underlying executor threw one
     */
    @Override
    public void executeWith(final Runnable runnable, T priority) {
        checkRunnable(runnable);
        checkShutdown();
        dispatchTask(runnable, priority);
    }

    @Override
    public void executeInGroup(final Runnable runnable, String group, int limit) {
        executeInGroupWith(runnable, group, limit, null);
    }

    @Override
    public void executeInGroupWith(final Runnable runnable, final String group, int limit, final T priority) {
        checkRunnable(runnable);

        // Checked before the group lookup so no new group is created after shutdown.
        checkShutdown();

        if (group == null || group.isEmpty()) {
            // no group specified, handling the task as usual
            dispatchTask(runnable, priority);
            return;
        }

        // The group is looked up or created even when limit is zero or negative, which registers
        // that limit; a later call for the same group with a different limit throws
        // IllegalArgumentException.
        ThrottleGroup<T> throttleGroup = getGroup(group, limit);
        // Non-positive limits mean no throttling: the task goes straight to dispatch, bypassing
        // the group's counter.
        if (limit <= 0) {
            dispatchTask(runnable, priority);
        } else {
            throttleGroup.submit(runnable, priority);
        }
    }

    private ThrottleGroup<T> getGroup(String group, int limit) {
        // look up an existing group under the read lock first
        Lock lock = this.groupsLock.readLock();
        lock.lock();
        ThrottleGroup<T> throttleGroup;
        try {
            throttleGroup = groups.get(group);
        } finally {
            lock.unlock();
        }

        if (throttleGroup != null) {
            checkLimit(throttleGroup, limit);
            return throttleGroup;
        }

        // group does not exist, trying to add
        lock = this.groupsLock.writeLock();
        lock.lock();
        try {
            throttleGroup = groups.get(group);
            if (throttleGroup != null) {
                checkLimit(throttleGroup, limit);
            } else {
                throttleGroup = new ThrottleGroup<>(this, limit);
                groups.put(group, throttleGroup);
            }
        } finally {
            lock.unlock();
        }

        return throttleGroup;
    }

    private void checkRunnable(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException();
        }
    }

    private void checkShutdown() {
        if (isShutdown()) {
            throw new RejectedExecutionException();
        }
    }

    private void checkLimit(ThrottleGroup<T> throttleGroup, int limit) {
        // Limits are fixed at creation; any mismatch throws, including zero against a positive
        // limit.
        if (throttleGroup != null && limit != throttleGroup.getLimit()) {
            throw new IllegalArgumentException();
        }
    }
}
