/*
 * Forwards a network rewarded ad's events to the mediation listener in target. Two flags make
 * loading count once, with later load events becoming impressions, and the reward reach target
 * once. Closed and shown events pass straight through, a failure becomes onAdLoadFailed, and
 * clicks are dropped.
 */
package rewardedvideo2;

import ad.plugin.AdEventListener;
import ad.plugin.MediationAd;
import app.ads.core.AdError2;

/**
 * Hands the events of a network's rewarded ad (BaseAd's listener) to the rewarded video screen's
 * listener: the first onAdLoaded becomes onAdLoaded (a later one onAdImpression), onAdClosed is
 * passed on as the screen's onAdShown and onAdShown as its onAdClosed, a failure a failed load.
 * The first of onAdClicked and onAdRewarded is passed on, once, as onRewarded.
 */
public final class RewardedAdEventBridge implements AdEventListener {
    public final mediation.AdEventListener target;
    /**
     * Neither flag is ever reset, so one bridge serves a single ad load and show.
     */
    private boolean loaded;
    private boolean rewarded;

    public RewardedAdEventBridge(mediation.AdEventListener target) {
        this.target = target;
    }

    @Override
    public void onAdLoaded(MediationAd ad) {
        if (!loaded) {
            loaded = true;
            target.onAdLoaded(ad);
        } else {
            target.onAdImpression(ad);
        }
    }

    @Override
    public void onAdClosed(MediationAd ad) {
        target.onAdClosed(ad);
    }

    @Override
    public void onAdShown(MediationAd ad) {
        target.onAdShown(ad);
    }

    @Override
    public void onAdClicked(MediationAd ad) {
    }

    @Override
    public void onAdRewarded(MediationAd ad) {
        reward(ad);
    }

    @Override
    public void onAdFailed(MediationAd ad, AdError2 result) {
        target.onAdLoadFailed(ad, result);
    }

    private void reward(MediationAd ad) {
        // A second onAdRewarded on the same bridge is ignored.
        if (!rewarded) {
            rewarded = true;
            target.onRewarded(ad);
        }
    }
}
