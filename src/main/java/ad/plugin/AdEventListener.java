/*
 * Lifecycle callbacks an ad reports to; AdWaterfall installs one on each per-source ad before
 * loading it.
 */
package ad.plugin;

import app.ads.core.AdError2;

public interface AdEventListener {

    void onAdClosed(MediationAd ad);

    void onAdShown(MediationAd ad);

    void onAdClicked(MediationAd ad);

    void onAdRewarded(MediationAd ad);

    void onAdLoaded(MediationAd ad);

    void onAdFailed(MediationAd ad, AdError2 result);


}
