package adloader;

import ads.loader.AdProvider;

/** The events of an ad an ad loader provides: loaded or failed, shown or failed to show, impression, click, dismissal. */
public interface AdEventListener {
    void onAdLoaded(AdProvider ad);

    void onAdFailed(AdProvider ad, int code, String message);

    void onAdShown(AdProvider ad);

    void onAdShowFailed(AdProvider ad, int code, String message);

    void onAdImpressed(AdProvider ad);

    void onAdClicked(AdProvider ad);

    void onAdDismissed(AdProvider ad);
}
