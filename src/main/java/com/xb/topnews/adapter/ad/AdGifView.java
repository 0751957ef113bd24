/*
 * Shows a GIF advert asset as a looping, muted video in a TextureView, fitted to the screen at the
 * video's aspect ratio. When the texture becomes available, a MediaPlayer is built on its surface
 * and loadGif looks up the asset URL in the video cache. A cached file plays at once; otherwise
 * AssetLoader downloads it and assetListener plays the downloaded path. A progress bar shows while
 * loading or buffering. pauseGif and resumeGif share the resumed and pausedWhilePlaying flags with
 * loading and release, and destroying the texture releases the player and surface and cancels any
 * pending load.
 */
package com.xb.topnews.adapter.ad;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;

import java.io.File;

import app.ad.asset.AssetLoader;

import app.common.VideoCacheManager;

public class AdGifView extends BaseListPlayView implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    public String TAG = AdGifView.class.getSimpleName();
    public ProgressBar progressBar;
    public TextureView textureView;
    public Surface surface;
    public MediaPlayer mediaPlayer;
    public SspAdvert advert;
    public String gifUrl;
    public AdAsset.Gif gif;

    /**
     * Set only when pauseGif actually paused a playing player, so resumeGif restarts only a player
     * that pauseGif stopped. loadGif and releaseMediaPlayer clear it.
     */
    public boolean pausedWhilePlaying = false;


    public AdGifView(@NonNull Context context, SspAdvert advert, AdAsset.Gif gif) {
        super(context);
        this.advert = advert;
        this.gif = gif;
        this.gifUrl = gif.getUrl();
        initView();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(GONE);
        // Fit the video inside the screen while keeping its aspect ratio
        float widthRatio = mediaPlayer.getVideoWidth() / (1f * mediaPlayer.getVideoHeight());
        float screenWidthRatio = (getResources().getDisplayMetrics().widthPixels / (getResources().getDisplayMetrics().heightPixels * 1f));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        // Take a 1080x1920 screen, whose ratio is 0.5625. A 1280x720 video (ratio about 1.78) is
        // wider, so it takes this view's width; with a width of 1080, its height is 1080 / 1.78 =
        // 607. A 720x1280 video has an equal ratio, not a greater one, so it fills the screen
        // height of 1920 and gets width 0.5625 * 1920 = 1080.
        if (widthRatio > screenWidthRatio) {
            layoutParams.width = getWidth();
            layoutParams.height = (int) (layoutParams.width / widthRatio);
        } else {
            layoutParams.width = (int) (widthRatio * getResources().getDisplayMetrics().heightPixels);
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        }
        layoutParams.gravity = Gravity.CENTER;
        textureView.setLayoutParams(layoutParams);
        mp.start();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        surface = new Surface(surfaceTexture);
        initMediaPlayer();
        loadGif();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releaseMediaPlayer();
        // Returning true lets TextureView release the SurfaceTexture itself, after the player and
        // the Surface wrapper are released here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public final void initView() {
        inflate(getContext(), R.layout.feeds_ad_video_view, this);
        progressBar = findViewById(R.id.progress);
        textureView = findViewById(R.id.texture_view);
        View flCompletionLayer = findViewById(R.id.video_completion);
        TextView tvLink = findViewById(R.id.tv_link);
        flCompletionLayer.setVisibility(GONE);
        tvLink.setVisibility(GONE);
        textureView.setSurfaceTextureListener(this);
        // An already-available texture gets no availability callback, so in that case loading
        // starts here.
        if (textureView.isAvailable()) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.start();
                } catch (IllegalStateException e) {
                }
            } else {
                initMediaPlayer();
                loadGif();
            }
        }

    }

    public void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    new StringBuilder().append("onInfo: ").append(what);
                    // Buffering start and end toggle the progress bar. Returning false marks the
                    // info as not handled.
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            progressBar.setVisibility(VISIBLE);
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            progressBar.setVisibility(GONE);
                            break;
                    }
                    return false;
                }
            });
            // Looping restarts the clip at its end without another prepare.
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseGif() {
        // Cleared even when nothing is playing, so a download that finishes during the pause is
        // not played.
        resumed = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausedWhilePlaying = true;
            mediaPlayer.pause();
        }
    }

    public void resumeGif() {
        resumed = true;
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && pausedWhilePlaying) {
            mediaPlayer.start();
        }
    }

    public boolean resumed = true;

    public final void loadGif() {
        if (gifUrl == null) {
            return;
        }
        // Each new load starts without a remembered pause.
        pausedWhilePlaying = false;
        // A cached file is turned into a file URI string, so playFromPath handles cached and
        // downloaded assets the same way.
        File file = VideoCacheManager.getInstance(NewsApplication.getInstance()).getCachedFile(gifUrl);
        if (file != null) {
            playFromPath(Uri.fromFile(file).toString());
        } else {
            progressBar.setVisibility(VISIBLE);
            AssetLoader.getInstance().load(getContext(), advert, assetListener);
        }
    }

    public final void playFromPath(String path) {
        new StringBuilder().append("play: ").append(path);
        progressBar.setVisibility(GONE);
        try {
            // mediaPlayer must already exist from initMediaPlayer. prepareAsync returns at once,
            // and onPrepared later sizes the view and starts playback.
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                // stop fails on a player that was never prepared, so the exception is caught and
                // release still runs.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        pausedWhilePlaying = false;
        // Cancels any pending download for this advert and listener, since the player it would
        // feed has just been cleared.
        AssetLoader.getInstance().cancel(advert, assetListener);
    }

    public AssetLoader.AssetLoadListener assetListener = new AssetLoader.AssetLoadListener() {
        @Override
        public void onSuccess(String url, String path) {
            new StringBuilder().append("AssetLoad, onSuccess: ").append(url);
            if (resumed) {
                File file = new File(path);
                playFromPath(Uri.fromFile(file).toString());
            }
        }

        @Override
        public void onError(String error) {
            new StringBuilder().append("AssetLoad, onError: ").append(error);
            // On failure only the progress bar is hidden here.
            progressBar.setVisibility(GONE);
        }
    };
}
