/*
 * Presents an AdRequest2 made elsewhere as its own ad object by forwarding every interface call,
 * unchanged, to the wrapped delegate; it adds no state or behavior of its own.
 */
package app.ad2;

import com.xb.topnews.ad.nativead.NativeAdLogContent;

import app.adcache.AdAssetListener;
import app.adcache.AdRequest2;

public final class SdkAdWrapper implements AdRequest2 {
    /**
     * Must be assigned before any method is called, since each method dereferences it without a
     * null check and would throw NullPointerException.
     */
    public AdRequest2 delegate;

    public SdkAdWrapper() {
    }

    @Override
    public final void destroy() {
        delegate.destroy();
    }

    @Override
    public final String getId() {
        return delegate.getId();
    }

    @Override
    public final String getPlacementId() {
        return delegate.getPlacementId();
    }

    @Override
    public final NativeAdLogContent getLogContent() {
        return delegate.getLogContent();
    }

    @Override
    public final String getSourceName() {
        return delegate.getSourceName();
    }

    @Override
    public final String getAdType() {
        return delegate.getAdType();
    }

    @Override
    public final void setListener(AdAssetListener listener) {
        delegate.setListener(listener);
    }

    @Override
    public final boolean isAdInvalidated() {
        return delegate.isAdInvalidated();
    }

    @Override
    public final boolean isAdLoaded() {
        return delegate.isAdLoaded();
    }

    @Override
    public final String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public final String getDesc() {
        return delegate.getDesc();
    }

    @Override
    public final void loadAd() {
        // Loading, listener events and validity all live in the delegate, so isAdLoaded reports
        // the delegate's own state.
        delegate.loadAd();
    }
}
