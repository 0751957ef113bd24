/*
 * On a player error, stops the activity's progress checker and leaves the error unhandled.
 */
package app.ssp.video;

import android.media.MediaPlayer;

import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final SspVideoShowActivity activity;

    public PlayerErrorListener(SspVideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(android.media.MediaPlayer mediaPlayer, int what, int extra) {
        if (activity.mProgressChecker != null) {
            ProgressChecker progressChecker = activity.mProgressChecker;
            // Drops the progress callback before disposing so no late tick reaches it.
            progressChecker.pending = null;
            progressChecker.dispose();
        }
        // Returning false makes MediaPlayer call its completion listener, so any registered
        // completion handling runs after an error.
        return false;
    }
}
