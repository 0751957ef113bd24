package rewardedvideo2;

import ad.plugin.AdEventListener;
import ad.plugin.MediationAd;
import app.ads.core.AdError2;

/**
 * Hands the events of a network's rewarded ad (BaseAd's listener) to the rewarded video screen's
 * listener: the impression that marks the ad loaded becomes onAdLoaded, opened becomes shown, a
 * failure a failed load. BaseAd reports a finished video (the reward) as a click or as rewarded;
 * either one is passed on once as onRewarded.
 */
public final class RewardedAdEventBridge implements AdEventListener {
    public final mediation.AdEventListener target;
    private boolean loaded;
    private boolean rewarded;

    public RewardedAdEventBridge(mediation.AdEventListener target) {
        this.target = target;
    }

    @Override
    public void onAdImpression(MediationAd ad) {
        // The first impression stands for the load. Only later impressions are passed on as
        // impressions.
        if (!loaded) {
            loaded = true;
            target.onAdLoaded(ad);
        } else {
            target.onAdImpression(ad);
        }
    }

    @Override
    public void onAdOpened(MediationAd ad) {
        target.onAdShown(ad);
    }

    @Override
    public void onAdClosed(MediationAd ad) {
        target.onAdClosed(ad);
    }

    @Override
    public void onAdRewarded(MediationAd ad) {
        reward(ad);
    }

    @Override
    public void onAdClicked(MediationAd ad) {
        reward(ad);
    }

    @Override
    public void onAdFailed(MediationAd ad, AdError2 result) {
        target.onAdLoadFailed(ad, result);
    }

    /**
     * The flag means a click and a rewarded event for the same video give one onRewarded,
     * whichever comes first. There is no reset, so a second video needs a new bridge.
     */
    private void reward(MediationAd ad) {
        if (!rewarded) {
            rewarded = true;
            target.onRewarded(ad);
        }
    }
}
