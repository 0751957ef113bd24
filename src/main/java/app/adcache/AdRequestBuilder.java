/*
 * Keeps a pool of ad requests for one placement, with each ad's creation time in loadTimes, and
 * acts as the AdAssetListener of every ad it creates. fillPool tops the pool up to poolSize
 * through the subclass's createAd and hands the new ads to a TypedCallback driven by a paced
 * interval stream. evictExpired drops ads that timed out, were invalidated or outlived
 * maxAgeMillis. onAdLoaded and onAdFailed report the load time to the shared CallbackDispatcher,
 * when one is set, and record a success or an error on the frequency entry for the ad's source and
 * placement. AdSdkBase sets listener and frequencyControl right after construction.
 */
package app.adcache;

import android.content.Context;
import android.text.TextUtils;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControlItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import ad.cache.ConcurrentAd;
import ad.mediation.AllianceAdCache;

import reactive.AvatarUploadChain;
import app.dispatch.TypedCallback;
import app.dispatch4.CallbackDispatcher;
import singletons.ExecutorHolder;
import ads.frequency.AdFrequencyStore;
import mainthread.MainScheduler;
import app.stream.LimitedStream;
import app.ui.MultiTargetHandler;

public abstract class AdRequestBuilder implements AdAssetListener {

    public final Context appContext;
    public CallbackDispatcher listener;
    public final String placement;
    /**
     * Per-source frequency entries keyed by source name, with "" when the source is unknown;
     * onAdLoaded and onAdFailed record on them and getLoadDuration reads them.
     */
    public final MultiTargetHandler frequencyTracker;
    /**
     * Age limit counted from an ad's creation time in loadTimes; evictExpired drops ads that are
     * older.
     */
    public long maxAgeMillis;
    public int poolSize;
    public FrequencyControl frequencyControl;
    /**
     * Newest first, because fillPool inserts at index 0, so a scan from the end visits the oldest
     * ad first.
     */
    public final ArrayList ads = new ArrayList();
    /**
     * Creation time in ms of each pooled ad, keyed by the ad; removeAd keeps it in step with ads.
     */
    public final HashMap loadTimes = new HashMap();

    /**
     * Values below the floor fall back to defaults: a pool size under 1 becomes 3 and an age under
     * 10 s becomes 3600 s, so (ctx, "p", 0, 5) gives poolSize 3 and maxAgeMillis 3,600,000.
     */
    public AdRequestBuilder(Context context, String str, int i, int i2) {
        this.frequencyTracker = new MultiTargetHandler(10);
        this.appContext = context.getApplicationContext();
        this.placement = str;
        i = i < 1 ? 3 : i;
        i2 = i2 < 10 ? 3600 : i2;
        if (i >= 1) {
            this.poolSize = i;
        }
        if (i2 < 10) {
            return;
        }
        this.maxAgeMillis = i2 * 1000;
    }

