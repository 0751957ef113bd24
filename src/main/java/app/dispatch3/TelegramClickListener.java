/*
 * Writes one debug line when a session ends, deriving the length in whole seconds.
 */
package app.dispatch3;

import android.util.Log;

import com.google.android.material.datepicker.AppEventSession;

/**
 * Logs the end of an app-events session: the activity that was last shown, the session's length
 * and the app id it belongs to.
 */
public final class TelegramClickListener {
    private static final String TAG = "SessionLogger";

    private TelegramClickListener() {
    }

    public static void logSessionEnd(String activityName, AppEventSession session, String appId) {
        if (session == null) {
            return;
        }
        long start = session.sessionStartTime != null ? session.sessionStartTime : 0L;
        long end = session.sessionEndTime != null ? session.sessionEndTime : System.currentTimeMillis();
        // No start time gives 0; an end before the start clamps to 0; otherwise start 1000 and end
        // 62999 give 61999 ms, printed as 61 s since the division truncates.
        long length = start > 0L ? Math.max(0L, end - start) : 0L;
        Log.d(TAG, "session " + session.sessionId + " of " + appId + " ended in " + activityName
                + " after " + length / 1000L + " s, " + session.Ϳ + " interruptions");
    }
}
