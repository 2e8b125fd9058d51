package queue.leveled;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Blocking queue where consumers wait on a level and only take elements whose level is at least
 * that level; level 0 accepts every element.
 */
public interface LeveledBlockingQueue<E> extends BlockingQueue<E> {
    /**
     * Retrieves and removes the head of this queue, or returns <tt>null</tt> if this queue has no
     * elements with an appropriate priority level.
     *
     * @param level the priority level
     * @return the head of this queue, or <tt>null</tt> if this queue is empty
     */
    E pollLevel(int level);

    /**
     * Retrieves and removes the head of this queue, waiting up to the specified wait time if necessary for an element of the queue of the
     * specified <tt>level</tt> to become available.
     *
     * @param level   the priority level
     * @param timeout how long to wait before giving up, in units of <tt>unit</tt>
     * @param unit    a {@code TimeUnit} determining how to interpret the timeout parameter
     * @return the head of this queue, or <tt>null</tt> if the specified waiting time elapses before an element is available
     * @throws InterruptedException if interrupted while waiting
     */
    E pollLevelTimed(int level, long timeout, TimeUnit unit) throws InterruptedException;

    /**
     * Hands the specified element directly to consumers waiting on the given level, without waiting. Succeeds only
     * while consumers are waiting on that level and fewer elements are held for it than consumers are waiting.
     *
     * @param element the element to add
     * @param level   the priority level
     * @return <tt>true</tt> if the element was added to this queue, else <tt>false</tt>
     */
    boolean offerLevel(E element, int level);

    /**
     * Retrieves and removes the head of this queue, waiting if necessary until an element with an appropriate priority level become
     * available.
     *
     * @param level the priority level
     * @return the head of this queue
     * @throws InterruptedException if interrupted while waiting
     */
    E takeLevel(int level) throws InterruptedException;

    /**
     * Returns, but does not remove, the head of this queue, or returns <tt>null</tt> if this queue has no elements with an appropriate
     * priority level.
     *
     * @param level the priority level
     *
     * @return the head of this queue, or <tt>null</tt> if this queue is empty
     */
    E peek(int level);
}