    /**
     * Victims are collected first and destroyed after the scan, so ads is not changed while it is
     * walked. An ad still not loaded 30 s after creation is reported as AD_TIMEOUT. A loaded ad,
     * or one younger than 30 s, is dropped once it is invalidated or older than maxAgeMillis; with
     * the default 3,600,000, a loaded ad created 61 minutes ago goes.
     */
    public void evictExpired() {
        ArrayList arrayList = new ArrayList();
        int size = this.ads.size();
        while (true) {
            size--;
            if (size < 0) {
                break;
            }
            AdRequest2 adRequest2 = (AdRequest2) this.ads.get(size);
            Long l = (Long) this.loadTimes.get(adRequest2);
            // An ad without a load time stays in the pool.
            if (l == null) {
                AdClickTracker.getSourceName(adRequest2);
                adRequest2.getId();
            } else if (!adRequest2.isAdLoaded() && System.currentTimeMillis() - l.longValue() > 30000) {
                // still not loaded 30 s after the request: report a timeout
                AdClickTracker.getSourceName(adRequest2);
                adRequest2.getId();
                arrayList.add(adRequest2);
                long jCurrentTimeMillis = System.currentTimeMillis() - l.longValue();
                AdAssetError adAssetError = AdAssetError.AD_TIMEOUT;
                CallbackDispatcher callbackDispatcher = this.listener;
                if (callbackDispatcher != null) {
                    callbackDispatcher.logAdStat(adRequest2, false, adAssetError, jCurrentTimeMillis);
                }
            } else if (adRequest2.isAdInvalidated() || System.currentTimeMillis() - l.longValue() > this.maxAgeMillis) {
                AdClickTracker.getSourceName(adRequest2);
                adRequest2.getId();
                arrayList.add(adRequest2);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            AdRequest2 adRequest22 = (AdRequest2) it.next();
            // The listener is cleared before destroy, so this pool is no longer the ad's listener
            // once the ad is removed.
            removeAd(adRequest22);
            adRequest22.setListener(null);
            adRequest22.destroy();
        }
    }

    /**
     * Matches by id, not by identity, starting from the oldest ad. It returns null when no pooled
     * ad has that id; onAdLoaded then logs a duration of 0 and onAdFailed logs nothing.
     */
    public final Long findLoadTime(String str) {
        for (int size = this.ads.size() - 1; size >= 0; size--) {
            AdRequest2 adRequest2 = (AdRequest2) this.ads.get(size);
            if (TextUtils.equals(adRequest2.getId(), str)) {
                return (Long) this.loadTimes.get(adRequest2);
            }
        }
        return null;
    }

    @Override
    public final void onAdDiscarded(AdRequest2 adRequest2) {
        AdClickTracker.getSourceName(adRequest2);
        adRequest2.getId();
    }

    /**
     * Reads the frequency tracker's remaining wait time for the ad; loadTimes is not used here.
     */
    public long getLoadDuration(AdRequest2 adRequest2) {
        return this.frequencyTracker.leftWaitTime(adRequest2);
    }

    /**
     * Does nothing without a placement. count starts as the number of free slots, and each new ad
     * gets this pool as its listener, goes to the front of ads and is stamped with the current
     * time.
     */
    public final void fillPool() {
        String str = this.placement;
        if (!TextUtils.isEmpty(str)) {
            ArrayList arrayList = this.ads;
            int count = this.poolSize - arrayList.size();
            // With poolSize 3 and three ads of which none is loaded, count 0 becomes 1; if any of
            // them is loaded, count stays 0 and nothing is requested.
            if (isPreloadable() && count <= 0) {
                arrayList.size();
                Iterator it = arrayList.iterator();
                // a full pool without any loaded ad still requests one more
                do {
                    if (!it.hasNext()) {
                        count = 1;
                        break;
                    }
                } while (!((AdRequest2) it.next()).isAdLoaded());
            }
            if (count > 0) {
                HashMap hashMap = this.loadTimes;
                Collection collectionValues = hashMap.values();
                // The latest creation time in the pool. With an empty map the reference is 0, so j
                // is the whole epoch time and no delay applies.
                Long lValueOf = collectionValues.size() == 0 ? null : (Long) Collections.max(collectionValues);
                long j = System.currentTimeMillis() - (lValueOf != null ? lValueOf.longValue() : 0L);
                // keep requests at least 3 s apart from the latest one
                int delaySeconds = j > 0 && j < 3000 ? 3 - ((int) (j / 1000)) : 0;
                ArrayList arrayList2 = new ArrayList();
                for (int i2 = 0; i2 < count; i2++) {
                    // createAd must return non-null, because setListener is called on its result
                    // directly.
                    AdRequest2 adRequest2CreateAd = createAd(this.appContext, str);
                    adRequest2CreateAd.setListener(this);
                    arrayList.add(0, adRequest2CreateAd);
                    hashMap.put(adRequest2CreateAd, Long.valueOf(System.currentTimeMillis()));
                    arrayList2.add(adRequest2CreateAd);
                }
                AvatarUploadChain source = AvatarUploadChain.interval(delaySeconds, 3L, TimeUnit.SECONDS, ExecutorHolder.backgroundScheduler);
                long j2 = count;
                if (j2 < 0) {
                    throw new IllegalArgumentException(androidx.media2.exoplayer.external.ConcatAndCastHelpers.ՠ(j2,
                            "count >= 0 required but it was "));
                }
                // LimitedStream caps the interval at count items, which are observed on the main
                // scheduler by a TypedCallback holding this pool and the new ads.
                new LimitedStream(source, j2).onScheduler(MainScheduler.get()).subscribe(new TypedCallback(20, this, arrayList2));
            }
        }
    }

    /**
     * AllianceAdCache pools are not preloadable, so a full one never asks for an extra ad.
     */
    public boolean isPreloadable() {
        return !(this instanceof AllianceAdCache);
    }

    /**
     * Builds one new, not yet loaded ad for the placement; fillPool calls it once for each slot it
     * fills.
     */
    public abstract AdRequest2 createAd(Context context, String str);

    /**
     * Removes the ad from both ads and loadTimes; the result only says whether it was in ads. The
     * ad is neither destroyed nor detached from its listener.
     */
    public final boolean removeAd(AdRequest2 adRequest2) {
        boolean zRemove = this.ads.remove(adRequest2);
        this.loadTimes.remove(adRequest2);
        return zRemove;
    }

    @Override
    public final void onAdLoaded(AdRequest2 adRequest2) {
        adRequest2.getId();
        if (adRequest2 instanceof ConcurrentAd) {
            AdRequest2 adRequest2CurrentAd = ((ConcurrentAd) adRequest2).currentAd();
            if (adRequest2CurrentAd != null) {
                AdClickTracker.getSourceName(adRequest2CurrentAd);
                adRequest2CurrentAd.getPlacementId();
            }
        }
        Long lFindLoadTime = findLoadTime(adRequest2.getId());
        long j2 = lFindLoadTime != null ? System.currentTimeMillis() - lFindLoadTime.longValue() : 0L;
        CallbackDispatcher callbackDispatcher = this.listener;
        if (callbackDispatcher != null) {
            callbackDispatcher.logAdStat(adRequest2, true, null, j2);
        }
        String sourceName = AdClickTracker.getSourceName(adRequest2);
        this.frequencyTracker.getOrCreateEntry(sourceName == null ? "" : sourceName).getControl(adRequest2.getPlacementId()).recordAdSuccess();
    }

    @Override
    public final void onAdFailed(AdRequest2 adRequest2, AdAssetError adAssetError) {
        adAssetError.toString();
        if (adRequest2 instanceof ConcurrentAd) {
            AdRequest2 adRequest2CurrentAd = ((ConcurrentAd) adRequest2).currentAd();
            if (adRequest2CurrentAd != null) {
                AdClickTracker.getSourceName(adRequest2CurrentAd);
                adRequest2CurrentAd.getPlacementId();
            }
        }
        evictExpired();
        Long lFindLoadTime = findLoadTime(adRequest2.getId());
        long jCurrentTimeMillis = lFindLoadTime != null ? System.currentTimeMillis() - lFindLoadTime.longValue() : 0L;
        String id = adRequest2.getId();
        int size = this.ads.size();
        while (true) {
            size--;
            if (size < 0) {
                break;
            }
            AdRequest2 adRequest22 = (AdRequest2) this.ads.get(size);
            if (TextUtils.equals(adRequest22.getId(), id)) {
                removeAd(adRequest22);
                break;
            }
        }
        if (jCurrentTimeMillis > 0) {
            CallbackDispatcher callbackDispatcher = this.listener;
            if (callbackDispatcher != null) {
                callbackDispatcher.logAdStat(adRequest2, false, adAssetError, jCurrentTimeMillis);
            }
        }
        FrequencyControlItem[] frequencyControlItems = null;
        // The failed ad is destroyed whether or not it was still in the pool.
        adRequest2.setListener(null);
        adRequest2.destroy();
        FrequencyControl frequencyControl = this.frequencyControl;
        String sourceName = AdClickTracker.getSourceName(adRequest2);
        AdFrequencyStore frequencyEntry = this.frequencyTracker.getOrCreateEntry(sourceName == null ? "" : sourceName);
        // Without frequencyControl, the error code is recorded with null items.
        if (frequencyControl != null) {
            String controlSourceName = AdClickTracker.getSourceName(adRequest2);
            frequencyControlItems = frequencyControl.getFrequencyControlItems(controlSourceName != null ? controlSourceName : "");
        }
        frequencyEntry.getControl(adRequest2.getPlacementId()).recordAdError(frequencyControlItems, adAssetError.code);
    }

    @Override
    public final void onAdClosed(AdRequest2 adRequest2) {
        AdClickTracker.getSourceName(adRequest2);
        adRequest2.getId();
    }
}
