package app.adcache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ad.alliance.AdRequestFactory;
import app.ad2.SdkAdWrapper;
import ad.cache.ConcurrentAd;
import adconfig.AdConfigManager;

/**
 * Static registries. factories maps a source name to its AdRequestFactory. sourceNames maps a
 * request class to the source that first built one.
 */
public abstract class AdClickTracker {
    public static final HashMap factories = new HashMap();
    public static final HashMap sourceNames = new HashMap();

    /**
     * Wrappers resolve through their delegate, and ConcurrentAd always reports "sharp". Other
     * classes give null until createAd has built one of them.
     */
    public static String getSourceName(AdRequest2 adRequest2) {
        if (adRequest2 instanceof SdkAdWrapper) {
            return getSourceName(((SdkAdWrapper) adRequest2).delegate);
        }
        if (adRequest2 instanceof ConcurrentAd) {
            return "sharp";
        }
        return (String) sourceNames.get(adRequest2.getClass());
    }

    /**
     * Falls back to a PlaceholderAd on a null source, an unknown factory or a null build, so it
     * never returns null. The first source to build a class keeps its name.
     */
    public static AdRequest2 createAd(Context context, String sourceName, String placementId, String rawData) {
        if (sourceName == null) {
            return new PlaceholderAd();
        }
        AdRequestFactory adRequestFactory = (AdRequestFactory) factories.get(sourceName);
        if (adRequestFactory == null) {
            return new PlaceholderAd();
        }
        AdRequest2 adRequest2BuildRequest = adRequestFactory.buildRequest(context, placementId, rawData,
                (Map) ((HashMap) AdConfigManager.getInstance().sourceParams).get(sourceName));
        if (adRequest2BuildRequest == null) {
            return new PlaceholderAd();
        }
        Class<?> cls = adRequest2BuildRequest.getClass();
        HashMap map = sourceNames;
        if (!map.containsKey(cls)) {
            map.put(adRequest2BuildRequest.getClass(), sourceName);
        }
        return adRequest2BuildRequest;
    }

    /** The same as {@link #createAd}. */
    public static AdRequest2 create(Context context, String sourceName, String placementId, String rawData) {
        return createAd(context, sourceName, placementId, rawData);
    }

    /** The network key of an ad (its source name, see getSourceName); null for anything else. */
    public static String getKey(Object ad) {
        return ad instanceof AdRequest2 ? getSourceName((AdRequest2) ad) : null;
    }

    /** The same as {@link #getSourceName}. */
    public static String getSource(AdRequest2 adRequest2) {
        return getSourceName(adRequest2);
    }

    /**
     * Called when a list ad is clicked: gives the source the clicked ad came from (see
     * getSourceName), which is what a click is attributed to.
     */
    public static String track(AdRequest2 adRequest2) {
        return adRequest2 == null ? null : getSourceName(adRequest2);
    }

    /** The platform (ad network) of an ad: its source name, see {@link #getSourceName}. */
    public static String getPlatform(AdRequest2 adRequest2) {
        return getSourceName(adRequest2);
    }

    /** The same as {@link #track}. */
    public static String trackClick(AdRequest2 adRequest2) {
        return track(adRequest2);
    }

    /** The same as {@link #track}. */
    public static String recordClick(AdRequest2 adRequest2) {
        return track(adRequest2);
    }
}
