/*
 * Caches ready ads for one placement as ConcurrentAd wrappers, each tied to a new ConcurrentLoader
 * built from the current XbPlacementItem. updateConfig stores the item and restarts an interval
 * subscription whose consumer holds this cache weakly. evictStale drops wrappers that are stuck
 * loading past 30 seconds or are invalidated. pollAd removes one loaded ad, either the highest
 * priced or one matching a given source. ads and loadTimes come from the base class. placementItem
 * must be set before createAd runs, as createPool in AdPrecacheManager ensures.
 */
package ad.cache;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import app.callback.MultiCallback;
import app.ui.MultiTargetHandler;

import com.xb.topnews.ad.baseplugin.bean.AdSdkGroupItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import reactive.AvatarUploadChain;
import reactive.DisposableHandle;
import rx.internal.ChannelSubscriber;
import consumer.WeakTargetConsumer;
import dispose.Disposer;
import app.adcache.AdAssetError;
import app.adcache.AdRequest2;
import app.adcache.AdRequestBuilder;
import functions.RxDefaults;
import mainthread.MainScheduler;
import schedulers.SchedulerHolder;

/**
 * AdRequestBuilder implementation for placements with concurrent loading.
 * Extends the base cache with ConcurrentLoader for multi-source loading.
 */
public final class PlacementAdCache extends AdRequestBuilder {
    /**
     * The wait clock shared across caches. getLoadDuration and SourceAdLoader.startLoad both ask
     * it for an ad's remaining wait.
     */
    public MultiTargetHandler clock;
    public XbPlacementItem placementItem;
    /**
     * Interval subscription from updateConfig. It is disposed and replaced on every update.
     */
    public DisposableHandle refreshSubscription;
    /**
     * Number of sequential loads started from this cache. ConcurrentAd.loadAd compares it with the
     * head-times count.
     */
    public int showCount;

    /** When each ad was added (the same map as loadTimes). */
    public HashMap<AdRequest2, Long> adTimes;

    public PlacementAdCache(Context context, String placementId, int preloadCount, int fillIntervalSeconds) {
        super(context, placementId, preloadCount, fillIntervalSeconds);
        // A cast only, so adTimes and loadTimes are the same map object.
        this.adTimes = (HashMap<AdRequest2, Long>) (HashMap) loadTimes;
    }

    // ========================================================================
    // Create Ad
    // ========================================================================

    @Override
    public final AdRequest2 createAd(Context context, String placementId) {
        // Each call builds a fresh loader. It gets an empty loaders map and a new items list
        // holding the sdk group, which is empty when the group is null or empty. All flags start
        // false, and the Handler is bound to the calling thread's looper. tempId is "temp_" plus a
        // random UUID.
        final XbPlacementItem item = placementItem;
        final ConcurrentAd ad = new ConcurrentAd();
        final MultiCallback call = new MultiCallback(ad,9);

        final ConcurrentLoader loader = new ConcurrentLoader();
        loader.cacheRef = new WeakReference<>(this);
        loader.context = context;
        loader.placementItem = item;
        loader.placementId = item.getXbPlacement();
        loader.concurrent = item.isConcurrency();
        loader.items = new ArrayList<>();
        loader.loaders = new HashMap<>();
        loader.pendingLoaders = new ArrayList<>();
        if (item.getSdkGroup() != null && item.getSdkGroup().length > 0) {
            loader.items.addAll(Arrays.asList(item.getSdkGroup()));
        }
        loader.handler = new Handler();
        loader.loadingDone = false;
        loader.allFailed = false;
        loader.exhausted = false;
        loader.destroyed = false;
        ad.loader = loader;
        ad.tempId = "temp_" + UUID.randomUUID().toString();
        loader.listener = call;
        return ad;
    }


    @Override
    public final long getLoadDuration(final AdRequest2 ad) {
        // Reports the shared clock's remaining wait for this ad.
        return clock.leftWaitTime(ad);
    }

    // ========================================================================
    // Consume
    // ========================================================================

