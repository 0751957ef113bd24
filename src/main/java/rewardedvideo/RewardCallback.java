package rewardedvideo;

import android.text.TextUtils;
import android.widget.Toast;

import com.thtopnews.app.R;
import com.xb.topnews.analytics.event.AnalyticsRewardedVideo;
import com.xb.topnews.views.rewardedvideo.RewardedVideoCacheActivity;

import app.image.ResponseCallback;
import stats.StatsDispatcher;

/**
 * Handles the answer to a reward request: it logs the outcome, tells the user of a failure, and
 * completes a close that waited on the answer.
 */
public final class RewardCallback implements ResponseCallback {
    public final RewardedVideoCacheActivity activity;

    public RewardCallback(RewardedVideoCacheActivity castedAs) {
        activity = castedAs;
    }

    @Override
    public final void onFailure(final int code, String msg) {
        // The flag is cleared and the stat is sent before the destroyed check, so both happen even
        // after the activity is gone.
        activity.rewardRequested = false;
        // Time since the ad was shown. It is 0-based wall clock if showStartTime was never set.
        final long duration = System.currentTimeMillis() - activity.showStartTime;
        StatsDispatcher.dispatch(
                new AnalyticsRewardedVideo(
                        activity.advertId, activity.entryFrom, activity.source, activity.placementName, AnalyticsRewardedVideo.Action.REWARD, duration, false, code
                )
        );

        if (!activity.destroyed) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, activity.getString(R.string.rewarded_video_reward_failed_format, code), Toast.LENGTH_LONG).show();
            }

            // A close that waited on this reply is completed now.
            if (activity.pendingClose) {
                activity.dismissLoadingDialog();
                activity.handleAdClosed();
            }
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // The reward was granted: the report is no longer pending, and a close that waited on
        // this reply is completed now, as on failure.
        activity.rewardRequested = false;
        final long duration = System.currentTimeMillis() - activity.showStartTime;
        StatsDispatcher.dispatch(
                new AnalyticsRewardedVideo(
                        activity.advertId, activity.entryFrom, activity.source, activity.placementName, AnalyticsRewardedVideo.Action.REWARD, duration, true, 0
                )
        );
        if (!activity.destroyed && activity.pendingClose) {
            activity.dismissLoadingDialog();
            activity.handleAdClosed();
        }
    }
}
