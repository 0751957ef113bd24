/*
 * A frame layout that plays a muted advert video on a texture view and shows a cover view when a
 * non-looping video ends. Playback starts from playVideo when the texture already exists, or from
 * onSurfaceTextureAvailable when it arrives later; either path builds the player and calls
 * preparePlayback, which prefers a cached file. onPrepared then sizes the texture to the video's
 * aspect and starts playing. Destroying the texture releases the player, so the next surface
 * builds a new one. Fields are set from outside, and coverView and reportSource fall back to
 * completionView and readSource.
 */
package com.calvedor.views;

import app.advert.stat.AdvertReadSource;
import app.common.AdCacheManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvedor.app.NewsApplication;
import com.xb.topnews.adapter.ad.AdFrameLayout;
import com.xb.topnews.net.bean.News;

import java.io.File;

public final class VideoAdView extends AdFrameLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    public String pageName;
    public View coverView;
    /**
     * When true the player loops and the cover is never shown on completion.
     */
    public boolean looping;
    public News news;
    public ProgressBar progressBar;
    public AdvertReadSource reportSource;
    public String sourceName;
    public TextView timeView;
    public TextView titleView;
    /**
     * When null, preparePlayback does nothing.
     */
    public String videoUrl;
    /**
     * Null until initPlayer runs, and null again after the texture is destroyed or a replay fails.
     */
    public MediaPlayer mediaPlayer;
    public Surface surface;
    public TextureView textureView;

    /** The channel of the list the ad shows in. */
    public String channelId;
    /** Where the ad is read (the list holder's name for reportSource). */
    public AdvertReadSource readSource;
    /** The view shown when a one-shot video ends (the list holder's name for coverView). */
    public View completionView;
    /** "Replay" on the completion view. */
    public TextView replayView;
    /** The advert's action button on the completion view. */
    public TextView linkView;

    public VideoAdView(Context context) {
        super(context);
    }

    /**
     * The list holder inflates the video layout into this view and sets its own field names: the
     * completion view of the layout is the cover, and its read source the report source.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Fills coverView only if it is unset, taking the added child or a descendant that has the
        // completion id.
        if (coverView == null) {
            View completion = child.getId() == com.thtopnews.app.R.id.video_completion
                    ? child : child.findViewById(com.thtopnews.app.R.id.video_completion);
            if (completion != null) {
                coverView = completion;
            }
        }
        if (reportSource == null) {
            reportSource = readSource;
        }
    }

    /**
     * Starts the video on the texture that is already there (the texture callback does the same
     * when the texture arrives later).
     */
    public final void playVideo() {
        // Fills the same fallbacks here, in case no child with the completion id was ever added.
        if (coverView == null) {
            coverView = completionView;
        }
        if (reportSource == null) {
            reportSource = readSource;
        }
        // Builds a surface from a texture that already exists, so the player can render without
        // waiting for onSurfaceTextureAvailable.
        if (surface == null && textureView != null && textureView.isAvailable()) {
            surface = new Surface(textureView.getSurfaceTexture());
        }
        // A new player takes the surface inside initPlayer; an existing one is given it now.
        if (mediaPlayer == null) {
            initPlayer();
        } else if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        preparePlayback();
    }

    /** Plays the ended video again from its start. */
    public final void replay() {
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        // Replays with the existing player; if seekTo or start throws IllegalStateException, that
        // player is released and playVideo builds and prepares a new one.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                return;
            } catch (IllegalStateException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        playVideo();
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        // With an existing player only the surface is swapped; otherwise a player is built and
        // prepared here.
        this.surface = new Surface(surfaceTexture);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(this.surface);
            return;
        }
        initPlayer();
        preparePlayback();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        // The cover gets the same layout params as this view, so coverView must be set before this
        // is called or it throws a NullPointerException.
        this.coverView.setLayoutParams(layoutParams);
    }

    public final void initPlayer() {
        this.mediaPlayer = new MediaPlayer();
        try {
            this.mediaPlayer.setSurface(this.surface);
            // Stream type 3 is AudioManager.STREAM_MUSIC; the volume is then set to zero on both
            // channels, so the ad always plays muted.
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnInfoListener(new MediaInfoListener(this, 1));
            this.mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
            if (this.looping) {
                this.mediaPlayer.setLooping(true);
            }
            this.mediaPlayer.setVolume(0.0f, 0.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void preparePlayback() {
        String uri = this.videoUrl;
        if (uri != null) {
            // Prefer the locally cached copy of the video
            File file = AdCacheManager.getInstance(NewsApplication.getInstance()).getCachedFile(uri);
            // A cached file hides the progress bar at once; a remote URL shows it until
            // onPrepared.
            if (file != null) {
                this.progressBar.setVisibility(8);
                uri = Uri.fromFile(file).toString();
            } else {
                this.progressBar.setVisibility(0);
            }
            try {
                // The cover is hidden before preparing; prepareAsync returns at once and
                // onPrepared starts playback later. Failures here are only logged.
                this.coverView.setVisibility(8);
                this.mediaPlayer.setDataSource(uri);
                this.mediaPlayer.prepareAsync();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // Returning false leaves releasing the SurfaceTexture to the caller instead of the texture
        // view.
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.progressBar.setVisibility(8);
        // Video aspect as width over height; for example, 1280x720 gives about 1.78.
        float videoWidth = (float) this.mediaPlayer.getVideoWidth() / this.mediaPlayer.getVideoHeight();
        int i = getResources().getDisplayMetrics().widthPixels;
        int i2 = getResources().getDisplayMetrics().heightPixels;
        float i3 = i2;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.textureView.getLayoutParams();
        // Example on a 1080x1920 screen (ratio 0.5625): a 1.78 video is wider, so it takes this
        // view's width and height width/1.78 (607 for a 1080-wide view); a 0.5 video is narrower
        // and gets height 1920 and width 960.
        if (videoWidth > (i / i3)) {
            layoutParams.width = getWidth();
            layoutParams.height = (int) (layoutParams.width / videoWidth);
        } else {
            layoutParams.width = (int) (videoWidth * i3);
            layoutParams.height = i2;
        }
        // Gravity 17 is Gravity.CENTER, which centers the scaled texture in this view.
        layoutParams.gravity = 17;
        this.textureView.setLayoutParams(layoutParams);
        mediaPlayer.start();
    }

}
