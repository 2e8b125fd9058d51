/*
 * A priority blocking queue whose consumers ask for a minimum level. A take or poll at level i
 * removes the heap head only when the head's getLevel() is at least i, so level 0 accepts
 * anything. Each level has its own Condition and waiting count on the shared lock, plus a small
 * side queue that offerLevel fills to hand an element straight to consumers already blocked on
 * that level. tryPoll serves the side queue before the heap.
 */
package queue.leveled;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class LeveledPriorityQueue<E extends Leveled> extends PriorityBlockingQueue<E> implements LeveledBlockingQueue<E> {

    private int levelCount;
    private Condition[] conditions;
    private int[] waiting;
    private Queue<E>[] queues;

    private void checkLevel(int i) {
        // Valid levels run from 0 to levelCount minus 1.
        if (i < 0 || i >= levelCount) {
            throw new IllegalArgumentException("Level is " + levelCount + ", request is " + i);
        }
    }

    private E tryPoll(int i) {
        // Elements handed over by offerLevel come first, whatever the heap holds.
        E poll = queues[i].poll();
        if (poll != null) {
            return poll;
        }

        if (this.size <= 0) {
            return null;
        }

        // take the head only if its level reaches the requested one
        if (i <= ((E) queue[0]).getLevel()) {
            E head = dequeue();
            // the new head may suit consumers of levels the old one did not reach
            for (int l = 0; this.size > 0 && l <= ((E) queue[0]).getLevel(); ++l) {
                conditions[l].signal();
            }
            return head;
        }

        return null;
    }

    private void initLevels(int levels) {
        if (levels < 0) {
            throw new IllegalArgumentException();
        }

        this.levelCount = levels;
        conditions = new Condition[levelCount];
        for (int i = 0; i < levelCount; ++i) {
            conditions[i] = lock.newCondition();
        }

        waiting = new int[levelCount];

        queues = new Queue[levelCount];
        for (int i = 0; i < levelCount; ++i) {
            queues[i] = new ArrayDeque<E>(2);
        }
    }

    @Override
    public E takeLevel(int level) throws InterruptedException {
        checkLevel(level);

        E item;
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {

            // The waiting count tells offerLevel how many direct handoffs this level can take. The
            // decrement in finally keeps it right when await is interrupted.
            ++waiting[level];
            // The loop checks again after each wakeup, because another consumer may already have
            // taken the element that caused the signal.
            while ((item = tryPoll(level)) == null) {
                conditions[level].await();
            }
        } finally {
            --waiting[level];
            lock.unlock();
        }
        return item;
    }

    @Override
    public E take() throws InterruptedException {
        // The plain take, poll and peek methods use level 0, which accepts an element of any
        // level.
        return this.takeLevel(0);
    }

    public LeveledPriorityQueue(int levels) {
        super();
        initLevels(levels);
    }

    public LeveledPriorityQueue(int levels, int initialCapacity, Comparator<? super E> comparator) {
        super(initialCapacity, comparator);
        initLevels(levels);
    }

    @Override
    public E peek(int level) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (size == 0) {
                return null;
            } else {
                E front = (E) queue[0];
                int firstLevel = front.getLevel();
                // For example, with a head of level 2, peek(1) and peek(2) return it, and peek(3)
                // returns null.
                if (level <= firstLevel) {
                    return front;
                } else {
                    return null;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll() {
        return this.pollLevel(0);
    }

    @Override
    public E pollLevel(int level) {
        checkLevel(level);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return tryPoll(level);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        return this.pollLevelTimed(0, timeout, unit);
    }

    @Override
    public E pollLevelTimed(int level, long timeout, TimeUnit unit) throws InterruptedException {
        checkLevel(level);

        long nanos = unit.toNanos(timeout);
        E item;

        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            ++waiting[level];
            // awaitNanos returns the time left, so the loop stops once that reaches zero, and item
            // is still null.
            while ((item = tryPoll(level)) == null && nanos > 0L) {
                nanos = conditions[level].awaitNanos(nanos);
            }
        } finally {
            --waiting[level];
            lock.unlock();

        }
        return item;
    }

    @Override
    public E peek() {
        return this.peek(0);
    }

    @Override
    public boolean offer(E e) {
        if (e == null) {
            throw new NullPointerException();
        }

        int level = e.getLevel();
        this.checkLevel(level);

        final ReentrantLock lock = this.lock;
        lock.lock();
        int n, cap;
        Object[] array;
        // Size and array are read again on each pass, so the loop ends only once the array is
        // longer than size.
        while ((n = this.size) >= (cap = (array = this.queue).length)) {
            tryGrow(array, cap);
        }

        try {
            Comparator<? super E> cmp = comparator();
            if (cmp == null) {
                siftUpComparable(n, e, array);
            } else {
                siftUpUsingComparator(n, e, array, cmp);
            }
            this.size = n + 1;
            // Every level up to the element's own level may accept it, so one waiter on each is
            // signalled. For example, an element of level 2 wakes levels 0, 1 and 2.
            for (int i = 0; i <= level; ++i) {
                conditions[i].signal();
            }
        } finally {
            lock.unlock();
        }


        return true;
    }

    @Override
    public boolean offerLevel(E e, int level) {
        if (e == null) {
            throw new NullPointerException();
        }

        checkLevel(level);
        checkLevel(e.getLevel());

        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int w = waiting[level];
            Queue<E> queue = queues[level];
            // The element is accepted only while blocked consumers outnumber the elements held for
            // them. For example, with two consumers waiting on level 1 and one element already
            // held, one more offer succeeds and the next returns false. A rejected element is not
            // put into the heap.
            if (w > 0 && queue.size() < w) {
                queue.offer(e);
                conditions[level].signal();
            } else {
                return false;
            }
        } finally {
            lock.unlock();
        }

        return true;
    }

}
