package app.adcache;

/**
 * Callbacks from an AdRequest2 to the listener set through setListener.
 */
public interface AdAssetListener {
    void onAdClosed(AdRequest2 adRequest2);

    void onAdDiscarded(AdRequest2 adRequest2);

    void onAdFailed(AdRequest2 adRequest2, AdAssetError adAssetError);

    void onAdLoaded(AdRequest2 adRequest2);

    /** The ad was clicked. */
    default void onAdClicked(AdRequest2 adRequest2) {
    }

    /** The ad was shown (an impression). */
    default void onAdImpression(AdRequest2 adRequest2) {
    }

    /** The same as {@link #onAdClicked}. */
    default void onClick(AdRequest2 adRequest2) {
        onAdClicked(adRequest2);
    }

    /** The same as {@link #onAdImpression}. */
    default void onShow(AdRequest2 adRequest2) {
        onAdImpression(adRequest2);
    }

    /** The same as {@link #onAdLoaded}: the ad and its assets are ready. */
    default void onAssetReady(AdRequest2 adRequest2) {
        onAdLoaded(adRequest2);
    }

    /** The same as {@link #onAdLoaded}. */
    default void onAssetLoaded(AdRequest2 adRequest2) {
        onAdLoaded(adRequest2);
    }

    /** The same as {@link #onAdFailed}. */
    default void onAdError(AdRequest2 adRequest2, AdAssetError adAssetError) {
        onAdFailed(adRequest2, adAssetError);
    }

    /** The same as {@link #onAdFailed}: the ad's assets could not be loaded. */
    default void onAssetError(AdRequest2 adRequest2, AdAssetError adAssetError) {
        onAdFailed(adRequest2, adAssetError);
    }

    /** The same as {@link #onAdFailed}. */
    default void onAdLoadFailed(AdRequest2 adRequest2, AdAssetError adAssetError) {
        onAdFailed(adRequest2, adAssetError);
    }
}
