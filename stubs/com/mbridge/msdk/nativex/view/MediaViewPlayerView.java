// Stand-in for the Mintegral SDK: MediaViewPlayerView, the media view's video player (the stand-in
// plays nothing) and its click action a.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaViewPlayerView extends FrameLayout {
    public MediaViewPlayerView(Context context) { super(context); }
    public void showSoundIndicator(boolean show) {}
    public void showProgressView(boolean show) {}
    public boolean halfLoadingViewisVisible() { return false; }
    public boolean isPlaying() { return false; }

    public static class a {
        public final MediaViewPlayerView view;
        public a(MediaViewPlayerView view) { this.view = view; }
        public void a() {}
    }
}
