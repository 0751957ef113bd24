/*
 * Declares one callback per ad event, each given the MediationAd concerned. onAdImpression is a
 * separate event from onAdShown, and only a load failure carries an AdError2.
 */
package mediation;

import ad.plugin.MediationAd;
import app.ads.core.AdError2;

/**
 * Hears what the ads of a waterfall do (the waterfall's listener, MultiTargetHandler kind 13): closed,
 * shown, loaded, clicked, or the waterfall's load failed with an error such as AdError2.NOT_FILL.
 * The reward goes past it, straight to the wrapper's listener (see TypedCallback.onAdRewarded).
 */
public interface MediationAdListener {
    void onAdImpression(MediationAd ad);

    void onAdClosed(MediationAd ad);

    void onAdShown(MediationAd ad);

    void onAdLoaded(MediationAd ad);

    void onAdClicked(MediationAd ad);

    void onAdLoadFailed(MediationAd ad, AdError2 error);
}
