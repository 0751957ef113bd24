package util;

/**
 * The wall clock of the transport timings: milliseconds since the epoch.
 */
public final class TimeProvider {
    public final int kind;

    public TimeProvider(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        // Wall-clock time, so it can jump when the device clock is changed.
        return System.currentTimeMillis();
    }
}
