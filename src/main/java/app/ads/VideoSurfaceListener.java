/*
 * Ties the MediaPlayer's life to the TextureView's surface: a new surface prepares a player, and a
 * destroyed one clears the surface and releases the player.
 */
package app.ads;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final VideoPlayer videoPlayer;

    public VideoSurfaceListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        VideoPlayer player = this.videoPlayer;
        int index = player.index;

        // A surface already held means the player is set up, so a second available event is
        // ignored.
        if (player.surface != null) return;

        player.surface = new Surface(surface);
        player.prepare();
        player.surfaceReady = true;
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        VideoPlayer player = this.videoPlayer;
        int index = player.index;

        player.surfaceReady = false;
        player.surface = null;
        player.release();
        // Returning true lets the TextureView release its SurfaceTexture, since no reference to it
        // is kept.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // 大小改变，无需处理
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // 纹理更新，无需处理
    }
}
