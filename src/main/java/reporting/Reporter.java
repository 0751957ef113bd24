package reporting;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad-quality reporter: its log and the listeners that hear of its events.
 */
public final class Reporter {
    public final List<Object> listeners = new ArrayList<>();

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(Throwable error, String tag, String message) {
        Log.e(tag, message, error);
    }
}
