package continuation;

/**
 * A step run after a task ends, given that task; what it returns becomes the next task's result.
 */
public interface ContinuationStep {
    /**
     * Runs with the finished task passed in; may throw any exception.
     */
    Object then(Object task) throws Exception;
}
