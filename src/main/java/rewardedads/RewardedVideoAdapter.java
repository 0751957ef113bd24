/*
 * Fits the SDK's RewardedVideoAd into the app's BaseAd contract. A load builds a load config
 * carrying the paired RewardedAdListener, while show and the loaded and invalidated checks
 * delegate to the SDK object. Both rewardedVideoAd and adListener must be assigned before loadAd.
 * Once destroy marks the ad consumed, it reports invalidated.
 */
package rewardedads;

import com.facebook.ads.RewardedVideoAd;

import ad.plugin.BaseAd;

public final class RewardedVideoAdapter
extends BaseAd {
    public static final int REWARDED_TYPE = 0;
    public RewardedAdListener adListener;
    public RewardedVideoAd rewardedVideoAd;

    public RewardedVideoAdapter(String string, int n) {
        super(string, n);
    }

    @Override
    public final void destroy() {
        this.consumed = true;
        this.listener = null;
        this.rewardedVideoAd.destroy();
    }

    @Override
    public final boolean isAdInvalidated() {
        // A consumed ad counts as invalidated without asking the SDK; otherwise the SDK's own
        // isAdInvalidated decides.
        if (!this.consumed) {
            if (this.rewardedVideoAd.isAdInvalidated()) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final boolean isAdLoaded() {
        return this.rewardedVideoAd.isAdLoaded();
    }

    @Override
    public final void loadAd() {
        // The ecpm field receives the load start time in milliseconds.
        this.ecpm = System.currentTimeMillis();
        RewardedVideoAd rewardedVideoAd = this.rewardedVideoAd;
        // The listener is attached through each load's config, so a listener assigned after this
        // call is not used for that load.
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(this.adListener).build());
    }

    @Override
    public final void show() {
        this.rewardedVideoAd.show();
    }
}
