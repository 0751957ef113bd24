package mediation;

import ad.plugin.MediationAd;
import app.ads.core.AdError2;

/**
 * Hears what a full-screen mediation ad does: loaded or failed, shown, counted, rewarded, closed.
 */
public interface AdEventListener {
    /**
     * Every call names the ad it is about, so one listener can serve several ads.
     */
    void onAdLoaded(MediationAd ad);

    void onAdLoadFailed(MediationAd ad, AdError2 error);

    void onAdShown(MediationAd ad);

    void onAdImpression(MediationAd ad);

    void onRewarded(MediationAd ad);

    void onAdClosed(MediationAd ad);
}
