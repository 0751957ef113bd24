/*
 * Wraps a Facebook native ad so it can serve as an AdRequest2. Loading routes SDK callbacks
 * through an AdEventForwarder to whatever listener setListener stored. getId returns a
 * per-instance temporary id until the SDK supplies one.
 */
package ads.nativead;

import android.content.Context;

import facebookad.FacebookNativeAd;
import com.xb.topnews.ad.nativead.NativeAdLogContent;

import java.util.UUID;

import app.adcache.AdAssetListener;
import app.adcache.AdRequest2;

public final class TempIdNativeAd extends FacebookNativeAd implements AdRequest2 {

    public static final int DEFAULT_FLAGS = 0;

    public final AdEventForwarder adEventForwarder = new AdEventForwarder(this);

    public AdAssetListener eventListener;

    /**
     * Fixed at construction as temp_ followed by a random UUID, and returned by getId while the
     * SDK id is null.
     */
    public final String tempId = "temp_" + UUID.randomUUID().toString();

    public TempIdNativeAd(final Context context, final String placementId) {
        super(context, placementId);
    }

    @Override
    public final void destroy() {
        // Unregisters the view before the SDK object is destroyed.
        unregisterView();
        super.destroy();
    }

    @Override
    public final String getId() {
        final String id = super.getId();
        return id != null ? id : tempId;
    }

    @Override
    public final void loadAd() {
        super.loadAd(
                buildLoadAdConfig()
                        .withAdListener(adEventForwarder)
                        .build());
    }

    @Override
    public final NativeAdLogContent getLogContent() {
        return null;
    }

    @Override
    public final void setListener(AdAssetListener listener) {
        this.eventListener = listener;
    }
}
