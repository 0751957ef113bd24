package adconfig;

import android.app.Activity;
import android.content.Context;

import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.baseplugin.bean.AdSdkCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ad.cache.AdPrecacheManager;
import ad.plugin.AdPlacementLoader;
import ad.plugin.RewardVideoLoader;
import app.adcache.AdSdkBase;

/**
 * The app's ad registry, one shared instance (getInstance; getRegistry and getSdkCacheStore are the
 * same instance under the names other callers use). It keeps:
 * <ul>
 * <li>the ad SDK caches by source name (sdkMap, also read as adSdks) and those switched off
 * (disabledAdSdks), with their cache size and validity set from the remote config;</li>
 * <li>the server's SDK cache description per ad type ("feeds", "popup", rewarded video ...);</li>
 * <li>the placement loaders by source (loaders, made by createLoader, sharing loadListener) and the
 * listeners waiting for an advert of a source and placement;</li>
 * <li>the live activities (activityList, kept by the activity lifecycle handler) and the network
 * pieces the ad code takes from it: the placement config url and its requester, the request client
 * and the reward url.</li>
 * </ul>
 */
public final class AdConfigManager {
    /** The ad type whose SDK cache the rewarded video uses. */
    public static final String TYPE_REWARDED_VIDEO = "rewarded_video";

    public static AdConfigManager instance;

    public final Context appContext;
    public final Context context;

    /** The placement config endpoint (read by AdPrecacheManager) and the requester it goes through. */
    public Object configUrl;
    public Object requester;
    /** The client for reward requests and the reward endpoint. */
    public Object requestClient;
    public Object rewardUrl;

    /** Per-source extra parameters for ad creation. */
    public final HashMap<String, Object> sourceParams = new HashMap<>();
    /** SDK caches by source name; adSdks is the same map. */
    public final HashMap<String, AdSdkBase> sdkMap = new HashMap<>();
    /**
     * This is the same map object, so a change made through either name shows in both.
     */
    public final HashMap<String, AdSdkBase> adSdks = sdkMap;
    /** SDK caches switched off by the config; still initialised with the others. */
    public final LinkedList<AdSdkBase> disabledAdSdks = new LinkedList<>();
    /** Placement loaders by source name, and the listener each is given when made. */
    public final HashMap<String, AdPlacementLoader> loaders = new HashMap<>();
    public Object loadListener;
    /** Live activities, oldest first. */
    public ArrayList<Activity> activityList;

    private final HashMap<String, AdSdkCache> sdkCaches = new HashMap<>();
    private final HashMap<String, List<Object>> listeners = new HashMap<>();
    private boolean fallback;

