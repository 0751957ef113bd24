package tasks;

/**
 * What a TaskSource pushes its value, error or completion into.
 */
public interface TaskEmitter<T> {
    void onNext(T value);

    /**
     * Ends the stream. In a TaskChain, later calls are dropped.
     */
    void onError(Throwable error);

    void onComplete();
}
