/*
 * When a seek completes, restarts playback on the host chosen by kind: AdVideoView for 0,
 * AdVideoView2 for any other value. This is how a replay's seekTo(0) resumes playing.
 */
package com.xb.topnews.adapter.ad;

import android.media.MediaPlayer;

public final class AdVideoSeekListener implements MediaPlayer.OnSeekCompleteListener {
    public final int kind;
    public final AdFrameLayout host;

    public AdVideoSeekListener(AdFrameLayout host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                ((AdVideoView) this.host).startPlayback();
                break;
            default:
                ((AdVideoView2) this.host).startPlayback();
        }
    }
}
