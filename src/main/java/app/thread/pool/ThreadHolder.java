/*
 * Mutable pairing of a name and an int priority with a HandlerThread. The thread field stays null
 * until setThread is called; nothing here creates, names or starts the thread.
 */
package app.thread.pool;

import android.os.HandlerThread;

/**
 * 线程持有者
 */
public class ThreadHolder {
    private HandlerThread thread;
    private int priority;
    private String name;

    public ThreadHolder(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public HandlerThread getThread() {
        return thread;
    }

    public String getName() {
        return name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setThread(HandlerThread thread) {
        this.thread = thread;
    }
}
