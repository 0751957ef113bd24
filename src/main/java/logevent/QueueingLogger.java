package logevent;

import android.util.Log;

import com.danikula.videocache.ProxyCacheException;

import java.util.Date;
import java.util.Queue;

import logging.Logger;
import logging.LoggerProxy;

/**
 * Records each log call as a LogRecord in the shared queue, for a logger whose delegate is not
 * set yet.
 */
public final class QueueingLogger implements Logger {
    public LoggerProxy logger;
    public Queue eventQueue;

    @SuppressWarnings("unchecked")
    private void record(int level, String msg, Object[] args, Throwable throwable) {
        LogRecord record = new LogRecord();
        record.timeStamp = System.currentTimeMillis();
        record.level = level;
        record.logger = logger;
        // A null logger gives a record without a name instead of failing.
        record.loggerName = logger != null ? logger.name : null;
        record.threadName = Thread.currentThread().getName();
        record.message = msg;
        record.args = args;
        record.throwable = throwable;
        eventQueue.add(record);
    }

    @Override
    public void trace(String msg) {
        // android.util.Log has no trace level, so trace is recorded as VERBOSE, the same as
        // verbose.
        record(Log.VERBOSE, msg, null, null);
    }

    @Override
    public void verbose(String msg) {
        record(Log.VERBOSE, msg, null, null);
    }

    @Override
    public void debug(String msg) {
        record(Log.DEBUG, msg, null, null);
    }

    @Override
    public void info(String msg) {
        record(Log.INFO, msg, null, null);
    }

    @Override
    public void warn(String msg) {
        record(Log.WARN, msg, null, null);
    }

    @Override
    public void error(ProxyCacheException e) {
        // The exception's message becomes the record's message; a null exception gives a null
        // message.
        record(Log.ERROR, e != null ? e.getMessage() : null, null, e);
    }

    @Override
    public void error(String msg, Exception e) {
        record(Log.ERROR, msg, null, e);
    }

    @Override
    public void logWithDate(String msg, Date date) {
        // The date travels as the only argument, and these calls are recorded at WARN.
        record(Log.WARN, msg, new Object[]{date}, null);
    }
}
