package logging;

import android.util.Log;

import com.danikula.videocache.ProxyCacheException;

import java.util.Date;

/**
 * A named logger for the video cache proxy: the messages the proxy writes, one method each.
 */
public abstract class ProxyLogger extends AbstractLogger {

    /**
     * Fixed, so serialized loggers stay readable when the class changes.
     */
    private static final long serialVersionUID = -1227274521521287936L;

    public abstract void error(String message);

    public abstract void errorWithCause(String message, Exception cause);

    public abstract void warnListenerRegistration(ProxyCacheException e);

    public abstract void warn(String message);

    public abstract void debug(String message);

    public abstract void warnLastModifiedUnset(String fileName, Date lastModifiedDate);

    public abstract void warnSocketCloseFailed(String reason);

    public abstract void info(String message);

    @Override
    public void trace(String msg) {
        // The logger's name serves as the tag; the check skips the call when verbose is off.
        if (Log.isLoggable(name, Log.VERBOSE)) {
            // String.valueOf keeps a null message from making Log.v fail.
            Log.v(name, String.valueOf(msg));
        }
    }

    @Override
    public void verbose(String msg) {
        if (Log.isLoggable(name, Log.VERBOSE)) {
            Log.v(name, String.valueOf(msg));
        }
    }

    @Override
    public void error(ProxyCacheException e) {
        // A ProxyCacheException is reported through the listener-registration warning.
        warnListenerRegistration(e);
    }

    @Override
    public void error(String msg, Exception e) {
        errorWithCause(msg, e);
    }

    @Override
    public void logWithDate(String msg, Date date) {
        warnLastModifiedUnset(msg, date);
    }
}
