/*
 * Wraps a Runnable with a level, a priority and a thread priority copied once from an
 * ExecutionLevel, plus a sequence set at dispatch. It orders tasks for the leveled queue: higher
 * level first, then higher priority, then lower sequence.
 */
package app.thread.level;

public class PriorityTask implements ExecutionLevel, Runnable, Comparable<PriorityTask> {
	private int threadPriority;
	private Runnable runnable;
	private int level;
	private int priority;
	private long sequence;

	public PriorityTask(Runnable delegate) {
		this(delegate, null);
	}

	@Override
	public int getThreadPriority() {
		return threadPriority;
	}

	public Runnable getRunnable() {
		return runnable;
	}

	public long getSequence() {
		return sequence;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public void run() {
		runnable.run();
	}

	@Override
	public String toString() {
		return "Runnable = "+this.runnable+", Level = "+this.level+", Priority = "+this.priority+", ThreadPriority = "+this.threadPriority+", Sequence = "+this.sequence;
	}

	public PriorityTask(Runnable delegate, ExecutionLevel level) {
		runnable = delegate;
		// A null level leaves level, priority and thread priority all at 0.
		if (null != level) {
			this.level = level.getLevel();
			this.priority = level.getPriority();
			this.threadPriority = level.getThreadPriority();
		}
	}

	public void setSequence(long sequence) {
		this.sequence = sequence;
	}

	/**
	 * 对任务进行排序
	 * <br>  1. 先按照task level进行排序
	 * <br>  2. 再按照优先级排序
	 * <br>  3. 优先级相同则根据序号进行先进先执行
	 */
	@Override
	public int compareTo(PriorityTask o) {
		if (this.level != o.getLevel()) {
			// Negated difference: comparing level 1 against level 0 gives (1 - 0) * -1 = -1, so
			// the level-1 task sorts first.
			return (this.level - o.getLevel()) * -1;
		} else if(this.priority != o.getPriority()) {
			return (this.priority - o.getPriority()) * -1;
		}
		// Sequences 5 and 9 give -4, so the earlier submission sorts ahead.
		return (int) (this.sequence - o.getSequence());
	}

}
