package rewardedads;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;

import ads.holder.InterstitialAdHolder;
import interstitial.AppLovinRewardListener;

/**
 * An AppLovin incentivized interstitial as a mediation ad (made by
 * ads.applovin.AppLovinNetworkAdapter.createLoader): listener hears every SDK event of the load
 * and of the show and hands it on to this ad. listener, context and incentivized are set before
 * use.
 */
public final class AppLovinRewardedAd extends InterstitialAdHolder {
    /** The SDK listener (not the mediation listener of BaseAd, which setListener sets). */
    public AppLovinRewardListener listener;
    public Context context;
    public AppLovinIncentivizedInterstitial incentivized;

    /**
     * The placement id and lifetime in seconds go to InterstitialAdHolder unchanged.
     */
    public AppLovinRewardedAd(String placementId, int ttlSeconds) {
        super(placementId, ttlSeconds);
    }

    @Override
    public final void loadAd() {
        // The load start is kept in ecpm, as BaseAd.getStartLoadTime reads it.
        this.ecpm = System.currentTimeMillis();
        // incentivized must be set before loadAd, or this throws NullPointerException.
        this.incentivized.preload(this.listener);
    }

    @Override
    public final void show() {
        // A shown video is used up: isAdInvalidated reports true from then on.
        this.consumed = true;
        // The single SDK listener is passed for every listener role that show takes.
        this.incentivized.show(this.context, this.listener, this.listener, this.listener, this.listener);
    }

    @Override
    public final void destroy() {
        // A destroyed ad is also marked used up, so isAdInvalidated reports true.
        this.consumed = true;
        // Clears the base class's mediation listener, not the SDK listener field of this class.
        super.listener = null;
    }

    @Override
    public final boolean isAdLoaded() {
        // A missing incentivized reads as not loaded instead of throwing.
        return this.incentivized != null && this.incentivized.isAdReadyToDisplay();
    }

    @Override
    public final boolean isAdInvalidated() {
        return this.consumed;
    }
}
