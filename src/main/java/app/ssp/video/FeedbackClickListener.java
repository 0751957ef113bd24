/*
 * Handles a tap on one option in the rewarded-video feedback dialog. It closes the dialog and
 * dispatches a feedback stat built from the ad's getCrid and getSid values and the chosen option's
 * identifier and title.
 */
package app.ssp.video;

import android.app.Dialog;
import android.view.View;

import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;
import com.xb.topnews.net.bean.VideoFeedBackBean;
import com.xb.topnews.statsevent.adevent.rewardedvideo.RewardedVideoFeedBackStat;

import analytics.events.StatEvent;
import stats.StatsDispatcher;

public final class FeedbackClickListener implements View.OnClickListener {
    public final SspVideoShowActivity activity;
    public final Dialog dialog;
    public final VideoFeedBackBean feedBack;

    public FeedbackClickListener(SspVideoShowActivity activity, Dialog dialog, VideoFeedBackBean feedBack) {
        this.activity = activity;
        this.dialog = dialog;
        this.feedBack = feedBack;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog closes even if building the stat throws.
        dialog.dismiss();
        StatsDispatcher.dispatch(new StatEvent[]{new RewardedVideoFeedBackStat(new RewardedVideoFeedBackStat.FeedBackInfo(activity.mSspAdvert.getCrid(), feedBack.getIdentify(), activity.mSspAdvert.getSid(), feedBack.getTitle()))});
    }
}
