package httputil;

import java.util.concurrent.TimeUnit;

/**
 * Checks a timeout and gives it in whole milliseconds.
 */
public final class TimeoutUtil {
    private TimeoutUtil() {
    }

    public static int checkDuration(String name, long duration, TimeUnit unit) {
        if (duration < 0) {
            throw new IllegalArgumentException(name + " < 0");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        // toMillis truncates: 500 microseconds becomes 0 ms, which would read as no timeout, so a
        // positive duration that rounds to 0 is rejected.
        long millis = unit.toMillis(duration);
        // The millisecond value must fit an int.
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(name + " too large.");
        }
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException(name + " too small.");
        }
        return (int) millis;
    }
}
