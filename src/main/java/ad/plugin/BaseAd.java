package ad.plugin;

import android.os.Handler;
import android.os.Looper;

import app.ads.core.AdError2;

import java.util.UUID;

/**
 * Common ad state. Each instance gets a random UUID as its id. Every event is posted to the main
 * thread before listeners see it.
 */
public abstract class BaseAd implements MediationAd, AdEventListener {

    public final String placementId;
    public final String adId;
    public final long ttlSeconds;
    public AdEventListener listener;

    public boolean adLoaded = false;
    public boolean consumed = false;
    public long ecpm;
    public Long loadTimeMillis = null;

    public BaseAd(String placementId, int ttlSeconds) {
        this.placementId = placementId;
        this.adId = UUID.randomUUID().toString();
        // A ttl of zero or below falls back to one hour, that is 3600 seconds.
        this.ttlSeconds = ttlSeconds > 0 ? ttlSeconds : 60 * 60L;
    }

    @Override
    public final String getId() {
        return this.adId;
    }

    @Override
    public final String getPlacementId() {
        return this.placementId;
    }

    @Override
    public boolean isAdLoaded() {
        return this.adLoaded;
    }

    @Override
    public final void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public final long getEcpm() {
        return this.ecpm;
    }

    /** When the last load started (ms): subclasses such as RewardedVideoAdapter stamp it in ecpm. */
    @Override
    public long getStartLoadTime() {
        return this.ecpm;
    }

    /** The user earned the reward (video completed): reported as onAdRewarded. */
    public final void onVideoCompleted(MediationAd ad) {
        onAdRewarded(ad);
    }

    /** The same as {@link #onVideoCompleted}, as Tapjoy's video callback reports it. */
    public final void notifyVideoComplete(MediationAd ad) {
        onVideoCompleted(ad);
    }

    /** The same as {@link #onVideoCompleted}, as Tapjoy's reward request reports it. */
    public final void onRewardRequested(MediationAd ad) {
        onAdRewarded(ad);
    }

    /**
     * Each post creates a new main-looper Handler, so callbacks run asynchronously even when they
     * are raised on the main thread.
     */
    @Override
    public final void onAdClosed(MediationAd ad) {
        (new Handler(Looper.getMainLooper())).post(new AdEventRunnable(this, ad, 2));
    }

    @Override
    public final void onAdShown(MediationAd ad) {
        (new Handler(Looper.getMainLooper())).post(new AdEventRunnable(this, ad, 1));
    }

    @Override
    public final void onAdClicked(MediationAd ad) {
        (new Handler(Looper.getMainLooper())).post(new AdEventRunnable(this, ad, 4));
    }

    @Override
    public final void onAdRewarded(MediationAd ad) {
        (new Handler(Looper.getMainLooper())).post(new AdEventRunnable(this, ad, 3));
    }

    @Override
    public final void onAdLoaded(MediationAd ad) {
        // Loading marks the ad as loaded and stamps its load time.
        this.loadTimeMillis = System.currentTimeMillis();
        this.adLoaded = true;
        (new Handler(Looper.getMainLooper())).post(new AdEventRunnable(this, ad, 0));
    }

    @Override
    public final void onAdFailed(MediationAd ad, AdError2 error) {
        (new Handler(Looper.getMainLooper())).post(new com.facebook.bolts.DeferredSteps(this, ad, error, 7, false));
    }
}
