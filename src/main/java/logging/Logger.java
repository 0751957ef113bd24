package logging;

import com.danikula.videocache.ProxyCacheException;

import java.util.Date;

/**
 * A named logger of the video cache proxy; the factory (LoggerFactory) hands one out per name.
 */
public interface Logger {
    void trace(String msg);

    void verbose(String msg);

    void debug(String msg);

    void info(String msg);

    void warn(String msg);

    void error(ProxyCacheException e);

    void error(String msg, Exception e);

    /**
     * Logs a message about a date, which goes along with it.
     */
    void logWithDate(String msg, Date date);
}
