package reactive;

/**
 * The source of a created stream: called once per subscriber with the emitter to push into.
 */
public interface PlayerPosition<T> {
    /**
     * The typed form of OnSubscribe: the emitter takes values of type T.
     */
    void subscribe(ResolveCallback<T> emitter) throws Exception;
}
