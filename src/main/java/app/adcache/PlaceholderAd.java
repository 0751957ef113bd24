/*
 * Stands in when no real ad can be built. It never reports itself loaded or invalidated, has id
 * "0" and an empty placement, source and type, and on loadAd posts a DeferredActions task.
 */
package app.adcache;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.DeferredActions;
import com.xb.topnews.ad.nativead.NativeAdLogContent;

public final class PlaceholderAd implements AdRequest2 {
    /**
     * Set by setListener and cleared by destroy.
     */
    public AdAssetListener listener;

    @Override
    public final void destroy() {
        this.listener = null;
    }

    @Override
    public final String getId() {
        return "0";
    }

    @Override
    public final String getPlacementId() {
        return "";
    }

    @Override
    public final boolean isAdInvalidated() {
        return false;
    }

    @Override
    public final boolean isAdLoaded() {
        return false;
    }

    @Override
    public final void loadAd() {
        // Posted on the main looper, so the task runs on the main thread 500 ms later, whichever
        // thread calls loadAd.
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredActions(this, 25), 500L);
    }

    @Override
    public final NativeAdLogContent getLogContent() {
        return null;
    }

    @Override
    public final String getSourceName() {
        return "";
    }

    @Override
    public final String getAdType() {
        return "";
    }

    @Override
    public final void setListener(AdAssetListener adAssetListener) {
        this.listener = adAssetListener;
    }
}
