package ad.nativeload;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;

import java.util.UUID;

import app.dispatch5.CallbackDispatcher;
import app.adcache.AdAssetError;

/**
 * Fills the wrapper from the load outcome; the wrapper keeps no status of its own beyond these
 * fields.
 */
public final class PagAdLoadListener implements PAGNativeAdLoadListener {

    public final PagNativeAdWrapper wrapper;

    public PagAdLoadListener(PagNativeAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAdLoaded(PAGNativeAd pagNativeAd) {
        wrapper.nativeAd = pagNativeAd;
        
        final PAGNativeAdData nativeAdData = pagNativeAd.getNativeAdData();
        if (nativeAdData != null) {
            // Stable id derived from the ad's title and description
	        String title = nativeAdData.getTitle() != null ? nativeAdData.getTitle() : "";
	        String description = nativeAdData.getDescription() != null ? nativeAdData.getDescription() : "";
            String idBase = title + description;
            // Name-based UUID: the same title and description always give the same id; missing
            // parts count as empty text, and the bytes use the platform default charset.
            UUID uuid = UUID.nameUUIDFromBytes(idBase.getBytes());
            wrapper.adId = uuid.toString();
        }
        wrapper.impressionTask = new CallbackDispatcher(this, 10);
        // The listener is told after nativeAd, adId and impressionTask are set, so during
        // onAssetLoaded isAdLoaded() is true and getId() already returns the derived id.
        if (wrapper.loadCallback != null) {
            wrapper.loadCallback.onAssetLoaded(wrapper);
        }
    }

    @Override
    public void onError(int i, String s) {
	    // On failure no wrapper field changes, so isAdInvalidated() stays true.
	    if (wrapper.loadCallback != null) {
            wrapper.loadCallback.onAssetError(wrapper, new AdAssetError(i, s));
        }
    }
}
