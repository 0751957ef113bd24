/*
 * Receives the Facebook SDK's native ad callbacks and relays clicks, loads, errors and impressions
 * to the AdAssetListener held by the wrapping TempIdNativeAd. Each relayed callback passes that
 * wrapper rather than the SDK's Ad argument, so listeners see the app's own ad type. The listener
 * is looked up on every call, so a listener set after loading still takes effect.
 */
package ads.nativead;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import app.adcache.AdAssetError;
import app.adcache.AdAssetListener;

/**
 * 广告事件转发
 */
public final class AdEventForwarder implements NativeAdListener {

    /**
     * The wrapper whose eventListener field is read on each callback and which is handed to the
     * listener.
     */
    public final TempIdNativeAd nativeAd;

    public AdEventForwarder(TempIdNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onAdClicked(final Ad ad) {
        // Copied to a local so the null check and the call use the same reference even if the
        // field changes in between.
        AdAssetListener eventListener = nativeAd.eventListener;
        if (eventListener != null) {
            eventListener.onAdClicked(nativeAd);
        }
    }

    @Override
    public final void onAdLoaded(final Ad ad) {
        AdAssetListener eventListener = nativeAd.eventListener;
        if (eventListener != null) {
            eventListener.onAdLoaded(nativeAd);
        }
    }

    @Override
    public final void onError(final Ad ad, final AdError error) {
        if (error != null) {
            @SuppressWarnings("unused")
            int errorCode = error.getErrorCode();
            @SuppressWarnings("unused")
            String errorMessage = error.getErrorMessage();
        }
        AdAssetListener eventListener = nativeAd.eventListener;
        if (eventListener != null) {
            // 转化为内置的错误类型
            eventListener.onAdFailed(nativeAd, new AdAssetError(error.getErrorCode(), error.getErrorMessage()));
        }
    }

    @Override
    public final void onLoggingImpression(final Ad ad) {
        AdAssetListener eventListener = nativeAd.eventListener;
        if (eventListener != null) {
            eventListener.onAdImpression(nativeAd);
        }
    }

    /**
     * Media download completion is not relayed to the listener.
     */
    @Override
    public final void onMediaDownloaded(final Ad ad) {
    }
}
