/*
 * Keeps the VideoPlayer's bufferProgress at the latest buffering percentage (0 to 100) that
 * MediaPlayer reports, overwriting the previous value on each update.
 */
package app.ads;

import android.media.MediaPlayer;

public final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public final VideoPlayer videoPlayer;

    public VideoBufferingListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        this.videoPlayer.bufferProgress = percent;
    }
}
