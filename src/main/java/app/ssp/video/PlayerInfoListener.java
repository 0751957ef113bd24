/*
 * Drives the ad screen from MediaPlayer info events. Buffering start and end toggle the loading
 * spinner, and the cover is hidden once buffering ends. The first render start records the start
 * time, reports play-begin, creates the shared countdown, fires the impression URLs and dispatches
 * the start-play stat, each guarded so repeats do nothing. Later render starts only refresh the
 * views, call toShowStartPop and resume the countdown. Info code 200 switches to the cover view.
 */
package app.ssp.video;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.View;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;
import com.xb.topnews.statsevent.adevent.rewardedvideo.RewardedVideoStartPlayEvent;

import app.advert.stat.AdvertApi;
import analytics.events.StatEvent;
import stats.StatsDispatcher;
import app.rx.subscribe.AdRegistry;
import app.ui.MultiTargetHandler;

public final class PlayerInfoListener implements MediaPlayer.OnInfoListener {
    public final SspVideoShowActivity activity;
    /**
     * This flag belongs to the listener rather than the activity, so impressions fire once per
     * listener instance.
     */
    private boolean impressionReported;

    public PlayerInfoListener(SspVideoShowActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onInfo(android.media.MediaPlayer mp, int info, int extra) {
        switch (info) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                activity.loadProgress.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                activity.coverImg.setVisibility(View.GONE);
                activity.loadProgress.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // 开始播放
                activity.loadProgress.setVisibility(View.GONE);
                activity.muteIcon.setVisibility(View.VISIBLE);
                activity.coverImg.setVisibility(View.GONE);
                // A value below 1 means no start time has been set yet, so a resume keeps the
                // first start time.
                if (activity.startPlayTime < 1) {
                    activity.startPlayTime = System.currentTimeMillis();
                }
                activity.isShow = true;
                if (!activity.reportedPlayBegin) {
                    activity.reportedPlayBegin = true;
                    AdvertApi.reportAdvertEvent("video_play_begin", activity.mSspAdvert.getClickId());
                }
                if (activity.mXbAdTimer == null) {
                    // The countdown runs for the larger of the two values. For example, mTimeCount
                    // 10 and closeShowTime 15 give 15 seconds, and elapsedSeconds starts at 0.
                    int shortInteval = Math.max(activity.mTimeCount, activity.closeShowTime);
                    MultiTargetHandler tickListener = new MultiTargetHandler(this, 12);
                    AdCountdownTimer xbAdTimer = new AdCountdownTimer();
                    xbAdTimer.durationSeconds = shortInteval;
                    xbAdTimer.tickListener = tickListener;
                    activity.mXbAdTimer = xbAdTimer;
                }
                // If the activity is paused when rendering begins, the position is saved and
                // playback is paused instead of starting the countdown.
                if (activity.activityIsPause) {
                    activity.mCurrentPosition = activity.mMediaPlayer.getCurrentPosition();
                    activity.mMediaPlayer.pause();
                } else {
                    // restartCountdown cancels any running timer and counts down only the seconds
                    // still left.
                    activity.mXbAdTimer.restartCountdown();
                }
                // Impression URLs are reported once, on the first render start.
                AdvertData.AdImpTracker[] impTrackerss = activity.mSspAdvert.getImptrackers();
                if (impTrackerss != null && !impressionReported) {
                    impressionReported = true;
                    for (AdvertData.AdImpTracker impTrackers : impTrackerss) {
                        String[] trackers = impTrackers.getUrls();
                        if (trackers != null) {
                            AdRegistry.getInstance().trackUrls(trackers);
                        }
                    }
                }
                activity.toShowStartPop();
                if (!activity.hasReportStartPlay) {
                    activity.hasReportStartPlay = true;
                    StatsDispatcher.dispatch(new StatEvent[]{new RewardedVideoStartPlayEvent("ssp", activity.mSspAdvert.getCrid(), activity.from, activity.mSspAdvert.getSid())});
                }
                break;
            case 200:
                // Info code 200: stop loading and show the cover
                activity.loadProgress.setVisibility(View.GONE);
                activity.toCoverView();
                break;
        }
        // Returning true marks every info code as handled.
        return true;
    }
}
