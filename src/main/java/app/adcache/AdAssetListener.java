package app.adcache;

/**
 * Callbacks from an AdRequest2 to the listener set through setListener.
 */
public interface AdAssetListener {
    void onAdClosed(AdRequest2 adRequest2);

    void onAdDiscarded(AdRequest2 adRequest2);

    void onAdFailed(AdRequest2 adRequest2, AdAssetError adAssetError);

    void onAdLoaded(AdRequest2 adRequest2);
}
