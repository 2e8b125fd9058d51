/*
 * Keeps elements in a binary min-heap in the array queue, guarded by one ReentrantLock that each
 * method reading or changing the heap takes. offer sifts the new element up from slot size, and
 * dequeue moves the last element to the root and sifts it down. Heap order comes from the
 * comparator when it is set, otherwise from the elements' Comparable. Every offer signals notEmpty
 * once, waking one waiter in take or timed poll. Since the queue is unbounded, put and the timed
 * offer never block.
 */
package queue.leveled;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Unbounded blocking queue over a binary heap, ordered by the comparator or the elements' natural
 * order. The lock, the heap array, its size and the heap helpers are open to subclasses in this
 * package, so that LeveledPriorityQueue can take from the heap under its own conditions.
 */
public class PriorityBlockingQueue<E> extends AbstractQueue<E> implements BlockingQueue<E> {

    private static final int DEFAULT_CAPACITY = 11;

    /**
     * Package-visible so code in this package can hold it across dequeue calls.
     */
    final ReentrantLock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();
    private final Comparator<? super E> comparator;
    /**
     * Slots 0..size-1 hold the heap, with each parent at (k-1)/2 no greater than its child. Slots
     * from size up are null.
     */
    Object[] queue;
    int size;

    public PriorityBlockingQueue() {
        this(DEFAULT_CAPACITY, null);
    }

    public PriorityBlockingQueue(int initialCapacity, Comparator<? super E> comparator) {
        // A capacity of zero or less is rejected.
        if (initialCapacity < 1) {
            throw new IllegalArgumentException();
        }
        this.queue = new Object[initialCapacity];
        this.comparator = comparator;
    }

    public Comparator<? super E> comparator() {
        return comparator;
    }

    /**
     * Must be called holding lock; replaces the heap array by a larger copy unless another
     * thread has grown it already.
     */
    void tryGrow(Object[] array, int oldCap) {
        // Grows only if array is still the current one. Below 64 the array gains oldCap + 2 slots
        // (11 becomes 24); from 64 on it gains half (64 becomes 96).
        if (queue == array) {
            queue = Arrays.copyOf(array, oldCap + (oldCap < 64 ? oldCap + 2 : oldCap >> 1));
        }
    }

    /**
     * Must be called holding lock; removes and returns the head of the heap, or null.
     */
    @SuppressWarnings("unchecked")
    E dequeue() {
        // n is the index of the last element and is -1 when the queue is empty, which yields null.
        int n = size - 1;
        if (n < 0) {
            return null;
        }
        Object[] array = queue;
        E result = (E) array[0];
        E last = (E) array[n];
        // Clears the vacated slot so slots past size stay null.
        array[n] = null;
        size = n;
        // When n is 0 the removed element was the only one, so there is nothing to sift.
        if (n > 0) {
            siftDown(0, last, array, n);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    static <T> void siftUpComparable(int k, T x, Object[] array) {
        // Without a comparator each element must be Comparable. Otherwise this cast throws
        // ClassCastException, even for the first element.
        Comparable<? super T> key = (Comparable<? super T>) x;
        while (k > 0) {
            // Parent index, for example k = 5 gives 2.
            int parent = (k - 1) >>> 1;
            Object e = array[parent];
            // Stops at the first parent that is not greater, so an equal element stays below its
            // parent.
            if (key.compareTo((T) e) >= 0) {
                break;
            }
            // Moves the parent down into the hole; x is written once, at the final slot.
            array[k] = e;
            k = parent;
        }
        array[k] = key;
    }

    @SuppressWarnings("unchecked")
    static <T> void siftUpUsingComparator(int k, T x, Object[] array, Comparator<? super T> cmp) {
        while (k > 0) {
            int parent = (k - 1) >>> 1;
            Object e = array[parent];
            if (cmp.compare(x, (T) e) >= 0) {
                break;
            }
            array[k] = e;
            k = parent;
        }
        array[k] = x;
    }

    @SuppressWarnings("unchecked")
    private int compare(Object a, Object b) {
        return comparator != null ? comparator.compare((E) a, (E) b) : ((Comparable<Object>) a).compareTo(b);
    }

    private void siftDown(int k, E x, Object[] array, int n) {
        // Indices from half on are leaves; with n = 6 those are 3, 4 and 5.
        int half = n >>> 1;
        while (k < half) {
            int child = (k << 1) + 1;
            int right = child + 1;
            // Picks the smaller child; the right child counts only while its index is below n.
            if (right < n && compare(array[child], array[right]) > 0) {
                child = right;
            }
            if (compare(x, array[child]) <= 0) {
                break;
            }
            array[k] = array[child];
            k = child;
        }
        array[k] = x;
    }

    @Override
    public boolean offer(E e) {
        // Null is refused because dequeue uses null to signal an empty heap.
        if (e == null) {
            throw new NullPointerException();
        }
        lock.lock();
        try {
            while (size >= queue.length) {
                tryGrow(queue, queue.length);
            }
            if (comparator == null) {
                siftUpComparable(size, e, queue);
            } else {
                siftUpUsingComparator(size, e, queue, comparator);
            }
            size++;
            // Called while the lock is still held; wakes one waiter per added element.
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public void put(E e) {
        offer(e);
    }

    @Override
    public boolean offer(E e, long timeout, TimeUnit unit) {
        // Timeout and unit are ignored because offer never waits.
        return offer(e);
    }

    @Override
    public E poll() {
        lock.lock();
        try {
            return dequeue();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E take() throws InterruptedException {
        // An interrupt while waiting for the lock or the condition ends the call with
        // InterruptedException.
        lock.lockInterruptibly();
        try {
            E result;
            // Re-checks after each wake-up, since another taker may have emptied the heap first.
            while ((result = dequeue()) == null) {
                notEmpty.await();
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        lock.lockInterruptibly();
        try {
            E result;
            // awaitNanos returns the time left. When it reaches zero the loop ends and null is
            // returned; a zero timeout makes one attempt without waiting.
            while ((result = dequeue()) == null && nanos > 0L) {
                nanos = notEmpty.awaitNanos(nanos);
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public E peek() {
        lock.lock();
        try {
            return size == 0 ? null : (E) queue[0];
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        lock.lock();
        try {
            return size;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int remainingCapacity() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int drainTo(Collection<? super E> c) {
        return drainTo(c, Integer.MAX_VALUE);
    }

    @Override
    public int drainTo(Collection<? super E> c, int maxElements) {
        // Draining the queue into itself is refused.
        if (c == this) {
            throw new IllegalArgumentException();
        }
        int n = 0;
        E e;
        // Each element is taken by its own poll, with the lock released in between, so offers can
        // interleave. A maxElements of zero or less takes nothing.
        while (n < maxElements && (e = poll()) != null) {
            c.add(e);
            n++;
        }
        return n;
    }

    /**
     * Iterates over a snapshot of the heap, in no particular order.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Iterator<E> iterator() {
        lock.lock();
        try {
            // Copies only the first size slots, so later changes to the queue are not seen by the
            // iterator.
            return Arrays.asList((E[]) Arrays.copyOf(queue, size)).iterator();
        } finally {
            lock.unlock();
        }
    }
}
