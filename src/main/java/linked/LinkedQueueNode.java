package linked;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A node of a lock-free linked queue: its value and (as the reference) the next node.
 */
public final class LinkedQueueNode extends AtomicReference<LinkedQueueNode> {
    public Object value;

    public LinkedQueueNode() {
    }

    public LinkedQueueNode(Object value) {
        this.value = value;
    }

    /** The value, which the node then no longer keeps. */
    public Object getAndNullValue() {
        // Clearing it lets the value be collected while the node stays in the queue.
        Object temp = value;
        value = null;
        return temp;
    }

    /**
     * Volatile read; null until a next node is set.
     */
    public LinkedQueueNode lvNext() {
        return get();
    }
}
