/*
 * Creates threads named with the given prefix plus a counter starting at 1, for example
 * sample_common#1, then sample_common#2. Each Runnable is wrapped so the new thread first sets its
 * own Android priority to background and then runs the target.
 */
package app.thread.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
		private static class PriorityRunnable implements Runnable {
			private Runnable target;
			PriorityRunnable(Runnable target) {
				this.target = target;
			}
			
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				target.run();
			}
			
		}

        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public NamedThreadFactory(String threadName) {
            this.namePrefix = "sample_"+threadName+"#";
        }

        @Override
        public Thread newThread(Runnable r) {
        	PriorityRunnable priorityRunnable = new PriorityRunnable(r);
            return new Thread(priorityRunnable, namePrefix + threadNumber.getAndIncrement());
        }
    }
