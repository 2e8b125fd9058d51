/*
 * Forwards the lifecycle and execute calls of an ExecutorService to a wrapped delegate. The submit
 * and invoke methods inherited from AbstractExecutorService wrap tasks and pass them to execute,
 * so a subclass that overrides execute changes how every task reaches the delegate.
 */
package executor.throttle;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class DelegatingExecutorService extends AbstractExecutorService {

    /**
     * Not final, and subclasses read it directly.
     */
    protected ExecutorService delegate;

    public DelegatingExecutorService(ExecutorService delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public void execute(Runnable runnable) {
        delegate.execute(runnable);
    }

    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }
}
