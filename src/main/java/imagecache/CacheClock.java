package imagecache;

import android.os.SystemClock;

/**
 * The clock of the cache and transport timings: time since boot, not counting deep sleep.
 */
public final class CacheClock {
    public final int kind;

    public CacheClock(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        // uptimeMillis pauses during deep sleep, so intervals spanning sleep come out short.
        return SystemClock.uptimeMillis();
    }
}
