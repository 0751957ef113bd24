package crashcore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Writes one line to the crash log, with the milliseconds since the reporter started.
 */
public final class LogWriteTask implements Runnable {
    public final CrashController controller;
    public final long timestamp;
    public final String message;

    public LogWriteTask(CrashController controller, long timestamp, String message) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public void run() {
        // The line is the timestamp, a space, then the message: 1500 and "opened" give "1500
        // opened".
        FirebaseCrashlytics.getInstance().log(timestamp + " " + message);
    }
}
