/*
 * Guards a lock-free link change on the owner still being in an expected state: prepare decides
 * the outcome, and complete swaps this operation out of the affected node's next pointer.
 */
package app.coroutines

import lockfree.AtomicOp
import lockfree.LinkedNode
import lockfree.Symbols
import version.info.CommentFetchCallback

class ContinuationNode(@JvmField val queue: ErrorRetryClickListener, @JvmField val owner: AnimEndListener, @JvmField val expected: OwnerState) : AtomicOp() {
    @JvmField
    var handle: VideoCompletionListener? = null

    /**
     * Returning null lets the operation succeed. The identity check means an equal but distinct
     * state object still fails.
     */
    override fun prepare(affected: Any?): CommentFetchCallback? {
        return if (owner.state() === expected) null else Symbols.CONDITION_FALSE
    }

    override fun complete(affected: Any?, failure: Any?) {
        val affectedNode = affected as LinkedNode
        val success = failure == null
        // On success the node links to queue; on failure it links to handle, or stays untouched
        // when handle is null.
        val node: Any = if (success) queue else handle ?: return
        while (!LinkedNode.NEXT.compareAndSet(affectedNode, this, node)) {
            // Another thread already replaced this operation; nothing left to do
            if (LinkedNode.NEXT.get(affectedNode) !== this) return
        }
        if (success) queue.resume(handle!!)
    }
}
