package app.coroutines;

import lockfree.LinkedNode;

/**
 * A node being added to an owner's list: once it is linked in after a node, resume links it on to
 * the node that followed (unless it was linked already).
 */
public class ErrorRetryClickListener extends LinkedNode {
    public final void resume(VideoCompletionListener next) {
        // Succeeds only while NEXT still points at this node itself; if it was linked already,
        // nothing changes.
        NEXT.compareAndSet(this, this, next);
    }
}
