package logger;

import app.dispatch2.CacheInfo;
import logging.Logger;

/**
 * The logger for a name, from the logger factory that the binder (CacheInfo) holds.
 */
public final class LoggerFactory {
    private LoggerFactory() {
    }

    /**
     * Reads the binder on every call, so a replaced factory is used at once.
     */
    public static Logger getLogger(String name) {
        return CacheInfo.instance.store.getLogger(name);
    }
}
