/*
 * Connects an SDK interstitial load to an InterstitialAd loader: on success the ad is stored and
 * reported as loaded, and on failure the code and message go to the loader's onAdFailed.
 */
package app.ads.pag;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;

import ad.interstitial.InterstitialAd;

import ads.loader.BaseAdLoader;

import app.callback.MultiCallback;

/**
 * Stores the loaded PAG interstitial on the loader and
 * forwards both success and error events back to it.
 */
public final class PagAdLoadListener implements PAGInterstitialAdLoadListener {

    public final InterstitialAd target;

    public PagAdLoadListener(InterstitialAd target) {
        this.target = target;
    }

    @Override
    public final void onAdLoaded(Object ad) {
        PAGInterstitialAd result = (PAGInterstitialAd) ad;
        target.adObject = result;
        // The loader is notified before the interaction listener is set; that listener is the
        // loader's placement cast to MultiCallback.
        target.notifyLoaded(target);

        MultiCallback callback = (MultiCallback) target.placement;
        ((PAGInterstitialAd) target.adObject).setAdInteractionListener(callback);
    }

    @Override
    public final void onError(int code, String message) {
        BaseAdLoader loader = target;
        loader.onAdFailed(loader, code, message);
    }
}
