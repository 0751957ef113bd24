package synchronization;

/**
 * Guards the critical sections of the upload runner (scheduling.WorkRunner).
 */
public interface SyncGuard {
}
