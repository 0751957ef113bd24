/*
 * Runnable that picks an action by type. It shows one of three mid pops, using the ad object held
 * by RewardedVideoManager cast to the matching class, or else falls back to the cover view.
 */
package app.ssp.video;

import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo1AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo3AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo4AdObject;
import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;

import ad.mediation.RewardedVideoManager;

public final class ShowPopTask implements Runnable {
    public final SspVideoShowActivity activity;
    public final int type;

    public ShowPopTask(SspVideoShowActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Types 0, 1 and 2 map to the type 9, 11 and 12 pops. The cast throws if the stored ad
        // object is of another class.
        switch (this.type) {
            case 0:
                activity.showType9MidPop((RewardedVideo1AdObject) RewardedVideoManager.getInstance().adObject);
                break;
            case 1:
                activity.showType11MidPop((RewardedVideo3AdObject) RewardedVideoManager.getInstance().adObject);
                break;
            case 2:
                activity.showType12MidPop((RewardedVideo4AdObject) RewardedVideoManager.getInstance().adObject);
                break;
            default:
                // Playback never started: fall back to the cover view
                if (!activity.mDestory && (activity.mMediaPlayer == null || activity.mMediaPlayer.getCurrentPosition() < 1 && !activity.isCompletion)) {
                    activity.toCoverView();
                    break;
                }
                break;
        }
    }
}
