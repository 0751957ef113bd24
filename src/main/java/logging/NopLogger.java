/*
 * A logger that discards every message and reports the name NOP, kept as a shared singleton.
 */
package logging;

import com.danikula.videocache.ProxyCacheException;

import java.util.Date;

public final class NopLogger extends AbstractLogger {

    private static final long serialVersionUID = -517220405410904473L;

    /**
     * Shared instance; LoggerProxy returns it in async mode before a delegate is set.
     */
    public static final NopLogger INSTANCE = new NopLogger();

    @Override
    public final void trace(String msg) {
    }

    @Override
    public final void verbose(String s) {
    }

    @Override
    public final void debug(String msg) {
    }

    @Override
    public final void info(String msg) {
    }

    @Override
    public final void warn(String msg) {
    }

    @Override
    public final void error(ProxyCacheException msg) {
    }

    @Override
    public final void error(String msg, Exception e) {
    }

    @Override
    public final void logWithDate(String msg, Date date) {
    }

    /**
     * Overrides the name lookup so toString prints logging.NopLogger(NOP) without the name field
     * being set.
     */
    @Override
    public final String getName2() {
        return "NOP";
    }
}
