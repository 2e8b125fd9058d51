/*
 * Adds a thread priority and a task priority to Leveled's level; PriorityTask copies all three.
 */
package app.thread.level;

import queue.leveled.Leveled;

public interface ExecutionLevel extends Leveled {

    /**
     * 线程优先级
     */
    int getThreadPriority();

    /**
     * 任务执行的优先级
     */
    int getPriority();
}
