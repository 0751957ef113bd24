package ads.holder;

import ad.plugin.BaseAd;
import ad.plugin.MediationAd;

/**
 * An AppLovin full-screen ad as a mediation ad, the target of ads.applovin2.AdCallbackBridge in
 * its holder modes (rewardedads.AppLovinRewardedAd is one).
 */
public abstract class InterstitialAdHolder extends BaseAd {

    /**
     * Both values go to BaseAd unchanged.
     */
    public InterstitialAdHolder(String placementId, int ttlSeconds) {
        super(placementId, ttlSeconds);
    }

    /** The video played to its end: the reward is earned (see BaseAd.onVideoCompleted). */
    public final void onVideoEnded(MediationAd ad) {
        // Final, so every subclass reports a finished video through onVideoCompleted.
        onVideoCompleted(ad);
    }
}
