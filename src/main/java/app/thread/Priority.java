/*
 * Five execution levels. Each one bundles three values: a task priority that orders tasks within a
 * level, an Android thread priority, and a pool level index. IMMEDIATE alone maps to level 1, and
 * LOW and LOWEST carry background thread priority.
 */
package app.thread;

import android.os.Process;

import app.thread.level.ExecutionLevel;

/**
 * 优先级分5个级别
 * <br>  1. 最高
 * <br>  2. 高
 * <br>  3. 普通
 * <br>  4. 低
 * <br>  5. 最低: 后台线程优先级，优先级也最低
 */
public enum Priority implements ExecutionLevel {
    IMMEDIATE(2, Process.THREAD_PRIORITY_DEFAULT, 1),

    HIGH(1, Process.THREAD_PRIORITY_DEFAULT, 0),

    NORMAL(0, Process.THREAD_PRIORITY_DEFAULT, 0),

    LOW(-1, Process.THREAD_PRIORITY_BACKGROUND, 0),

    LOWEST(-2, Process.THREAD_PRIORITY_BACKGROUND, 0);

    private int priority;
    private int level;
    private int threadPriority;

    /**
     * Arguments come in the order priority, thread priority, level, so IMMEDIATE(2, DEFAULT, 1)
     * has priority 2 and level 1.
     */
    Priority(int priority, int threadPriority, int level){
        this.level = level;
        this.priority = priority;
        this.threadPriority = threadPriority;

    }

    @Override
    public int getThreadPriority() {
        return threadPriority;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
