package logging;

import android.util.Log;

/** Writes one log line at a priority (android.util.Log's levels) under the tag. */
public final class LogWriter {
    private LogWriter() {
    }

    public static void println(int priority, String tag, String message) {
        // String.valueOf turns a null message into "null", since Log.println rejects null.
        Log.println(priority, tag, String.valueOf(message));
    }
}
