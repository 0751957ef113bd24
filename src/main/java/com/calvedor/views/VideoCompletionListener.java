/*
 * Shows the advert view's cover when its video finishes, unless the view is set to loop; a looping
 * video keeps the cover hidden.
 */
package com.calvedor.views;

import android.media.MediaPlayer;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoAdView videoView;

    public VideoCompletionListener(VideoAdView videoAdView) {
        this.videoView = videoAdView;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoAdView videoAdView = this.videoView;
        if (!videoAdView.looping) {
            videoAdView.coverView.setVisibility(0);
        }
    }
}
