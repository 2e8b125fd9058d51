/*
 * Per-level sizing for a LevelPool: core and maximum thread counts, the idle keep-alive stored in
 * nanoseconds, and whether core threads may time out.
 */
package app.thread.level;

import java.util.concurrent.TimeUnit;

public class QueueConfig {
	public final int coreSize;
	public final int maxSize;
	public final long keepAliveNanos;
	public final boolean allowCoreTimeout;

	public QueueConfig(int coreSize, int maxSize, long keepAliveTime,
			TimeUnit unit, boolean allowCoreTimeout) {
		this.coreSize = coreSize;
		this.maxSize = maxSize;
		this.keepAliveNanos = unit.toNanos(keepAliveTime);
		this.allowCoreTimeout = allowCoreTimeout;

		// Rejects a negative core size, a non-positive max, a max below core, and a negative
		// keep-alive.
		if (coreSize < 0 || maxSize <= 0 || maxSize < coreSize
				|| keepAliveTime < 0) {
			throw new IllegalArgumentException();
		}
	}
}
