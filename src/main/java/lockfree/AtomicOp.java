package lockfree;

import java.util.concurrent.atomic.AtomicReference;

import version.info.CommentFetchCallback;

/**
 * A lock-free operation on a linked node: prepare decides (null: go ahead, else the reason not
 * to), the first decision wins for all threads, and complete applies it.
 */
public abstract class AtomicOp {
    /**
     * A private sentinel, so that a null decision can mean success.
     */
    private static final Object UNDECIDED = new Object();

    private final AtomicReference<Object> consensus = new AtomicReference<>(UNDECIDED);

    public abstract CommentFetchCallback prepare(Object affected);

    public abstract void complete(Object affected, Object failure);

    public final boolean isDecided() {
        return consensus.get() != UNDECIDED;
    }

    /** Decides (once) and completes the operation; the decision, null on success. */
    public final Object perform(Object affected) {
        Object decision = consensus.get();
        if (decision == UNDECIDED) {
            Object prepared = prepare(affected);
            // Another thread decided first, so its decision is taken instead and every thread
            // completes alike.
            if (!consensus.compareAndSet(UNDECIDED, prepared)) {
                prepared = consensus.get();
            }
            decision = prepared;
        }
        // complete runs on every call of perform, even after the decision, so it must bear
        // repeats.
        complete(affected, decision);
        return decision;
    }
}
