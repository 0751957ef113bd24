package lockfree;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A node of a lock-free linked list; next is swapped atomically through NEXT (it may hold an
 * operation in progress instead of a node).
 */
public class LinkedNode {
    public static final AtomicReferenceFieldUpdater<LinkedNode, Object> NEXT =
            AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "next");

    /**
     * next starts at the node itself; change it only through NEXT so updates stay atomic.
     */
    public volatile Object next = this;
}
