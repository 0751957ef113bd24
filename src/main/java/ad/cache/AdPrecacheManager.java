/*
 * Keeps one PlacementAdCache per placement listed in preCachePlacements, and keeps each cache's
 * settings in step with the placement config. applyConfig receives that config as XbPlacementItem
 * arrays; loadConfigFromPrefs feeds it JSON saved in default shared preferences. requestConfig
 * starts a network request whose callback is built on this manager. applyConfig stores each item
 * in placementItems before any cache is built, because createPool reads the item from that map.
 * caches and placementCaches are casts of the base's pools map, so adding or removing a cache
 * through either field changes what the base sees.
 */
package ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.dispatch2.Dispatcher;
import app.net.task.RequestCall;
import app.ui.MultiTargetHandler;
import unnamed.FileSizeComparator;
import version.info.CommentFetchCallback;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.xb.topnews.ad.baseplugin.bean.HeadTimesSpecial;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dispose.Disposer;
import adconfig.AdConfigManager;
import app.adcache.AdRequest2;
import app.adcache.AdRequestBuilder;
import app.adcache.AdSdkBase;

public final class AdPrecacheManager extends AdSdkBase {
    /**
     * Config per placement id. createPool reads an item from here with no null check, so the item
     * must be put here before its cache is built.
     */
    public HashMap<String, XbPlacementItem> placementItems;
    /**
     * Placement ids that may have a cache. If this is null or empty, requestConfig and
     * loadConfigFromPrefs return at once. applyConfig skips any item whose placement is not listed
     * here.
     */
    public String[] preCachePlacements;
    /**
     * Handle of the config request. While it is non-null, requestConfig starts no new request.
     */
    public RequestCall requestHandle;
    /**
     * When true, requestConfig goes ahead only if it is forced.
     */
    public boolean prefetchEnabled;
    /**
     * Given to every cache that createPool builds. Caches and their source loaders ask it how long
     * an ad must still wait.
     */
    public MultiTargetHandler clock;
    /** The caches by placement: the same map as the base's pools. */
    public HashMap<String, PlacementAdCache> caches;
    /** The same map as caches, as the alliance lookup reads it. */
    public HashMap<String, PlacementAdCache> placementCaches;
    /** The application context (the base's appContext). */
    public Context context;

    /**
     * The casts share the base's pools map rather than copying it, so both cache fields refer to
     * one map object.
     */
    public AdPrecacheManager(Context context, String placementIdList, boolean enableScreenTrigger, int fillIntervalSeconds) {
        super(context, placementIdList, enableScreenTrigger, fillIntervalSeconds);
        this.caches = (HashMap<String, PlacementAdCache>) (HashMap) pools;
        this.placementCaches = this.caches;
        this.context = appContext;
    }

    /** Whether the caches refill on their own (the base's autoRefill). */
    public final boolean isPreloadEnabled() {
        return autoRefill;
    }

    /** Fills every cache (see refillAll). */
    public final void preload() {
        refillAll();
    }

    /** Builds the cache of a placement whose cache is missing or was just dropped (see ensurePool). */
    public final void refreshPlacement(String placement) {
        ensurePool(placement);
    }

    /**
     * Evicts stale ads from every cache first. Then, only if auto refill is on, it refills all
     * caches, so the refill can replace what eviction removed.
     */
    @Override
    public final void cleanup() {
        for (Map.Entry<String, PlacementAdCache> entry : caches.entrySet()) {
            entry.getValue().evictStale();
        }
        if (isPreloadEnabled()) {
            preload();
        }
    }

    @Override
    public final AdRequestBuilder createPool(Context context, String placementId, int maxCacheCount, int fillIntervalSeconds) {
        XbPlacementItem item = placementItems.get(placementId);
        // Capacity is the placement item's cache size. The show count starts at zero, and
        // ConcurrentAd.loadAd compares it with the head-times count. updateConfig stores the item
        // and starts the cache's refresh interval.
        PlacementAdCache cache = new PlacementAdCache(context, placementId, item.getCacheSize(), fillIntervalSeconds);
        cache.showCount = 0;
        cache.clock = clock;
        cache.updateConfig(item);
        return cache;
    }

    // ========================================================================
    // Config
    // ========================================================================

