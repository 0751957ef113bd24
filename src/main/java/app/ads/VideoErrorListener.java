/*
 * Recovers from a MediaPlayer error by rebuilding the player on the same surface and URL, then
 * tells the bound fragment.
 */
package app.ads;

import android.media.MediaPlayer;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final VideoPlayer videoPlayer;

    public VideoErrorListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        VideoPlayer player = this.videoPlayer;
        player.release();
        player.prepare();
        if (player.playFragment != null) {
            player.playFragment.onVideoError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