    public AdConfigManager(Context context) {
        this.context = context;
        // Falls back to the given context when it has no application context. A null context
        // leaves both fields null.
        this.appContext = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            // Created under the class lock, so every caller shares the instance made on the first
            // call.
            instance = new AdConfigManager(NewsApplication.getInstance());
        }
        return instance;
    }

    public static AdConfigManager getRegistry() {
        return getInstance();
    }

    public static AdConfigManager getSdkCacheStore() {
        return getInstance();
    }

    // --- SDK caches ---------------------------------------------------------------------------

    public synchronized void registerSdk(String source, AdSdkBase sdk, boolean enabled) {
        // Enabling replaces any cache already held for the source. Disabling drops the source's
        // entry, whichever cache it held.
        if (enabled) {
            sdkMap.put(source, sdk);
            // Taking a re-enabled cache off the disabled list keeps it from being on both lists.
            disabledAdSdks.remove(sdk);
        } else {
            sdkMap.remove(source);
            // The contains check keeps a cache from being listed twice.
            if (!disabledAdSdks.contains(sdk)) disabledAdSdks.add(sdk);
        }
    }

    public synchronized AdSdkBase getSdk(String source) {
        return sdkMap.get(source);
    }

    /** How many ads the source's cache keeps. */
    public synchronized void setCacheSize(int size, String source) {
        AdSdkBase sdk = getSdk(source);
        // Unknown sources and sizes of 0 or below are ignored, so the previous capacity stays.
        if (sdk != null && size > 0) sdk.capacity = size;
    }

    /** How long, in seconds, the source's cached ads stay valid. */
    public synchronized void setCacheValidTime(int seconds, String source) {
        AdSdkBase sdk = getSdk(source);
        // Unknown sources and times of 0 or below are ignored, so the previous expiry stays.
        if (sdk != null && seconds > 0) sdk.expirySeconds = seconds;
    }

    /** Whether the server config failed and the defaults are in use. */
    public synchronized void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public synchronized boolean isFallback() {
        return fallback;
    }

    /** Asks every placement-config cache to fetch the placement config (again when forced). */
    public void loadConfig(boolean force) {
        List<AdSdkBase> all;
        synchronized (this) {
            // The caches are copied under the lock and asked outside it, so requestConfig runs
            // without the registry's lock. Disabled caches are not asked.
            all = new ArrayList<>(sdkMap.values());
        }
        for (AdSdkBase sdk : all) {
            // Only AdPrecacheManager caches fetch a config. Others are skipped.
            if (sdk instanceof AdPrecacheManager) ((AdPrecacheManager) sdk).requestConfig(force);
        }
    }

    // --- server SDK cache descriptions --------------------------------------------------------

    public synchronized void setSdkCache(String type, AdSdkCache cache) {
        // Passing null clears the type's description.
        if (cache == null) sdkCaches.remove(type);
        else sdkCaches.put(type, cache);
    }

    /** The SDK cache description for an ad type; null when the server sent none. */
    public synchronized AdSdkCache getSdkCache(String type) {
        return sdkCaches.get(type);
    }

    /** Same as getSdkCache. */
    public AdSdkCache getCacheInfo(String type) {
        return getSdkCache(type);
    }

    /** The rewarded video's SDK cache description. */
    public AdSdkCache getCachedAdSdk() {
        return getSdkCache(TYPE_REWARDED_VIDEO);
    }

    /** Same as getCachedAdSdk. */
    public AdSdkCache getCache() {
        return getCachedAdSdk();
    }

    // --- placement loaders and their listeners --------------------------------------------------

    /**
     * A new loader for the source, made by the rewarded-video mediation manager, which hands it the
     * placement config of that name (null while no config names it, or before the ads are set up).
     */
    public AdPlacementLoader createLoader(String source) {
        app.ads2.AdConfigManager mediation = app.ads2.AdConfigManager.rewardedVideoManager;
        // Gives null until the rewarded-video mediation manager exists, and for a null source or
        // context.
        if (appContext == null || source == null || mediation == null) return null;
        return mediation.getMediationAdapter().createAd(appContext, source);
    }

    /**
     * Synchronized, so a source gets a single loader. A null result is not stored, so the next
     * call tries again.
     */
    private synchronized AdPlacementLoader loaderFor(String source) {
        AdPlacementLoader loader = loaders.get(source);
        if (loader == null) {
            loader = createLoader(source);
            if (loader != null) loaders.put(source, loader);
        }
        return loader;
    }

    /** The rewarded video's loader, made on first use. */
    public AdPlacementLoader getRewardVideoLoader() {
        return loaderFor(TYPE_REWARDED_VIDEO);
    }

    /** The rewarded-video loader of the placement the cache description names. */
    public RewardVideoLoader getLoaderForCache(AdSdkCache cache) {
        // A null cache, or one with no placement name, falls back to "rewarded_video". A loader of
        // another class gives null.
        String placement = cache != null && cache.getXbPlacement() != null ? cache.getXbPlacement() : TYPE_REWARDED_VIDEO;
        AdPlacementLoader loader = loaderFor(placement);
        return loader instanceof RewardVideoLoader ? (RewardVideoLoader) loader : null;
    }

    private static String key(String source, String placement) {
        // Source "s" and placement "p" give "s/p". A null part appears as "null".
        return source + "/" + placement;
    }

    public synchronized void addListener(String source, String placement, Object listener) {
        // Null listeners are ignored. A listener equal to one already in the list is not added
        // again.
        if (listener == null) return;
        List<Object> list = listeners.get(key(source, placement));
        if (list == null) listeners.put(key(source, placement), list = new ArrayList<>());
        if (!list.contains(listener)) list.add(listener);
    }

    public synchronized void releaseListener(String source, String placement, Object listener) {
        List<Object> list = listeners.get(key(source, placement));
        if (list == null) return;
        for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
            // Removes every occurrence of this exact object, matched by identity rather than
            // equals.
            if (it.next() == listener) it.remove();
        }
        // Empty lists are dropped, so the map holds only keys that still have listeners.
        if (list.isEmpty()) listeners.remove(key(source, placement));
    }

    /** The listeners waiting for an advert of the source and placement. */
    public synchronized List<Object> getListeners(String source, String placement) {
        List<Object> list = listeners.get(key(source, placement));
        // Returns a copy, so callers may change or walk it freely. An unknown key gives an empty
        // list, never null.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Registers the listener and starts a load on the source's loader. */
    public void preloadAdvert(String source, String placement, Object listener) {
        // The listener stays registered even when no loader can be made.
        addListener(source, placement, listener);
        // The loader is looked up by source alone. The placement only keys the listener.
        AdPlacementLoader loader = loaderFor(source);
        if (loader != null) loader.requestAd();
    }
}
