package tasks;

/**
 * Hears that a background task ended: whether it succeeded, what it gave, and a flag its maker
 * passes on.
 */
public interface TaskCallback {
    /**
     * The flag is not read here. Its meaning lies with whoever made the task.
     */
    void onTaskDone(boolean success, Object result, boolean flag);
}
