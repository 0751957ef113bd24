package rewardedvideo2;

import android.text.TextUtils;
import android.widget.Toast;

import com.thtopnews.app.R;
import com.xb.topnews.analytics.event.AnalyticsRewardedVideo;

import app.stats.StatsDispatcher;
import callback.ResultListener;

/**
 * Handles the outcome of a reward request for a RewardedVideoActivity2 and writes its effects back
 * into that activity. On an error it clears the activity's wait for a reward and logs a failed
 * REWARD event with the error code. It then shows a toast and, if the activity had deferred
 * closing, completes the close.
 */
public final class RewardCallback implements ResultListener, app.image.ResponseCallback {

    public final RewardedVideoActivity2 activity;

    public RewardCallback(RewardedVideoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        throw new ClassCastException();
    }

    @Override
    public final void onSuccess(Object result) {
        onResult(result);
    }

    @Override
    public final void onError(int code, String message) {
        // This is cleared first so that the closeAd call below finishes the screen instead of
        // deferring again. For example, closeAd ran while a reward was pending and set
        // finishPending, so this call now reaches finish.
        activity.waitingForReward = false;

        long duration = System.currentTimeMillis() - activity.openTime;
        StatsDispatcher.sendAnalytics(new AnalyticsRewardedVideo(activity.adId, activity.from, activity.source, activity.placementName, AnalyticsRewardedVideo.Action.REWARD, duration, false, code));

        // The message passed in wins; if it is null or empty, a formatted string that shows the
        // error code is used instead.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity,
                    activity.getString(R.string.rewarded_video_reward_failed_format, code),
                    Toast.LENGTH_LONG).show();
        }

        if (activity.finishPending) {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            activity.closeAd();
        }
    }
}
