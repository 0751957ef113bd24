/*
 * Turns MediaPlayer info codes into fragment callbacks: 3 is the first rendered video frame, and
 * 701 and 702 are the start and end of buffering; other codes change nothing.
 */
package app.ads;

import android.media.MediaPlayer;

public final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    public final VideoPlayer videoPlayer;

    public VideoInfoListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        VideoPlayer player = this.videoPlayer;
        if (what == 3) {
            // This flag lets startIfReady send onVideoPlaying itself when playback later resumes.
            player.playing = true;
            // Only the first rendered frame sets playStartTime; later renders, such as after an
            // error restart, keep it because prepare() does not reset it.
            if (player.playStartTime == 0) {
                player.playStartTime = System.currentTimeMillis();
            }
            if (player.playFragment != null) {
                player.playFragment.onVideoPlaying();
            }
        } else if (what == 701) {
            if (player.playFragment != null) {
                player.playFragment.onVideoBufferingPause();
            }
        } else if (what == 702) {
            if (player.playFragment != null) {
                player.playFragment.onVideoBufferingPlaying();
            }
        } else {
            player.getClass();
        }
        // Every code returns false, reporting the info as not handled.
        return false;
    }
}
