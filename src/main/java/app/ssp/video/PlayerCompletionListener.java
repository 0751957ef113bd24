/*
 * When playback ends, marks the activity as completed, cancels and drops the ad countdown,
 * switches to the cover view, and reports the play-finish event.
 */
package app.ssp.video;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;

import app.advert.stat.AdvertApi;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SspVideoShowActivity activity;

    public PlayerCompletionListener(SspVideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(android.media.MediaPlayer mediaPlayer) {
        activity.isCompletion = true;
        if (activity.mXbAdTimer != null) {
            CountDownTimer countDownTimer = activity.mXbAdTimer.timer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        // The timer is cleared after it is cancelled, so the next render start creates a fresh
        // one.
        activity.mXbAdTimer = null;

        activity.toCoverView();

        // The reportedPlayFinish flag on the activity stops the event from being sent a second
        // time if completion fires again.
        if (!activity.reportedPlayFinish) {
            activity.reportedPlayFinish = true;
            AdvertApi.reportAdvertEvent("video_play_finish", activity.mSspAdvert.getClickId());
        }
    }
}
