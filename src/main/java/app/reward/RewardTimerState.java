package app.reward;

/**
 * Where the reading-reward countdown stands. The order matters: the floating window is shown only
 * from {@link #READY} on.
 */
public enum RewardTimerState {
    /** No countdown configuration yet. */
    INIT,
    /** The configuration is being fetched. */
    LOADING,
    /** Configured, not started. */
    READY,
    /**
     * Counting while a reading screen is in front.
     */
    TIMER_RUNNING,
    /**
     * Stopped with its elapsed time kept; resumeCountdown continues it.
     */
    TIMER_PAUSE,
    /** The countdown has run out; the bonus can be received. */
    TIMER_FINISHED,
    /** The bonus is being received. */
    REWARD_RECEIVEING
}
