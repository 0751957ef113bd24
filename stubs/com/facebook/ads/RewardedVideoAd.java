// Stand-in for Facebook Audience Network (com.facebook.ads): RewardedVideoAd. show() puts up a full-screen placeholder "video"; it counts as watched, so closing it
// reports completion (the reward) and then the close.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends BaseAd {
    public interface RewardedVideoLoadAdConfig {}

    public RewardedVideoAd(Context context, String placementId) { super(context, placementId); }

    public LoadConfigBuilder<RewardedVideoLoadAdConfig> buildLoadAdConfig() {
        return new LoadConfigBuilder<>(this, new RewardedVideoLoadAdConfig() {});
    }

    public void loadAd(RewardedVideoLoadAdConfig config) { loadAd(); }

    public boolean show() {
        if (!isAdLoaded()) return false;
        loaded = false;
        RewardedVideoAdListener l = listener instanceof RewardedVideoAdListener ? (RewardedVideoAdListener) listener : null;
        // Closing always rewards here; the SDK needs a finished video.
        standin.Placeholder.showFullScreen(context, "Rewarded video", this::impression, this::click, () -> {
            if (l != null) {
                l.onRewardedVideoCompleted();
                l.onRewardedVideoClosed();
            }
        });
        return true;
    }
}
