package bolts;

/**
 * An executor refused to run a task's continuation.
 */
public class ExecutorException extends RuntimeException {
    /**
     * The cause is what the executor threw when given the continuation.
     */
    public ExecutorException(Exception cause) {
        super("An exception was thrown by an Executor", cause);
    }
}
