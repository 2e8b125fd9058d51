package executor.throttle;

import java.util.concurrent.Executor;

/**
 * Used by {@link PrioritizedExecutorService} to handle priorities in any way implementation wants.
 *
 * @param <T> Type of priority window
 */
public interface TaskDispatcher<T> {

    /**
     * Dispatches the task to the target executor, handling the given priority.
     *
     * @param target   target executor
     * @param runnable task to execute
     * @param priority task priority
     */
    void dispatch(Executor target, Runnable runnable, T priority);

}
