/*
 * Creates and loads one source ad for a single AllianceItem, routing the ad's events through a
 * Dispatcher built on this loader. startLoad first asks the cache's shared clock for any remaining
 * wait. If some wait remains, it reports a DELAYED failure instead of loading. owner is the
 * ConcurrentLoader that events go to.
 */
package ad.cache;

import android.content.Context;

import androidx.annotation.Nullable;

import app.dispatch2.Dispatcher;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.lang.ref.WeakReference;

import app.adcache.AdAssetError;
import app.adcache.AdClickTracker;
import app.adcache.AdRequest2;

/**
 * One loader for one AllianceItem.
 * Each instance owns its own AdRequest2.
 */
public final class SourceAdLoader {
    public final AllianceItem item;
    public final AdRequest2 ad;
    public long loadTime;
    @Nullable public ConcurrentLoaderCallback owner;
    public final Dispatcher adListener;
    public final WeakReference<PlacementAdCache> ownerRef;
    public boolean loading;

    public SourceAdLoader(PlacementAdCache owner, Context context, AllianceItem item, String placementId) {
        this.ownerRef = new WeakReference<>(owner);
        this.item = item;
        // mintegral uses the item's real placement id
        if (item != null && "mintegral".equals(item.getSource())) {
            ad = AdClickTracker.create(context, item.getSource(), item.getPlacement(), item.getPlacementReal());
        } else {
            ad = AdClickTracker.create(context, item.getSource(), item.getPlacement(), placementId);
        }
        adListener = new Dispatcher(this,9);
        ad.setListener(adListener);
        // Set at construction and set again when a load really starts. Eviction and validity
        // checks measure age from it.
        loadTime = System.currentTimeMillis();
        loading = false;
    }

    public final boolean isLoaded() {
        // Not counted as loaded while the loading flag is set, whatever the ad itself reports.
        return !loading && ad.isAdLoaded();
    }

    public final void startLoad() {
        loading = true;
        final PlacementAdCache owner = ownerRef.get();
        final AdRequest2 ad2 = ad;
        if (null != owner && null != ad2) {
            long leftWaitTime = owner.clock.leftWaitTime(ad2);
            // A positive wait sends DELAYED through the same listener the ad uses and returns
            // without calling loadAd.
            if (leftWaitTime > 0) {
                adListener.onAdFailed(ad2, AdAssetError.DELAYED);
                return;
            }
        }
        loadTime = System.currentTimeMillis();
        ad.loadAd();
    }

}
