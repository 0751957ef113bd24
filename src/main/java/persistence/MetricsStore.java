package persistence;

/**
 * The store of the client's health metrics, handed to the upload runner (scheduling.WorkRunner).
 */
public interface MetricsStore {
}
