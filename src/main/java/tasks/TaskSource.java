package tasks;

/**
 * The source of a TaskChain: called once per subscription with the emitter to push into.
 */
public interface TaskSource<T> {
    /**
     * An exception thrown here reaches the chain's error path and is logged.
     */
    void subscribe(TaskEmitter<T> emitter) throws Exception;
}
