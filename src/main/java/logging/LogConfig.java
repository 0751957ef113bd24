package logging;

import android.util.Log;

/**
 * Which log levels the image cache writes: {@link #delegate} is the one in use; levels below its
 * minimum (WARN unless changed) are left out.
 */
public final class LogConfig {
    public static LogConfig delegate = new LogConfig();

    public int minimumLevel = Log.WARN;

    public boolean isLoggable(int level) {
        // Example: with WARN as the minimum, ERROR passes and INFO is dropped.
        return minimumLevel <= level;
    }
}
