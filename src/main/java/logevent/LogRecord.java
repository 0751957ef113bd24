package logevent;

import logging.LoggerProxy;

/**
 * One log call recorded while a logger had no delegate yet: the level (android.util.Log
 * priority), the message and its arguments, the cause, and who logged it and when.
 */
public final class LogRecord {
    public int level;
    public LoggerProxy logger;
    public String loggerName;
    public String threadName;
    public String message;
    public Object[] args;
    public Throwable throwable;
    /**
     * Milliseconds since the epoch, taken when the call was recorded rather than when it is
     * written out.
     */
    public long timeStamp;
}
