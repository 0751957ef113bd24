/*
 * Forwards the ad SDK's rewarded-video callbacks to the owning RewardedVideoAdapter. Every
 * callback except activity-destroyed calls a matching adapter method and passes the adapter itself
 * as the ad. Errors are converted to the app's AdError2 by copying their code and message.
 */
package rewardedads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdExtendedListener;

import app.ads.core.AdError2;

public final class RewardedAdListener
implements RewardedVideoAdExtendedListener {
    /**
     * The owning adapter, which every forwarding callback dereferences, so it must not be null.
     */
    public final RewardedVideoAdapter adapter;

    public RewardedAdListener(RewardedVideoAdapter rewardedVideoAdapter) {
        this.adapter = rewardedVideoAdapter;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        RewardedVideoAdapter rewardedVideoAdapter = this.adapter;
        // The SDK's Ad argument is dropped, and the adapter is passed in its place.
        rewardedVideoAdapter.onAdClicked(rewardedVideoAdapter);
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        RewardedVideoAdapter rewardedVideoAdapter = this.adapter;
        rewardedVideoAdapter.onAdLoaded(rewardedVideoAdapter);
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        if (adError != null) {
            adError.getErrorCode();
            adError.getErrorMessage();
        }
        // Only the code and the message are kept.
        AdError2 error = new AdError2(adError.getErrorCode(), adError.getErrorMessage());
        RewardedVideoAdapter rewardedVideoAdapter = this.adapter;
        rewardedVideoAdapter.onAdFailed(rewardedVideoAdapter, error);
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        RewardedVideoAdapter rewardedVideoAdapter = this.adapter;
        // An impression being logged is reported to the adapter as the ad being shown.
        rewardedVideoAdapter.onAdShown(rewardedVideoAdapter);
    }

    @Override
    public final void onRewardedVideoActivityDestroyed() {
    }

    @Override
    public final void onRewardedVideoClosed() {
        RewardedVideoAdapter rewardedVideoAdapter = this.adapter;
        rewardedVideoAdapter.onAdClosed(rewardedVideoAdapter);
    }

    @Override
    public final void onRewardedVideoCompleted() {
        RewardedVideoAdapter rewardedVideoAdapter = this.adapter;
        rewardedVideoAdapter.onVideoCompleted(rewardedVideoAdapter);
    }
}
