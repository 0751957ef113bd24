package helpers;

import android.os.SystemClock;

/**
 * A clock that only moves forward: milliseconds since boot.
 */
public final class MonotonicClock {
    public final int kind;

    public MonotonicClock(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
