package app.adcache;

import com.xb.topnews.ad.nativead.NativeAdLogContent;

/**
 * Contract for pooled ad requests. Results go to the AdAssetListener set with setListener.
 */
public interface AdRequest2 {
    void destroy();

    String getAdType();

    String getId();

    NativeAdLogContent getLogContent();

    String getPlacementId();

    String getSourceName();

    boolean isAdInvalidated();

    boolean isAdLoaded();

    void loadAd();

    void setListener(AdAssetListener adAssetListener);

    /** The same as {@link #getPlacementId}. */
    default String getPlacement() {
        return getPlacementId();
    }

    /** The id of the source the ad comes from; by default its source name. */
    default String getSourceId() {
        return getSourceName();
    }
}
