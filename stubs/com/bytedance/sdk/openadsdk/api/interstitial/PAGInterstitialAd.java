// Stand-in for the Pangle SDK: PAGInterstitialAd. loadAd answers with an ad at once; show puts up a
// full-screen placeholder (shown, click on tap, dismissed on close).
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

public class PAGInterstitialAd {
    private final String placementId;
    private PAGInterstitialAdInteractionListener listener;

    private PAGInterstitialAd(String placementId) { this.placementId = placementId; }

    /**
     * Always answers with an ad; Pangle can report onError instead.
     */
    @SuppressWarnings("unchecked")
    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGInterstitialAd ad = new PAGInterstitialAd(placementId);
        standin.Placeholder.post(() -> { if (listener != null) listener.onAdLoaded(ad); });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) { this.listener = listener; }

    public void show(Activity activity) {
        PAGInterstitialAdInteractionListener l = listener;
        standin.Placeholder.showFullScreen(activity, "Ad",
                () -> { if (l != null) l.onAdShowed(); },
                () -> { if (l != null) l.onAdClicked(); },
                () -> { if (l != null) l.onAdDismissed(); });
    }
}
