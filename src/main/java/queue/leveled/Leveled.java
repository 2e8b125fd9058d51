/*
 * Gives the priority level carried by an element of a leveled queue.
 */
package queue.leveled;

public interface Leveled {
    public int getLevel();
}
