package progress;

/**
 * Receives the result of a progress request (e.g. a cumulative reward state).
 */
public interface ProgressConsumer {
    /**
     * Typed as Object; the receiver casts it to what its request yields.
     */
    void onResult(Object result);
}
