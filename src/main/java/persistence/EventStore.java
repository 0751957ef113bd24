package persistence;

/**
 * The store of events that wait for upload, handed to the upload runner (scheduling.WorkRunner).
 */
public interface EventStore {
}