    @Nullable
    public final ConcurrentAd pollAd(AdSdkGroupItem adSource) {
        // Evicts first, so stale or invalid ads are never handed out.
        evictStale();
        if (adSource == null) {
            // With no source given, returns the loaded ad whose chosen source has the highest
            // price, or null if none is loaded. Price starts at -1, so any price of 0 or more
            // wins, and on a tie the earlier ad stays. For example, prices 2.0, 5.0, 5.0 pick
            // index 1.
            float price = -1;
            int index = -1;
            for (int i = 0; i < ads.size(); i++) {
                ConcurrentAd ad = (ConcurrentAd) ads.get(i);
                if (null == ad || !ad.isAdLoaded()) {
                    continue;
                }
                AllianceItem allianceItem = ad.loader.currentLoader == null ? null : ad.loader.currentLoader.item;
                if (null == allianceItem) {
                    continue;
                }
                if (price < allianceItem.getPrice()) {
                    price = allianceItem.getPrice();
                    index = i;
                }
            }
            if (index == -1 || index >= ads.size()) {
                return null;
            }
            ConcurrentAd ad = (ConcurrentAd) ads.get(index);
            // Removed before being returned, so the same ad cannot be polled twice.
            removeAd(ad);
            if (ad != null) {
                ad.getId();
            }
            return ad;
        } else {
            // With a source given, returns the first loaded ad whose chosen source equals it in
            // both source and placement, else null.
            for (int i = 0; i < ads.size(); i++) {
                ConcurrentAd ad = (ConcurrentAd) ads.get(i);
                if (!ad.isAdLoaded()) {
                    continue;
                }
                AllianceItem allianceItem = ad.loader.currentLoader == null ? null : ad.loader.currentLoader.item;
                if (null == allianceItem) {
                    continue;
                }
                if (allianceItem.getSource().equals(adSource.getSource()) &&
                        allianceItem.getPlacement().equals(adSource.getPlacement())) {
                    removeAd(ad);
                    ad.getId();
                    return ad;
                }
            }
            return null;
        }
    }

    @Override
    public final boolean isPreloadable() {
        return false;
    }

    public final void updateConfig(XbPlacementItem item) {
        this.placementItem = item;
        // The refresh period is refreshCd seconds when that value is above 60, else 600. For
        // example, 120 gives 120 s, while 60 or 0 gives 600 s.
        long refreshCd = this.placementItem.getRefreshCd() > 60 ? this.placementItem.getRefreshCd() : 600;
        // The earlier subscription is disposed before the new one replaces it, so each cache has
        // only one interval.
        if (refreshSubscription != null && !refreshSubscription.isDisposed()) {
            Disposer.dispose(refreshSubscription);
        }

        // Both the first-delay and period arguments are refreshCd, in seconds.
        AvatarUploadChain chain = AvatarUploadChain.interval(refreshCd, refreshCd, TimeUnit.SECONDS, SchedulerHolder.scheduler)
                .observeOn(MainScheduler.get());
        WeakTargetConsumer refreshConsumer = new WeakTargetConsumer(7);
        // The consumer reaches this cache only through a weak reference, so the subscription alone
        // does not keep a dropped cache alive.
        refreshConsumer.targetRef = new WeakReference<>(this);
        refreshSubscription = chain.subscribe(refreshConsumer, RxDefaults.ERROR_CONSUMER, RxDefaults.ACTION);
    }

    /** The base's eviction runs this cache's own (see evictStale). */
    @Override
    public final void evictExpired() {
        evictStale();
    }

    /**
     * Walks from the end and collects ads, then removes them afterwards. A wrapper whose chosen
     * source is not loaded and started over 30,000 ms ago is evicted and logged with its time in
     * cache, which is 0 when no add time is recorded. A wrapper with no chosen source is not timed
     * out by that rule. Any other invalidated wrapper is dropped without a log. Each removed ad
     * loses its listener and is destroyed.
     */
    public final void evictStale() {
        List<ConcurrentAd> listToRemove = new ArrayList<>();
        for (int i = ads.size() - 1; i >= 0; i--) {
            ConcurrentAd ad = (ConcurrentAd) ads.get(i);
            if (!ad.isAdLoaded() && ad.loader.currentLoader != null
                    && ((System.currentTimeMillis() - ad.loader.currentLoader.loadTime) > 1000 * 30)) {
                Long addTime = adTimes.get(ad);
                listToRemove.add(ad);
                long useTime = addTime == null ? 0 : System.currentTimeMillis() - addTime;
                if (null != listener) {
                    listener.logAdStat(ad, false, AdAssetError.EVICTED, useTime);
                }
            } else if (ad.isAdInvalidated()) {
                listToRemove.add(ad);
            }
        }
        for (ConcurrentAd ad : listToRemove) {
            removeAd(ad);
            ad.listener = null;
            ad.destroy();
        }
    }

    /** Tops the cache up to its size (see fillPool). */
    public final void fill() {
        fillPool();
    }

    /** Refills the slot just taken, as after a poll. */
    public final void refresh() {
        fillPool();
    }
}
