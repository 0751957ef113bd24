package app.log;

import android.util.Log;

/** Log output of the offer-wall code (tag + message, to logcat). */
public final class Logger {

    public static final Logger INSTANCE = new Logger();

    public static void log(Exception e, String tag, String message) {
        Log.e(tag, String.valueOf(message), e);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
