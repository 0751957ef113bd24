/*
 * Routes log calls to a process-wide Logger singleton, which hands each entry to its listeners on
 * a separate thread. Each static entry point first checks Android's Log.isLoggable for a fixed tag
 * at level 2, then calls dispatch with its own LogLevel. Dispatch does nothing unless the
 * listeners set has entries.
 */
package ad.logging;

import android.util.Log;

import app.dispatch3.DispatchTask;

import java.util.HashSet;

public final class Logger {
    /**
     * Raw set shared by every dispatch; while it is empty, each log call ends after the
     * loggability check.
     */
    public HashSet listeners = new HashSet();
    public static final Logger instance = new Logger();

    public static void debug(String tag, String content) {
        // Level 2 is Log.VERBOSE, so an entry is built only when the tag is loggable at verbose
        // level or lower.
        if (Log.isLoggable("Fyber", 2)) {
            Logger logger = instance;
            LogLevel level = LogLevel.DEBUG;
            logger.dispatch(level, tag, content, null);
        }
    }

    /** A plain log entry, at debug level (see debug). */
    public static void log(String tag, String content) {
        debug(tag, content);
    }

    public static void error(Exception e, String tag, String content) {
        if (Log.isLoggable("Fyber", 2)) {
            Logger logger = instance;
            LogLevel level = LogLevel.ERROR;
            logger.dispatch(level, tag, content, e);
        }
    }

    public static void info(String tag, String content) {
        if (Log.isLoggable("Fyber", 2)) {
            Logger logger = instance;
            LogLevel level = LogLevel.INFO;
            logger.dispatch(level, tag, content, null);
        }
    }

    public final void dispatch(LogLevel level, String tag, String content, Exception e) {
        if (!this.listeners.isEmpty()) {
            // Each entry gets a fresh thread, so entries can reach listeners in a different order
            // from the calls.
            new Thread(new DispatchTask(this, level, tag, content, e)).start();
        }
    }
}
