package settings;

/**
 * The session part of the crash-report settings. The served settings carry no session values the
 * app reads, so only the defaults below are kept.
 */
public final class SessionSettings {
    /** Custom exception events kept per session. */
    public final int maxCustomExceptionEvents;
    /** Completed sessions kept for upload. */
    public final int maxCompleteSessionsCount;

    public SessionSettings() {
        // Defaults, since the served settings carry none: 8 exception events per session, 4
        // completed sessions kept for upload.
        this(8, 4);
    }

    public SessionSettings(int maxCustomExceptionEvents, int maxCompleteSessionsCount) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxCompleteSessionsCount = maxCompleteSessionsCount;
    }
}
