package devconfig;

/**
 * The in-memory developer-mode flag, kept in step with the stored "developer" preference by the
 * developer settings screen.
 */
public final class DevConfig {
    /**
     * volatile, so a change made on one thread is visible to the others.
     */
    public static volatile boolean developerMode;

    private DevConfig() {
    }
}
