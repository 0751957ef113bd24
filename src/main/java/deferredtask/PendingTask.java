package deferredtask;

/**
 * A task waiting in a deferred queue until the queue is drained.
 */
public interface PendingTask {
    /**
     * Runs when the queue is drained, not when the task is posted.
     */
    void execute();
}
