package playcore;

import android.os.Process;
import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/** Logs of a Play service client under the "PlayCore" log tag; tag names the client. */
public final class PlayLogger {
    public final String tag;

    public PlayLogger(String tag) {
        // The tag is fixed here with this process's uid and pid, e.g. "UID: [10123]  PID: [4567]
        // Review".
        this.tag = "UID: [" + Process.myUid() + "]  PID: [" + Process.myPid() + "] " + tag;
    }

    public void info(String format, Object... args) {
        // Checked first so nothing is formatted when INFO is not loggable for PlayCore.
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", formatMessage(tag, format, args));
        }
    }

    /** The message with its arguments filled in, after the tag; arguments that do not fit are listed. */
    public static String formatMessage(String tag, String message, Object[] args) {
        if (args != null && args.length > 0) {
            try {
                message = String.format(Locale.US, message, args);
            } catch (IllegalFormatException e) {
                // A format that does not fit its arguments never throws: "got %d" with a and b
                // logs "got %d [a, b]".
                StringBuilder listed = new StringBuilder(message).append(" [");
                for (int i = 0; i < args.length; i++) {
                    if (i > 0) {
                        listed.append(", ");
                    }
                    listed.append(args[i]);
                }
                message = listed.append(']').toString();
            }
        }
        return tag + " : " + message;
    }
}
