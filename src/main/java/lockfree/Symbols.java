package lockfree;

import version.info.CommentFetchCallback;

/**
 * Marker values of the lock-free list operations.
 */
public final class Symbols {
    /** An operation's condition did not hold, so it is not applied. */
    public static final CommentFetchCallback CONDITION_FALSE = new CommentFetchCallback("CONDITION_FALSE", -1);

    /**
     * Holds only marker constants and is never instantiated.
     */
    private Symbols() {
    }
}
