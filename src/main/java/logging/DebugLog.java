package logging;

import android.util.Log;

import java.util.Locale;

/**
 * Verbose debug log lines of a named worker: the name fills the pattern's first %s and the tag is
 * the simple name of the class that logs.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void logMessage(String name, Class<?> source, String pattern) {
        String tag = source.getSimpleName();
        // Checking first skips the formatting work when verbose logging of the tag is off.
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, String.format(Locale.US, pattern, name));
        }
    }

    public static void logFormatted(String name, Class<?> source, String pattern, Object arg) {
        String tag = source.getSimpleName();
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            // Locale.US formats arg the same whatever the device language; the name fills the
            // first placeholder.
            Log.v(tag, String.format(Locale.US, pattern, name, arg));
        }
    }
}
