package queue;

/** A plain queue of objects: offer, poll (null when empty), isEmpty and clear. */
public interface SimpleQueue {
    boolean offer(Object element);

    /**
     * Returns null when the queue is empty, so a null element cannot be told apart from an empty
     * queue.
     */
    Object poll();

    boolean isEmpty();

    void clear();
}
