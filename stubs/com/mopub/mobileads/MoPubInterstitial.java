// Stand-in for the MoPub SDK: MoPubInterstitial. load() answers "loaded" at once; show() puts up a full-screen
// placeholder (shown, clicked on tap, dismissed on close).
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener l) { listener = l; }
    public String getAdUnitId() { return adUnitId; }
    public boolean isReady() { return ready; }

    /**
     * Unlike the SDK, this stub never calls onInterstitialFailed; the SDK reports a failed load,
     * such as NO_FILL, there.
     */
    public void load() {
        standin.Placeholder.post(() -> {
            if (destroyed) return;
            ready = true;
            if (listener != null) listener.onInterstitialLoaded(this);
        });
    }

    public boolean show() {
        if (!ready || destroyed) return false;
        ready = false;
        InterstitialAdListener l = listener;
        standin.Placeholder.showFullScreen(activity, "Ad",
                () -> { if (l != null) l.onInterstitialShown(this); },
                () -> { if (l != null) l.onInterstitialClicked(this); },
                () -> { if (l != null) l.onInterstitialDismissed(this); });
        return true;
    }

    public void destroy() { destroyed = true; listener = null; }
}