    public final void requestConfig(boolean force) {
        // Returns early if no placements are allowed, if prefetch is already on and the call is
        // not forced, if a request is in flight, or if the config URL is empty.
        if (preCachePlacements == null || preCachePlacements.length == 0) {
            return;
        }

        if (prefetchEnabled && !force) {
            return;
        }

        if (requestHandle != null) {
            return;
        }
        String configUrl = (String) AdConfigManager.getInstance().configUrl;
        if (TextUtils.isEmpty(configUrl)) {
            return;
        }
        CommentFetchCallback callback = new CommentFetchCallback(this, 9);
        HashMap<String, String> extraParams = new HashMap<>();
        // extraParams is sent empty. The stored handle blocks further calls until something resets
        // it.
        requestHandle = ((Dispatcher) AdConfigManager.getInstance().requester).requestPlacements(
                configUrl, extraParams, callback, "data");
    }

    /**
     * Null or empty input changes nothing. For each allowed item, a missing old item or cache
     * means a new cache is built. An item that differs by checkEquals means the old cache is torn
     * down and rebuilt. An equal item keeps its cache, and only goes through updateConfig if one
     * of six settings changed.
     */
    public final void applyConfig(final XbPlacementItem[] items) {
        if (items == null || items.length <= 0) {
            return;
        }
        for (XbPlacementItem item : items) {
            item.getXbPlacement();
            String placement = item.getXbPlacement();
            boolean handled = false;
            if (preCachePlacements != null) {
                for (String cachePlacement : preCachePlacements) {
                    if (TextUtils.equals(placement, cachePlacement)) {
                        handled = true;
                        break;
                    }
                }
            }

            if (!handled) {
                item.getXbPlacement();
                continue;
            }
            // Sorts the item's source list in place before it is stored, so any cache built or
            // updated from it sees the sorted order.
            Arrays.sort(item.getSdkGroup(), new FileSizeComparator(3));

            // The old item and cache are read before put overwrites the item in the map.
            XbPlacementItem oldItem = placementItems.get(item.getXbPlacement());
            PlacementAdCache cache = caches.get(item.getXbPlacement());
            placementItems.put(item.getXbPlacement(), item);
            if (oldItem == null || cache == null) {
                refreshPlacement(item.getXbPlacement());
                continue;
            }
            if (!item.checkEquals(oldItem)) {
                if (cache.ads != null) {
                    // Unhooks the listener before destroying each cached ad, then clears the ad
                    // list and the add times together, so that neither keeps entries the other
                    // lacks.
                    for (AdRequest2 x : (List<AdRequest2>) cache.ads) {
                        x.setListener(null);
                        x.destroy();
                    }
                    cache.ads.clear();
                    cache.adTimes.clear();
                }
                // The old cache's refresh interval is disposed. Otherwise it would keep running
                // for a cache that is no longer in the map.
                if (cache.refreshSubscription != null && !cache.refreshSubscription.isDisposed()) {
                    Disposer.dispose(cache.refreshSubscription);
                    cache.refreshSubscription = null;
                }
                // Dropping the old entry lets refreshPlacement build a fresh cache from the new
                // item.
                caches.remove(oldItem.getXbPlacement());
                refreshPlacement(item.getXbPlacement());
            } else {
                // Items equal by checkEquals may still differ in these settings. Any difference
                // goes through updateConfig, which also restarts the refresh interval from the new
                // refresh cooldown.
                boolean nothingChanged = item.getSlots() == oldItem.getSlots()
                        && item.getCacheSize() == oldItem.getCacheSize()
                        && item.getDuplicate() == oldItem.getDuplicate()
                        && item.getRefreshCd() == oldItem.getRefreshCd()
                        && (FrequencyControl.checkEquals(item.getPlacementFrequencyControl(), oldItem.getPlacementFrequencyControl()))
                        && (HeadTimesSpecial.checkEquals(item.getHeadTimesSpecial(), oldItem.getHeadTimesSpecial()));
                if (!nothingChanged) {
                    item.getXbPlacement();
                    cache.updateConfig(item);
                }
                // Either way, the kept cache drops stale ads and then tops itself up.
                cache.evictStale();
                cache.fill();
            }
        }
    }

    /**
     * Gson maps snake_case JSON keys to camelCase fields. A missing key yields an empty string,
     * which Gson turns into null. A parse error is caught and logged. In both cases applyConfig
     * receives null and returns without changes.
     */
    public final void loadConfigFromPrefs() {
        Context context = this.context;
        if (preCachePlacements == null || preCachePlacements.length == 0) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String preConfig = sp.getString("key.pre_cache_ad_config", "");
        XbPlacementItem[] items;
        try {
            final GsonBuilder builder = new GsonBuilder()
                    .setFieldNamingPolicy(
                            FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            items = builder.create()
                    .fromJson(preConfig, XbPlacementItem[].class);
        } catch (Exception e) {
            e.printStackTrace();
            items = null;
        }
        applyConfig(items);
    }
}
