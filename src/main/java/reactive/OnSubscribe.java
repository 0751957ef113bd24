package reactive;

/**
 * The source of a created stream: called once per subscriber with the emitter to push into.
 */
public interface OnSubscribe {
    /**
     * May throw. It is called once per subscriber, so each subscriber gets its own run.
     */
    void subscribe(Emitter emitter) throws Exception;
}
