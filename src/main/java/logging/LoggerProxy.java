/*
 * Stands in for a named logger until a real delegate is installed. Every logging call goes through
 * getDelegate, which returns the delegate once it is set; before that it either discards output
 * (async mode) or hands it to a QueueingLogger bound to this proxy and the shared queue. Identity
 * depends on the name alone.
 */
package logging;

import com.danikula.videocache.ProxyCacheException;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

import logevent.LogRecord;
import logevent.QueueingLogger;

import logging.Logger;

public final class LoggerProxy implements Logger {
    public final String name;
    public final boolean async;
    /**
     * Volatile so a delegate set on one thread is seen by logging calls on others; once non-null
     * it takes precedence over both fallbacks.
     */
    public volatile Logger delegate;
    public final LinkedBlockingQueue queue;
    /**
     * Created on first need and then reused.
     */
    public QueueingLogger fallbackLogger;

    public Boolean logMethodChecked;
    public Method logMethod;

    public LoggerProxy(String name, LinkedBlockingQueue queue, boolean async) {
        this.name = name;
        this.queue = queue;
        this.async = async;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LoggerProxy that = (LoggerProxy) o;
        // Two proxies with the same name are equal even if their queues or delegates differ, which
        // matches hashCode.
        return name.equals(that.name);
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }

    @Override
    public final void trace(String msg) {
        getDelegate().trace(msg);
    }

    @Override
    public final void verbose(String s) {
        getDelegate().verbose(s);
    }

    @Override
    public final void debug(String msg) {
        getDelegate().debug(msg);
    }

    @Override
    public final void info(String msg) {
        getDelegate().info(msg);
    }

    @Override
    public final void warn(String msg) {
        getDelegate().warn(msg);
    }

    @Override
    public final void error(ProxyCacheException msg) {
        getDelegate().error(msg);
    }

    @Override
    public final void error(String msg, Exception e) {
        getDelegate().error(msg, e);
    }

    @Override
    public final void logWithDate(String msg, Date date) {
        getDelegate().logWithDate(msg, date);
    }

    public final Logger getDelegate() {

        if (delegate != null) {
            return delegate;
        }

        // In async mode nothing is buffered before the delegate exists; NopLogger drops the
        // messages.
        if (async) {
            return NopLogger.INSTANCE;
        }
        if (fallbackLogger == null) {
            QueueingLogger queueingLogger = new QueueingLogger();
            queueingLogger.logger = this;
            queueingLogger.eventQueue = queue;
            fallbackLogger = queueingLogger;
        }
        return fallbackLogger;
    }

    public final boolean hasLogMethod() {
        // The answer is cached after the first call, so a delegate replaced later is not checked
        // again.
        if (logMethodChecked != null) {
            return logMethodChecked;
        }
        try {
            // Reads delegate, so one must be installed before the first call; getMethod finds only
            // public log(LogRecord) methods, inherited ones included.
            logMethod = delegate.getClass().getMethod("log", LogRecord.class);
            logMethodChecked = Boolean.TRUE;
        } catch (NoSuchMethodException e) {
            logMethodChecked = Boolean.FALSE;
        }
        return logMethodChecked;
    }
}
