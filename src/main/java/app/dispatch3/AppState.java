package app.dispatch3;

/**
 * Process-wide state the app's reports read: the page on screen and the id of this session
 * (the device id, set once by {@link CacheInitializer}).
 */
public final class AppState {

    public static volatile String currentPage;
    /**
     * Volatile, so readers on other threads see it once set.
     */
    public static volatile String sessionId;

    private AppState() {
    }
}
