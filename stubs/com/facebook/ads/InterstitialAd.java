// Stand-in for Facebook Audience Network (com.facebook.ads): InterstitialAd. show() puts up a full-screen placeholder; tapping it reports a click, closing it the dismissal.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    public interface InterstitialLoadAdConfig {}

    public InterstitialAd(Context context, String placementId) { super(context, placementId); }

    public LoadConfigBuilder<InterstitialLoadAdConfig> buildLoadAdConfig() {
        return new LoadConfigBuilder<>(this, new InterstitialLoadAdConfig() {});
    }

    public void loadAd(InterstitialLoadAdConfig config) { loadAd(); }

    public boolean show() {
        if (!isAdLoaded()) return false;
        loaded = false;
        InterstitialAdListener l = listener instanceof InterstitialAdListener ? (InterstitialAdListener) listener : null;
        standin.Placeholder.showFullScreen(context, "Ad", () -> {
            if (l != null) l.onInterstitialDisplayed(this);
            impression();
        }, this::click, () -> { if (l != null) l.onInterstitialDismissed(this); });
        return true;
    }
}
