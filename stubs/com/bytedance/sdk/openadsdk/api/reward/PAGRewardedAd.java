// Stand-in for the Pangle SDK: PAGRewardedAd. loadAd answers with an ad at once; show puts up a
// full-screen placeholder (shown, click on tap; on close the reward is earned, then dismissed).
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

public class PAGRewardedAd {
    private final String placementId;
    private PAGRewardedAdInteractionListener listener;

    private PAGRewardedAd(String placementId) { this.placementId = placementId; }

    @SuppressWarnings("unchecked")
    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PAGRewardedAd ad = new PAGRewardedAd(placementId);
        standin.Placeholder.post(() -> { if (listener != null) listener.onAdLoaded(ad); });
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) { this.listener = listener; }

    public void show(Activity activity) {
        PAGRewardedAdInteractionListener l = listener;
        standin.Placeholder.showFullScreen(activity, "Ad",
                () -> { if (l != null) l.onAdShowed(); },
                () -> { if (l != null) l.onAdClicked(); },
                () -> {
                    // Closing always grants the reward; Pangle can report onUserEarnedRewardFail
                    // instead.
                    if (l != null) {
                        l.onUserEarnedReward(new PAGRewardItem(1, "reward"));
                        l.onAdDismissed();
                    }
                });
    }
}
