/*
 * Static shortcuts onto the shared executors from ThreadPools. Most methods forward a Runnable to
 * the queued executor, optionally with a Priority, a group name and a concurrent task count.
 * getExecutorService instead hands out the separate cached pool. Group overloads without a count
 * pass 1, and executeDefault uses the group named by DEFAULT_GROUP.
 */
package app.thread;

import app.thread.pool.ThreadPools;

import java.util.concurrent.Executor;

public class TaskExecutor {

    public static final String DEFAULT_GROUP = "default";

    // 默认normal线程
    public static void execute(Runnable command) {
        ThreadPools.getQueuedExecutor().execute(command);
    }


    public static void executeDefault(Runnable command) {
        ThreadPools.getQueuedExecutor().executeInGroup(command, DEFAULT_GROUP, 1);
    }

    public static void executeWithPriority(Runnable command, Priority priority) {
        ThreadPools.getQueuedExecutor().executeWith(command, priority);
    }

    public static Executor getExecutor(){
         return ThreadPools.getQueuedExecutor();
    }

    /**
     * 在指定的分组中执行
     */
    public static void executeInGroupWithLevel(Runnable command, String group, int concurrentTaskCount) {
        ThreadPools.getQueuedExecutor().executeInGroup(command, group, concurrentTaskCount);
    }

    /**
     * 在分组中执行任务，能设定执行优先级
     */
    public static void executeInGroupWithLevelAndPriority(Runnable command, Priority priority, String group, int concurrentTaskCount) {
        // executeInGroupWith takes its arguments in the order command, group, count, priority,
        // which differs from this method's parameter order.
        ThreadPools.getQueuedExecutor().executeInGroupWith(command ,group ,concurrentTaskCount ,priority);
    }


    public static void executeInGroup(Runnable command, String group) {
        ThreadPools.getQueuedExecutor().executeInGroup(command, group, 1);
    }


    /**
     * 在分组中执行任务，能设定执行优先级
     */
    public static void executeInGroupWithPriority(Runnable command, String group, Priority priority) {
        ThreadPools.getQueuedExecutor().executeInGroupWith(command ,group ,1 ,priority);
    }



    /**
     * Returns the unbounded cached ThreadPoolExecutor, which has no levels or groups, not the
     * leveled executor that getExecutor returns.
     */
    public static Executor getExecutorService(){
        return ThreadPools.getCachedExecutor();
    }

}
