/*
 * Wraps one ad slot that may be filled from several sources. All loading state lives in its
 * ConcurrentLoader, which this class reads and drives. In concurrent mode, loadAd starts a
 * SourceAdLoader for every source and posts a timeout. Otherwise it loads a single source whose
 * index comes from the placement's head-times setting. Getters forward to the chosen source ad,
 * loader.currentLoader.ad. Until a source is chosen they fall back to tempId, an empty string or
 * null. The loader must be set before any method is called, as PlacementAdCache.createAd does.
 */
package ad.cache;

import androidx.annotation.Nullable;

import com.bumptech.glide.DeferredActions;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;
import com.xb.topnews.ad.nativead.NativeAdLogContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.adcache.AdAssetError;
import app.adcache.AdAssetListener;
import app.adcache.AdRequest2;

/**
 * AdRequest2 implementation for concurrent ad loading.
 * Wraps a ConcurrentLoader that manages multi-source loading.
 *
 * For concurrent mode: loads from all AllianceItems simultaneously, picks the highest price.
 */
public final class ConcurrentAd implements AdRequest2 {
    /**
     * Outside listener. Failures and wrapper-level loads or clicks reach it through the
     * MultiCallback's target, which is this object.
     */
    public @Nullable AdAssetListener listener;
    /**
     * Random id set at creation. getId returns it until the chosen source ad has an id of its own.
     */
    public String tempId;
    public ConcurrentLoader loader;


    // ========================================================================
    // AdRequest2
    // ========================================================================

    @Override
    public final void destroy() {
        // Marks the loader destroyed so that later loadItem calls do nothing. Detaches each source
        // loader from the ConcurrentLoader and destroys its ad. Finally drops pending handler
        // work, such as the concurrent timeout.
        listener = null;
        loader.destroyed = true;
        for (SourceAdLoader l : loader.loaders.values()) {
            if (l == null) {
                continue;
            }
            l.owner = null;
            if (l.ad != null) {
                l.ad.destroy();
            }
        }
        if (loader.handler != null) {
            loader.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final String getId() {
        if (null == loader.currentLoader) {
            return tempId;
        }
        String id = loader.currentLoader.ad.getId();
        return id != null ? id : tempId;
    }

    @Override
    public final String getPlacementId() {
        return loader.placementId;
    }

    @Override
    public final boolean isAdInvalidated() {
        AdRequest2 currentAd = currentAd();
        if (currentAd != null && currentAd.isAdInvalidated()) {
            return true;
        }
        // The ad also counts as invalid once the chosen source loaded longer ago than its
        // cacheValidTime seconds. For example, a valid time of 1800 expires 1,800,000 ms after
        // loadTime.
        if (loader.currentLoader != null
                && (System.currentTimeMillis() - loader.currentLoader.loadTime) > loader.currentLoader.item.getCacheValidTime() * 1000) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isAdLoaded() {
        return loader.currentLoader != null && loader.currentLoader.isLoaded();
    }

    @Override
    public final void loadAd() {
        // Loading starts at most once. Any of the three flags makes later calls return here.
        if (loader.loadingDone || loader.allFailed || loader.exhausted) {
            return;
        }
        final WeakReference<PlacementAdCache> cache = loader.cacheRef;
        final ArrayList<AllianceItem> items = loader.items;
        if (loader.concurrent) {
            if (items == null && loader.destroyed) {
                return;
            }
            // loadingDone is set before anything starts, so a second call returns at the guard.
            // Loaders are keyed by source placement, so items that share a placement keep only the
            // last loader.
            loader.loadingDone = true;
            for (int i = 0; i < items.size(); i++) {
                SourceAdLoader l = new SourceAdLoader(cache.get(), loader.context, items.get(i), loader.placementId);
                l.owner = loader;
                loader.loaders.put(items.get(i).getPlacement(), l);
            }
            // The timeout is concurrentReqTimeout seconds when that value is above 5, else 15 s.
            // For example, 8 gives 8000 ms, while 5 or 0 gives 15000 ms. The timeout is posted
            // before any loader starts.
            int timeout = loader.placementItem.getConcurrentReqTimeout() > 5 ? loader.placementItem.getConcurrentReqTimeout() * 1000 : 15000;
            loader.handler.postDelayed(new DeferredActions(loader,9), timeout);
            for (SourceAdLoader l : loader.loaders.values()) {
                l.startLoad();
            }
        } else {
            // Sequential mode. For the cache's first specifiedTimes loads, the index is the
            // head-times start; after that it is 0, and negative values clamp to 0. With start 2
            // and times 3, show counts 0 to 2 load item 2, and later loads use item 0.
            int index = 0;
            PlacementAdCache placementAdCache = cache.get();
            if (placementAdCache != null) {
                XbPlacementItem placementItem = placementAdCache.placementItem;

                if (placementItem != null && placementAdCache.placementItem.getHeadTimesSpecial() != null) {
                    int times = placementAdCache.placementItem.getHeadTimesSpecial().getSpecifiedTimes();
                    index = placementAdCache.placementItem.getHeadTimesSpecial().getStart();
                    times = times < 0 ? 0 : times;
                    index = index < 0 ? 0 : index;
                    index = placementAdCache.showCount < times ? index : 0;
                }
                // The count rises on every sequential load while the cache is alive, whether or
                // not head-times applied.
                placementAdCache.showCount++;
            }

            // An index past the list, including any index into an empty list, marks the loader
            // exhausted. It reports index_out_of_bounds to the wrapper's listener, and later calls
            // return at the guard.
            if (index < 0 || index >= items.size()) {
                loader.loadingDone = false;
                loader.exhausted = true;
                if (loader.listener != null) {
                    AdAssetError error = new AdAssetError(-1, "index_out_of_bounds");
                    ConcurrentAd wrapper = (ConcurrentAd) loader.listener.target;
                    AdAssetListener adListener = wrapper.listener;
                    if (adListener != null) {
                        adListener.onAdFailed(wrapper, error);
                    }
                }
                return;
            }
            loader.loadItem(index);
        }
    }

    @Override
    public final NativeAdLogContent getLogContent() {
        return null;
    }

    @Override
    public final String getSourceName() {
        if (null == loader.currentLoader) {
            return "";
        }
        return loader.currentLoader.ad.getSourceName();
    }

    @Override
    public final String getSourceId() {
        if (null == loader.currentLoader) {
            return "";
        }
        return loader.currentLoader.ad.getSourceId();
    }

    @Override
    public final void setListener(@Nullable AdAssetListener listener) {
        this.listener = listener;
    }

    /** The ad type of the source ad chosen so far; empty before one is chosen. */
    @Override
    public final String getAdType() {
        if (null == loader.currentLoader) {
            return "";
        }
        return loader.currentLoader.ad.getAdType();
    }

    /** The title of the source ad chosen so far; null before one is chosen. */
    @Override
    public final String getTitle() {
        AdRequest2 currentAd = currentAd();
        return currentAd == null ? null : currentAd.getTitle();
    }

    @Override
    public final String getDesc() {
        AdRequest2 currentAd = currentAd();
        return currentAd == null ? null : currentAd.getDesc();
    }

    @Nullable
    public final AdRequest2 currentAd() {
        if (null == loader.currentLoader) {
            return null;
        }
        return loader.currentLoader.ad;
    }
}
