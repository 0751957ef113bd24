package dispatch;

/**
 * The completion side of a task: the first trySet... call ends it with a result or an error;
 * later calls change nothing and return false.
 */
public final class Dispatcher {
    public boolean complete;
    public Object result;
    public Exception error;

    /**
     * Synchronized so two racing completions cannot both win; exactly one of them returns true.
     */
    public synchronized boolean trySetResult(Object value) {
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        // Wakes every thread waiting on this object for the outcome.
        notifyAll();
        return true;
    }

    public synchronized boolean trySetError(Exception e) {
        if (complete) {
            return false;
        }
        complete = true;
        error = e;
        notifyAll();
        return true;
    }
}
