package rewarded;

/** Where the web pages reach the app's rewarded video: ad.mediation.RewardedVideoManager. */
public final class RewardedVideoManager {

    private RewardedVideoManager() {
    }

    public static ad.mediation.RewardedVideoManager getInstance() {
        return ad.mediation.RewardedVideoManager.getInstance();
    }
}
