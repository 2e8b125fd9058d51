package app.thread.level;

/**
 * Submitted, accepted, handed-off, rejected and queued calls run on the submitting thread; started
 * and finished run on the worker thread. A rejected task may still run, since the pool queued it.
 */
public interface SchedulerListener {
	/**
	 * @param t task
	 */
	public void onTaskQueued(PriorityTask t);

	/**
	 * @param t task
	 * @param level The level that takes this task
	 */
	public void onTaskAccepted(PriorityTask t, int level);

	/**
	 * @param t task
	 * @param level The level that takes this task
	 * @param thread Thread running this task
	 */
	public void onTaskStarted(PriorityTask t, int level, Thread thread);

	/**
	 * @param t task
	 * @param level The level that takes this task
	 * @param e The throwable if it failed
	 */
	public void onTaskFinished(PriorityTask t, int level, Throwable e);

	/**
	 * @param t task
	 */
	public void onTaskSubmitted(PriorityTask t);

	/**
	 * @param t task
	 * @param level The level that takes this task
	 */
	public void onTaskHandedOff(PriorityTask t, int level);

	/**
	 * @param t task
	 * @param level The level that takes this task
	 */
	public void onTaskRejected(PriorityTask t, int level);
}
