package launch;

/**
 * The wall clock: milliseconds since the epoch.
 */
public final class DefaultClock {
    /**
     * Kept as given; getTime does not depend on it.
     */
    public final int kind;

    public DefaultClock(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return System.currentTimeMillis();
    }
}
