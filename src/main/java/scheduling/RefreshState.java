package scheduling;

/**
 * The state of a periodic refresh: when it last ran (ms since the epoch, 0 before the first).
 */
public final class RefreshState {
    /**
     * 0 means no refresh yet and is not a real time.
     */
    public long lastRefreshTime;
}
