package executor.throttle;

import java.util.concurrent.ExecutorService;

/**
 * ExecutorService for executing priority dependent tasks.
 * <p>
 * In order to set priority window a {@link TaskDispatcher} must be set.
 *
 * @param <T> Type of used priority window
 */
public interface PrioritizedExecutorService<T> extends ExecutorService, PrioritizedExecutor<T> {

    /**
     * Task dispatcher resolves priority for the task.
     *
     * @param dispatcher dispatcher to use, may be null
     * @see TaskDispatcher
     */
    void setDispatcher(TaskDispatcher<T> dispatcher);
}
