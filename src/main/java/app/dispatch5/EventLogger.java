package app.dispatch5;

import java.util.logging.Level;

/**
 * Where the event bus writes its log lines.
 */
public interface EventLogger {

    void log(Level level, String msg);

    /**
     * Same as the two-argument form, with the failure attached.
     */
    void log(Level level, String msg, Throwable th);
}
