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

    /** The ad's headline, as the load log and the duplicate check read it; null when the ad has none. */
    default String getTitle() {
        return null;
    }

    /** The ad's body text, as the load log reads it; null when the ad has none. */
    default String getDesc() {
        return null;
    }

    /** The id of the source the ad comes from; by default its source name. */
    default String getSourceId() {
        return getSourceName();
    }
}
