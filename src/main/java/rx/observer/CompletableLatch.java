package rx.observer;

/**
 * A waiter that a stream releases once it ends.
 */
public interface CompletableLatch {
    /**
     * Releases the waiter when the stream ends.
     */
    void countDown();
}
