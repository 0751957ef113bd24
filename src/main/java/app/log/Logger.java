package app.log;

import android.util.Log;

/** The app's log output (tag + message, to logcat); the tag is "Logger" where none is given. */
public final class Logger {

    public static final Logger INSTANCE = new Logger();

    private static final String TAG = "Logger";

    /** Whether debug output is on: callers check it before building costly messages. */
    public static final java.util.concurrent.atomic.AtomicBoolean enabled = new java.util.concurrent.atomic.AtomicBoolean(false);

    public static void log(Exception e, String tag, String message) {
        Log.e(tag, String.valueOf(message), e);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    /**
     * Logs the current stack as a warning (where it is called from).
     */
    public static void warn() {
        // The Throwable is never thrown; it only captures the caller's stack for the log.
        Log.w(TAG, "warning", new Throwable());
    }

    public static void print(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * Logs the message, formatted with the arguments when there are any (String.format); an
     * argument that is a Throwable is logged with its stack.
     */
    public static void log(String tag, String message, Object... args) {
        String text = message;
        Throwable error = null;
        if (args != null && args.length > 0) {
            // Only the last argument is taken as the error, and it is still passed to the format.
            if (args[args.length - 1] instanceof Throwable) {
                error = (Throwable) args[args.length - 1];
            }
            try {
                // A pattern that is bad or lacks arguments would throw; the message is logged
                // unformatted instead.
                text = String.format(message, args);
            } catch (RuntimeException e) {
                text = message;
            }
        }
        // A throwable makes the line a warning; without one it logs at debug level.
        if (error != null) {
            Log.w(tag, text, error);
        } else {
            Log.d(tag, text);
        }
    }
}
