package executor.throttle;

import java.util.concurrent.Executor;

/**
 * Used to execute priority dependent tasks.
 *
 * @param <T> Type of priority window
 */
public interface PrioritizedExecutor<T> extends Executor {

    /**
     * Execute task with priority window.
     *
     * @param runnable task to execute
     * @param priority priority window. Handled in implementation specific way
     */
    void executeWith(Runnable runnable, T priority);

    /**
     * Executes task in group with specified limit. Similar to throttling.
     *
     * @param runnable task to execute
     * @param group    group task belongs to
     * @param limit    if more than 0 given task would be executed with throttling. Throws exception if limit is different
     *                 than group's limit (if group exists).
     */
    void executeInGroup(Runnable runnable, String group, int limit);

    /**
     * Executes task in group with specified limit. Similar to throttling. Besides throttling this method executes task
     * with priority if specified
     *
     * @param runnable task to execute
     * @param group    group task belongs to
     * @param limit    if more than 0 given task would be executed with throttling. Throws exception if limit is different
     *                 than group's limit (if group exists).
     * @param priority task priority. Handled in implementation specific way
     */
    void executeInGroupWith(Runnable runnable, String group, int limit, T priority);

    /*
     * Inherited as reminder.
     */

    /**
     * Executes task with priority null.
     * <p>
     * {@inheritDoc }
     */
    @Override
    void execute(Runnable runnable);

}
