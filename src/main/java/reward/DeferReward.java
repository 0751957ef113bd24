package reward;

/**
 * Keeps the outcome of the first rewarded-video load of the mediation (reported once by
 * ad.plugin.RewardVideoManager): whether it failed, or null while none has been reported.
 */
public final class DeferReward {
    private static DeferReward instance;

    /** True when the first load failed, false when an ad came; null before the first outcome. */
    public Boolean firstLoadFailed;

    private DeferReward() {
    }

    /**
     * synchronized, so two threads asking at once can't make two instances.
     */
    public static synchronized DeferReward getInstance() {
        if (instance == null) {
            instance = new DeferReward();
        }
        return instance;
    }

    public void onCheckAdResult(boolean failed) {
        // Each call overwrites the value, so a later report replaces the first.
        this.firstLoadFailed = failed;
    }
}
