/*
 * Gives loggers a toString of class name and logger name, e.g. logging.NopLogger(NOP).
 */
package logging;

public abstract class AbstractLogger extends NamedLogger {

    private static final long serialVersionUID = 9044267456635152283L;

    @Override
    public final String toString() {
        return this.getClass().getName() + "(" + this.getName2() + ")";
    }
}
