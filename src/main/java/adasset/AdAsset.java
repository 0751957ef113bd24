package adasset;

import app.adcache.AdAssetListener;
import app.adcache.AdRequest2;
import com.xb.topnews.ad.nativead.NativeAdLogContent;

/**
 * A native ad whose assets the app shows itself: an ad request that also gives its title and
 * description. Its ad type is "native"; an asset that does not name its ad network answers null for
 * the source (the platform is then told from the ad's class).
 */
public interface AdAsset extends AdRequest2 {
    /**
     * Every native asset returns this type unless it overrides getAdType.
     */
    String AD_TYPE = "native";

    String getTitle();

    String getDescription();

    @Override
    default String getAdType() {
        return AD_TYPE;
    }

    @Override
    default String getSourceName() {
        return null;
    }

    /** The same as getLogContent, under the name the native wrappers give it. */
    default NativeAdLogContent getAdLogContent() {
        // This only forwards, so an override of getLogContent changes what this returns too.
        return getLogContent();
    }

    /** The same as setListener, under the name the native wrappers give it. */
    default void setLoadCallback(AdAssetListener callback) {
        // This only forwards, so an override of setListener also governs this name.
        setListener(callback);
    }
}
