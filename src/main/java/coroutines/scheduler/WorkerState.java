/*
 * The five states a scheduler worker can be in.
 */
package coroutines.scheduler;

public enum WorkerState {
    CPU_ACQUIRED,
    BLOCKING,
    PARKING,
    DORMANT,
    TERMINATED
}
