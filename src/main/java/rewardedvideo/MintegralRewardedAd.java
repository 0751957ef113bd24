package rewardedvideo;

import com.mbridge.msdk.out.MBRewardVideoHandler;

import ad.plugin.BaseAd;

/**
 * A Mintegral rewarded video as a mediation ad. rewardHandler (the SDK's handler, with its reward
 * listener already set) must be assigned before loadAd or show.
 */
public final class MintegralRewardedAd extends BaseAd {
    public MBRewardVideoHandler rewardHandler;
    private long startLoadTime;

    public MintegralRewardedAd(String placementId, int cacheValidTime) {
        super(placementId, cacheValidTime);
    }

    @Override
    public void loadAd() {
        // Recorded before the load starts, so getStartLoadTime counts from the request and not
        // from the SDK's answer.
        startLoadTime = System.currentTimeMillis();
        rewardHandler.load();
    }

    @Override
    public void show() {
        // A shown video is used up: later isAdInvalidated calls report true.
        consumed = true;
        rewardHandler.show();
    }

    @Override
    public void destroy() {
        // destroy also marks the ad used up, so isAdInvalidated reports true; the listener is
        // dropped as well.
        consumed = true;
        listener = null;
    }

    @Override
    public boolean isAdLoaded() {
        // rewardHandler is checked for null because it is assigned after construction.
        return rewardHandler != null && rewardHandler.isReady();
    }

    @Override
    public boolean isAdInvalidated() {
        return consumed;
    }

    @Override
    public long getStartLoadTime() {
        return startLoadTime;
    }
}
