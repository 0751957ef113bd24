/*
 * Drives the loading of one ConcurrentAd and relays source events to the MultiCallback held in
 * listener. Sequential mode loads one SourceAdLoader at a time through loadItem. Concurrent mode
 * keeps all of them in loaders, and selectBestLoaded picks the loaded one with the highest item
 * price, or reports a failure when none loaded. The flags loadingDone, allFailed, exhausted and
 * destroyed gate ConcurrentAd.loadAd and loadItem. Source loaders report back here through their
 * owner field, which is cleared when a loader is replaced or the ad is destroyed.
 */
package ad.cache;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import app.callback.MultiCallback;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;

import java.lang.ref.WeakReference;
import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;

import java.util.ArrayList;
import java.util.HashMap;

import app.adcache.AdAssetError;
import app.adcache.AdAssetListener;
import app.adcache.AdRequest2;

public final class ConcurrentLoader implements ConcurrentLoaderCallback {
    public ArrayList<AllianceItem> items;
    /** The load log of the sources tried for this ad, as the SSP stats report it. */
    public final ArrayList<AdSdkLogGroupInfoItem> groupInfos = new ArrayList<>();
    /**
     * Held weakly so a loader does not keep its cache alive. get() may return null, in which case
     * SourceAdLoader skips its wait check.
     */
    public WeakReference<PlacementAdCache> cacheRef;
    public String placementId;
    public Context context;
    public boolean concurrent;
    @Nullable public MultiCallback listener;

    public XbPlacementItem placementItem;
    /**
     * Every source loader started, keyed by source placement. loadItem also adds to this map, so
     * earlier sequential loaders stay in it.
     */
    public HashMap<String, SourceAdLoader> loaders;


    @Nullable public SourceAdLoader currentLoader;
    public Handler handler;
    public boolean loadingDone;
    public boolean allFailed;
    public boolean exhausted;
    public boolean destroyed;
    public int itemIndex;

    public ArrayList<SourceAdLoader> pendingLoaders;




    /**
     * Detaches the previous current loader so its late events stop reaching here, then starts the
     * item at index. The index must lie within items; this method does not check it.
     */
    public final void loadItem(int index) {
        if (destroyed) return;
        itemIndex = index;
        loadingDone = true;
        if (currentLoader != null) {
            currentLoader.owner = null;
        }
        currentLoader = new SourceAdLoader(cacheRef.get(), context, items.get(index), placementId);
        currentLoader.owner = this;
        loaders.put(items.get(index).getPlacement(), currentLoader);
        currentLoader.startLoad();
    }

    /**
     * Returns false when loaders is null. Null entries are skipped, so an empty map gives true.
     */
    public final boolean allLoaded() {
        if (loaders == null) {
            return false;
        }
        for (SourceAdLoader loader : loaders.values()) {
            if (loader == null) {
                continue;
            }
            if (!loader.isLoaded()) {
                return false;
            }
        }
        return true;
    }

    public final void selectBestLoaded() {
        SourceAdLoader bestLoaded = null;
        for (SourceAdLoader loader : loaders.values()) {
            if (loader == null) continue;
            if (loader.isLoaded()) {
                // Strict greater-than keeps the first loader seen on a price tie, and HashMap
                // iteration order decides which loader that is.
                if (bestLoaded == null || loader.item.getPrice() > bestLoaded.item.getPrice()) {
                    bestLoaded = loader;
                }
            }
        }
        // Set even when nothing loaded, which clears any earlier choice before the failure is
        // reported.
        currentLoader = bestLoaded;
        if (listener != null) {
            if (bestLoaded != null) {
                listener.onAdShown(bestLoaded.ad);
            } else {
                AdAssetError error = new AdAssetError(-1, "concurrency_load_all_error_or_timeout");
                ConcurrentAd wrapper = (ConcurrentAd) listener.target;
                AdAssetListener adListener = wrapper.listener;
                if (adListener != null) {
                    adListener.onAdFailed(wrapper, error);
                }
            }
        }
    }

    // ========================================================================
    // ConcurrentLoaderCallback
    // ========================================================================

    @Override
    public final void onAdShown(AdRequest2 ad) {
        // no-op
    }

    @Override
    public final void onAdLoaded(AdRequest2 loadedAd) {
        // In concurrent mode, forwards the chosen source's ad if one is set; otherwise it tells
        // the wrapper's own listener that the wrapper loaded. In sequential mode it forwards the
        // ad that loaded.
        if (concurrent) {
            if (listener == null) return;
            if (currentLoader != null) {
                listener.onAdLoaded(currentLoader.ad);
                currentLoader.ad.getPlacementId();
                currentLoader.ad.getId();
                return;
            }
            ConcurrentAd wrapper = (ConcurrentAd) listener.target;
            AdAssetListener adListener = wrapper.listener;
            if (adListener != null) {
                adListener.onAdLoaded(wrapper);
            }
            return;
        }
        if (listener != null) {
            listener.onAdLoaded(loadedAd);
        }
        loadedAd.getPlacementId();
        loadedAd.getId();
    }

    @Override
    public final void onAdFailed(AdRequest2 ad, AdAssetError error) {
    }

    /**
     * Routes clicks the same way onAdLoaded routes loads.
     */
    @Override
    public final void onAdClicked(AdRequest2 ad) {
        if (concurrent) {
            if (listener == null) return;
            if (currentLoader != null) {
                listener.onAdClicked(currentLoader.ad);
                currentLoader.ad.getPlacementId();
                currentLoader.ad.getId();
                return;
            }
            ConcurrentAd wrapper = (ConcurrentAd) listener.target;
            AdAssetListener adListener = wrapper.listener;
            if (adListener != null) {
                adListener.onAdClicked(wrapper);
            }
            return;
        }
        if (listener != null) {
            listener.onAdClicked(ad);
        }
        ad.getPlacementId();
        ad.getId();
    }
}
