package scheduling;

/**
 * Schedules the upload work of the upload runner (WorkRunner).
 */
public interface WorkScheduler {
}
