/*
 * Joins the ExecutorService lifecycle methods with LevelExecutor's level-aware submission in a
 * single type.
 */
package app.thread.level;

import java.util.concurrent.ExecutorService;

public interface LevelExecutorService extends ExecutorService, LevelExecutor {
}
