package jsbridge;

/**
 * Where the answer to one script call goes (back to the calling page). send is the same as track;
 * flush delivers answers held back, if the implementation holds any.
 */
public interface ClickTracker {
    void track(ClickEvent event);

    /**
     * Implementations need only track: send and report route to it, and finish routes to release,
     * unless overridden.
     */
    default void send(ClickEvent event) {
        track(event);
    }

    default void flush() {
    }

    /** Same as track. */
    default void report(ClickEvent event) {
        track(event);
    }

    /** The page is gone or answered: later answers are dropped (for implementations that hold the page). */
    default void release() {
    }

    /** Same as release. */
    default void finish() {
        release();
    }
}
