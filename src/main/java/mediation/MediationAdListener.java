package mediation;

import ad.plugin.MediationAd;
import app.ads.core.AdError2;

/**
 * Hears what a mediation ad does once it is in use: shown (impression, opened, displayed), closed,
 * rewarded, or its load failed with an error such as AdError2.NOT_FILL.
 */
public interface MediationAdListener {
    void onAdImpression(MediationAd ad);

    void onAdOpened(MediationAd ad);

    void onAdClosed(MediationAd ad);

    void onAdDisplayed(MediationAd ad);

    void onAdRewarded(MediationAd ad);

    /**
     * Every callback names the ad, so one listener can watch several ads at once.
     */
    void onAdLoadFailed(MediationAd ad, AdError2 error);
}
