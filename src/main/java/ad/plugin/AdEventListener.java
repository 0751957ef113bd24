package ad.plugin;

import app.ads.core.AdError2;

public interface AdEventListener {

    void onAdOpened(MediationAd ad);

    void onAdClosed(MediationAd ad);

    void onAdRewarded(MediationAd ad);

    void onAdClicked(MediationAd ad);

    void onAdImpression(MediationAd ad);

    /**
     * The ad may be null, as when a waterfall runs out of items.
     */
    void onAdFailed(MediationAd ad, AdError2 result);


}
