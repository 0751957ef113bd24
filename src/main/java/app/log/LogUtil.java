package app.log;

import android.util.Log;

/** Appends a line to the app's debug log (logcat). */
public final class LogUtil {

    private LogUtil() {
    }

    public static void appendLog(String tag, String message) {
        // String.valueOf turns a null message into "null", which Log would otherwise reject.
        Log.i(tag, String.valueOf(message));
    }
}
