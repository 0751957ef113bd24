package rx.observer;

/**
 * Receives the error that ended a stream.
 */
public interface ErrorAware {
    /**
     * Takes the error that ended the stream.
     */
    void setError(Throwable error);
}
