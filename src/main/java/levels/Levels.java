package levels;

import logging.Level;

/** The log levels by name. */
public final class Levels {
    /**
     * The same instance as Level.UNKNOWN.
     */
    public static final Level UNKNOWN = Level.UNKNOWN;

    private Levels() {
    }
}
