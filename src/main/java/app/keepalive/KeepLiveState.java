package app.keepalive;

/**
 * One keep-alive setting: whether it is on ({@link #active} / {@link #enabled}), whether the
 * block-kill heartbeat is on, and its interval in milliseconds ({@link #startTime}). All off until
 * the remote config sets them.
 */
public final class KeepLiveState {
    public boolean active;
    public boolean enabled;
    public boolean blockKillEnabled;
    /**
     * This is an interval in milliseconds, not a point in time; it is 0 until set.
     */
    public long startTime;
}
