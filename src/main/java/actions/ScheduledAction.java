package actions;

/**
 * Work that a scheduled task carries out when its time comes.
 */
public interface ScheduledAction {
    /**
     * Runs the task's work when it comes due.
     */
    void perform();
}
