/*
 * Executor that also accepts a SchedulerListener, a default level, and submissions tagged with an
 * ExecutionLevel.
 */
package app.thread.level;

import java.util.concurrent.Executor;

public interface LevelExecutor extends Executor {
	void setListener(SchedulerListener l);
	void setDefaultLevel(ExecutionLevel defaultLevel);
	void executeWithLevel(Runnable command, ExecutionLevel level);
}
