package app.tracking;

/** Schedules the upload work of stored events (a dependency of the event scheduler). */
public interface ViewabilityTracker {
}
