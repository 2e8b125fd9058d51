/*
 * Holder class with only a private constructor, so it cannot be instantiated.
 */
package app.thread;

public final class ThreadUtils {
	
	private ThreadUtils() {
		
	}
}
