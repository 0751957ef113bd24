/*
 * Plays a muted video from videoUrl inside a TextureView. When the surface texture becomes
 * available, it wraps the texture in a Surface, creates a MediaPlayer bound to it and starts
 * asynchronous preparation. onPrepared may resize the view and then starts playback. When the
 * texture is destroyed, the player and surface are stopped and released. videoUrl must be set
 * before the texture appears, or nothing plays.
 */
package com.xb.topnews.ad.splash;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class VideoTextureView extends FrameLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    public ImageView coverImage;
    /** The volume button of the video layout; the splash keeps it hidden, the video plays muted. */
    public ImageView volumeView;
    public TextureView textureView;
    public String videoUrl;
    /**
     * A negative width or height marks the size as unknown and triggers the full-width layout in
     * onPrepared.
     */
    public int videoWidth;
    public int videoHeight;
    public MediaPlayer mediaPlayer;
    public Surface surface;

    public VideoTextureView(Context context) {
        super(context);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        // Must run after this.surface is set, because prepareMediaPlayer binds the player to that
        // field.
        prepareMediaPlayer();
        if (videoUrl != null) {
            try {
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // A bad URL is only logged; the player stays unprepared and nothing is shown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseMediaPlayer();
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public final void prepareMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setSurface(this.surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setVolume(0f, 0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void releaseMediaPlayer() {
        if (surface != null) {
            surface.release();
        }
        if (mediaPlayer != null) {
            try {
                // stop() throws if the player never reached a playable state; catching that lets
                // release() still run.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        int w = videoWidth;
        int h = videoHeight;
        // Without a known size, stretch to the screen width and center vertically.
        if (w < 0 || h < 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureView.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            // Keeps the video's aspect ratio: a 1920x1080 video on a 1080-pixel-wide screen gets a
            // height of 1080*1080/1920 = 607 in integer math.
            h = mediaPlayer.getVideoHeight() * params.width / mediaPlayer.getVideoWidth();
            params.height = h;
            params.gravity = Gravity.CENTER;
            textureView.setLayoutParams(params);
        }
        player.start();
    }
}
