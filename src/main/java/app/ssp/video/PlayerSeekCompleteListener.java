/*
 * Resumes playback as soon as a seek finishes, so playback continues from the sought position.
 */
package app.ssp.video;

import android.media.MediaPlayer;

import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;

public final class PlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final SspVideoShowActivity activity;

    public PlayerSeekCompleteListener(SspVideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekComplete(android.media.MediaPlayer mediaPlayer) {
        activity.mMediaPlayer.start();
    }
}
