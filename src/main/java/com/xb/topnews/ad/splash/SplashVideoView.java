/*
 * Plays a muted video from a path inside a TextureView, sized either to a given width and height
 * or to the screen width at the video's aspect ratio. Once the texture surface exists, a Surface
 * is wrapped around it and a MediaPlayer is created on that surface. The path is then prepared
 * asynchronously, and onPrepared sizes the view and starts playback. When the texture is
 * destroyed, the surface and player are released and the player field is cleared.
 */
package com.xb.topnews.ad.splash;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.thtopnews.app.R;

public class SplashVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    /**
     * Requested size in pixels. Both must be positive for initView to apply them, and a negative
     * value makes onPrepared derive the size from the video instead.
     */
    public int height;
    public int width;
    public TextureView textureView;
    public Surface surface;
    public MediaPlayer mediaPlayer;
    public String videoPath;
    public ImageView volumeIcon;
    public String TAG = SplashVideoView.class.getSimpleName();

    public SplashVideoView(@NonNull Context context, String videoPath, int width, int height) {
        super(context);
        this.videoPath = videoPath;
        this.width = width;
        this.height = height;
        initView();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Without a given size, fill the screen width and keep the video's aspect ratio
        if (height < 0 || width < 0) {
            LayoutParams layoutParams = (LayoutParams) textureView.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen and a
            // 1920x1080 video give 1080 * 1080 / 1920 = 607 pixels tall.
            layoutParams.height = layoutParams.width * mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth();
            layoutParams.gravity = Gravity.CENTER;
            textureView.setLayoutParams(layoutParams);
        }
        mp.start();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        surface = new Surface(surfaceTexture);
        initMediaPlayer();
        startPlayback();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releasePlayer();
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    public final void initView() {
        inflate(getContext(), R.layout.news_video_view, this);
        textureView = findViewById(R.id.texture_view);
        LayoutParams layoutParams = (LayoutParams) textureView.getLayoutParams();
        if (height > 0 && width > 0) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        layoutParams.gravity = Gravity.CENTER;
        textureView.setLayoutParams(layoutParams);
        volumeIcon = findViewById(R.id.iv_volume);
        textureView.setSurfaceTextureListener(this);
        volumeIcon.setVisibility(View.GONE);
        // A listener set after the texture is already available gets no availability callback, so
        // in that case playback is started here; otherwise onSurfaceTextureAvailable starts it.
        if (textureView.isAvailable()) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.start();
                } catch (IllegalStateException e) {
                }
            } else {
                initMediaPlayer();
                startPlayback();
            }
        }
    }

    public void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            // The surface and the prepared listener are set before startPlayback calls
            // prepareAsync, so frames render into the texture and onPrepared fires.
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setVolume(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startPlayback() {
        // With no path the player stays idle and onPrepared never runs, so nothing plays.
        if (videoPath != null) {
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void releasePlayer() {
        if (surface != null) {
            surface.release();
        }
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException on a player that was never prepared, so it is
                // caught and release still runs.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
