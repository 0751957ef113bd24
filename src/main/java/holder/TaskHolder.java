package holder;

/**
 * Holds the action that a posted task runs.
 */
public final class TaskHolder {
    public final Object target;

    public TaskHolder(Object target) {
        this.target = target;
    }
}
