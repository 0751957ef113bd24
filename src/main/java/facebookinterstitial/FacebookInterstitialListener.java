package facebookinterstitial;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Receives Audience Network interstitial callbacks and forwards them to the adapter, passing the
 * adapter itself as the source.
 */
public final class FacebookInterstitialListener implements InterstitialAdListener {

    // Instance of the adapter.
    public final FacebookInterstitialAdapter adapter;


    // Constructor.
    public FacebookInterstitialListener(@NonNull final FacebookInterstitialAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * Ad clicked callback
     * @param ad: interstitial ad
     */
    @Override
    public final void onAdClicked(Ad ad) {
        adapter.onAdClicked(adapter);
    }


    /**
     * Ad loaded callback
     * @param ad: interstitial ad
     */
    @Override
    public final void onAdLoaded(Ad ad) {
        adapter.onAdLoaded(adapter);
    }


    /**
     * Ad error callback
     * `AdError` contains the error in detail
     * @param ad:      interstitial ad
     * @param adError: error object
     */
    @Override
    public final void onError(final Ad ad, final AdError adError) {
        adError.getErrorMessage();

        // errors before loading and after loading are reported separately
        if (!adapter.isLoaded()) {
            // The branch follows the adapter's loaded flag at the moment of the error; both paths
            // forward the same code and message.
            adapter.onAdFailed(adapter, adError.getErrorCode(), adError.getErrorMessage());
        } else {
            adapter.onAdShowFailed(adapter, adError.getErrorCode(), adError.getErrorMessage());
        }
    }


    /**
     * Interstitial ad impression logged callback
     * @param ad: interstitial ad
     */
    @Override
    public final void onLoggingImpression(Ad ad) {
        adapter.onAdImpressed(adapter);
    }


    /**
     * Interstitial dismissed callback
     * @param ad: interstitial ad
     */
    @Override
    public final void onInterstitialDismissed(Ad ad) {
        adapter.onAdClosed2(adapter);
    }


    /**
     * Interstitial displayed callback
     * @param ad: interstitial ad
     */
    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        adapter.onAdShown(adapter);
    }

}
