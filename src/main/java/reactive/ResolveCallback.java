package reactive;

/**
 * The emitter a stream source pushes its values, error or completion into.
 */
public interface ResolveCallback<T> {
    /**
     * Sources should check isDisposed before pushing; nothing here stops late values.
     */
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();

    /**
     * True once the subscriber no longer wants values.
     */
    boolean isDisposed();
}
