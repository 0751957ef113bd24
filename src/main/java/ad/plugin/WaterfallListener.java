package ad.plugin;

import app.ads.core.AdError2;

/**
 * Hears the events of a placement's ads (AdPlacementManager passes each AdEventListener event on to
 * the placement's listeners); they may repeat, one per ad of the placement.
 */
public interface WaterfallListener {
    void onAdRewarded();

    void onAdClosed(MediationAd ad);

    void onAdShown(MediationAd ad);

    void onAdClicked(MediationAd ad);

    /**
     * An ad of the placement is loaded; only the placement's first listener hears it, the others
     * get onAdError with code 0 (see AdPlacementManager.dispatchAdLoaded).
     */
    void onAdLoaded();

    /**
     * 广告加载出错
     */
    void onAdError(AdError2 errorCode);
}
