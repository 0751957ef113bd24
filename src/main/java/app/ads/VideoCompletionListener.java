/*
 * Does nothing on completion; with looping on, first completion is detected instead from polled
 * positions in VideoProgressTracker.
 */
package app.ads;

import android.media.MediaPlayer;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public VideoCompletionListener() {
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // 空监听器
    }
}
