/*
 * Adapts an Audience Network InterstitialAd to the BaseAdLoader lifecycle of load, availability
 * check, show and destroy. Both public fields must be set before use, because each lifecycle
 * method dereferences interstitialAd, and loadAd attaches listener2 so SDK callbacks reach it.
 */
package facebookinterstitial;

import androidx.annotation.NonNull;

import com.facebook.ads.InterstitialAd;

import ads.loader.BaseAdLoader;

public final class FacebookInterstitialAdapter extends BaseAdLoader {

    public static final int defaultFlags = 0;


    public InterstitialAd interstitialAd;
    public FacebookInterstitialListener listener2;


    // Constructor.
    public FacebookInterstitialAdapter(@NonNull final String url, final int adLoadCount) {
        super(url, adLoadCount);
    }


    /**
     * Is the ad loaded?
     */
    @Override
    public final boolean isLoaded() {
        // The value comes from the base class's loaded field.
        return loaded;
    }


    /**
     * Is the ad available?
     */
    @Override
    public final boolean isAvailable() {
        // Is the ad valid?
        if (interstitialAd.isAdInvalidated()) {
            // An invalidated SDK ad reports unavailable whatever the base class would say.
            return false;
        }

        return super.isAvailable();
    }


    /**
     * Loads an new interstitial ad.
     */
    @Override
    public final void loadAd() {
        System.currentTimeMillis();

        // The load config carries listener2, so load, error and display events for this request go
        // to that listener.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener2).build());
    }


    /**
     * Shows the ad.
     */
    @Override
    public final void show() {
        interstitialAd.show();
    }


    /**
     * Destroys the ad.
     */
    @Override
    public final void destroy() {
        // The base class is torn down before the SDK ad object is destroyed.
        super.destroy();
        interstitialAd.destroy();
    }
}
