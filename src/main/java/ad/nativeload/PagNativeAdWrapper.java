/*
 * Wraps a Pangle native ad as an AdAsset. loadAd starts an SDK request whose PagAdLoadListener, on
 * success, fills nativeAd, adId and impressionTask and then notifies the stored load callback, or
 * on error passes it an AdAssetError. The callback must be set through setLoadCallback or
 * setListener before loadAd, or the result reaches no one.
 */
package ad.nativeload;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.xb.topnews.ad.nativead.NativeAdLogContent;

import java.util.UUID;

import app.dispatch5.CallbackDispatcher;
import app.adcache.AdAssetListener;
import adasset.AdAsset;
import ad.mediation.AdNetwork;

public final class PagNativeAdWrapper implements AdAsset {
    
    public final String placementId;
    public PAGNativeAd nativeAd;
    /**
     * Set on load from a name-based UUID of title plus description, so ads with the same text
     * share an id; stays null if the loaded ad had no data.
     */
    public String adId;
    public AdAssetListener loadCallback;
    public CallbackDispatcher impressionTask;
    /**
     * Fixed for the life of this wrapper and returned by getId while adId is null.
     */
    public final String tempId = "temp_" + UUID.randomUUID().toString();
    public static final int DEFAULT_VALUE = 0;

    public PagNativeAdWrapper(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getId() {
        return adId != null ? adId : tempId;
    }

    @Override
    public void loadAd() {
        PAGNativeRequest request = new PAGNativeRequest();
        PagAdLoadListener loadCallback = new PagAdLoadListener(this);
        PAGNativeAd.loadAd(placementId, request, loadCallback);
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdLoaded() {
        // onAdLoaded sets both fields together, so this becomes true only after a successful load.
        return nativeAd != null && impressionTask != null;
    }

    @Override
    public boolean isAdInvalidated() {
        // True before any load and after a failed one, since only onAdLoaded assigns nativeAd.
        return nativeAd == null;
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getDescription() {
        return nativeAd != null && nativeAd.getNativeAdData() != null ? nativeAd.getNativeAdData().getDescription() : null;
    }

    @Override
    public String getTitle() {
        return nativeAd != null && nativeAd.getNativeAdData() != null ? nativeAd.getNativeAdData().getTitle() : null;
    }

    @Override
    public NativeAdLogContent getAdLogContent() {
        return null;
    }

    @Override
    public void setLoadCallback(AdAssetListener callback) {
        this.loadCallback = callback;
    }

    @Override
    public void setListener(AdAssetListener listener) {
        // Shares the single callback slot, so a later call replaces the earlier listener.
        setLoadCallback(listener);
    }

    @Override
    public NativeAdLogContent getLogContent() {
        return getAdLogContent();
    }

    @Override
    public String getSourceName() {
        return AdNetwork.PANGLE.value;
    }
}
