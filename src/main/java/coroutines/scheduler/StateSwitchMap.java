/*
 * Maps each WorkerState ordinal to a fixed case number from 1 to 5, so switches over worker states
 * can use int cases; unmapped slots stay 0.
 */
package coroutines.scheduler;

public abstract class StateSwitchMap {
    // Maps WorkerState ordinals to switch case indices.
    public static final int[] $SwitchMap$coroutines$scheduler$WorkerState;

    static {
        int[] map = new int[WorkerState.values().length];
        try {
            // Each entry is guarded, so a constant absent at run time leaves its slot 0 instead of
            // failing class init; PARKING, ordinal 2, maps to 1.
            map[WorkerState.PARKING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[WorkerState.BLOCKING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[WorkerState.DORMANT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[WorkerState.TERMINATED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$coroutines$scheduler$WorkerState = map;
    }
}
