package ads.loader;

/**
 * Callbacks for the ad lifecycle, each carrying the ad involved.
 */
public interface AdEventListener {
    void onAdClicked(AdProvider ad);

    void onAdClosed2(AdProvider ad);

    /** The same event as onAdClosed2, under the name some listeners give it; nothing by default. */
    default void onAdClosed(AdProvider ad) {
    }

    void onAdFailed(AdProvider ad, int errorCode, String message);

    void onAdImpressed(AdProvider ad);

    void onAdLoaded(AdProvider ad);

    void onAdShowFailed(AdProvider ad, int errorCode, String message);

    void onAdShown(AdProvider ad);
}
