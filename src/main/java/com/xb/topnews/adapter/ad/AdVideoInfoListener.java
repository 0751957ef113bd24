/*
 * Drives loading indicators from MediaPlayer info codes for the host chosen by kind: 0 is
 * AdVideoView, 1 is GifVideoView, and any other value is AdVideoView2. 701 and 702 are the
 * buffering start and end codes, and 3 is video rendering start. Buffering start shows the
 * spinner, and buffering end or the first rendered frame hides it. Kinds 0 and other return true,
 * marking the info as handled; kind 1 returns false.
 */
package com.xb.topnews.adapter.ad;

import android.media.MediaPlayer;
import android.view.View;

public final class AdVideoInfoListener implements MediaPlayer.OnInfoListener {
    public final int kind;
    public final AdFrameLayout host;

    public AdVideoInfoListener(AdFrameLayout host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        switch (this.kind) {
            case 0: {
                AdVideoView adVideoView = (AdVideoView) this.host;
                if (what == 701) {
                    // In SPLASH mode the spinner is never shown for buffering, though codes 702
                    // and 3 still hide it.
                    if (adVideoView.displayMode != AdViewType.SPLASH) {
                        adVideoView.loadingProgress.setVisibility(View.VISIBLE);
                    }
                } else if (what == 702) {
                    adVideoView.loadingProgress.setVisibility(View.GONE);
                } else if (what == 3) {
                    // On the first rendered frame, the holder's placeholder picture sdvBPic is
                    // hidden.
                    AdVastHolder adVastHolder = adVideoView.videoPlayEventListener;
                    if (adVastHolder != null) {
                        ((AdVastVideoViewHolder) ((VideoProgressReporter) adVastHolder).owner).sdvBPic.setVisibility(View.INVISIBLE);
                    }
                }
                // This check is separate from the else-if chain above, so code 3 hides the spinner
                // as well as the placeholder picture.
                if (what == 3) {
                    adVideoView.loadingProgress.setVisibility(View.GONE);
                }
                return true;
            }
            case 1: {
                GifVideoView gifVideoView = (GifVideoView) this.host;
                String videoUrl = gifVideoView.videoUrl;
                // At render start kind 1 leaves loadingBar alone, because startPlayback and
                // onPrepared have already hidden it.
                if (what == 3) {
                    return false;
                }
                if (what == 701) {
                    gifVideoView.loadingBar.setVisibility(View.VISIBLE);
                } else if (what == 702) {
                    gifVideoView.loadingBar.setVisibility(View.GONE);
                }
                return false;
            }
            default: {
                AdVideoView2 adVideoView2 = (AdVideoView2) this.host;
                if (what == 701) {
                    adVideoView2.loadingIndicator.setVisibility(View.VISIBLE);
                } else if (what == 702) {
                    adVideoView2.loadingIndicator.setVisibility(View.GONE);
                }
                if (what == 3) {
                    adVideoView2.loadingIndicator.setVisibility(View.GONE);
                }
                return true;
            }
        }
    }
}
