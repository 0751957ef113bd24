package coroutines.internal;

import kotlinx.coroutines.internal.LimitedDispatcherKt;

/**
 * The check every limitedParallelism request goes through.
 */
public final class ParallelismChecks {

    private ParallelismChecks() {
    }

    /** Throws IllegalArgumentException for a parallelism below 1, as kotlinx.coroutines does. */
    public static void checkParallelism(int parallelism) {
        // For example 0 or -1 throws; 1 and above pass.
        LimitedDispatcherKt.checkParallelism(parallelism);
    }
}
