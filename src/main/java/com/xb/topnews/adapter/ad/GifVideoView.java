/*
 * Plays a GIF ad's video muted and looping on a TextureView. When the surface texture becomes
 * available, it wraps the texture in a Surface, creates the MediaPlayer and loads the video. A
 * cached file from AdCacheManager plays at once; otherwise AssetLoader fetches the asset while a
 * loading bar shows. startPlayback prepares the player asynchronously, and onPrepared sizes the
 * TextureView and starts playing. When the texture is destroyed, releasePlayer frees the player
 * and surface and removes the asset callback. AdGifVisibilityListener reads and writes the visible
 * and paused flags.
 */
package com.xb.topnews.adapter.ad;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.SspAdvert;

import app.ad.asset.AssetLoader;
import app.common.AdCacheManager;

import java.io.File;

public final class GifVideoView extends AdFrameLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    /**
     * While this is null, loadVideo returns at once and nothing plays.
     */
    public String cacheKey;
    public String videoUrl;
    public boolean visible;
    public TextureView textureView;
    public ProgressBar loadingBar;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    /**
     * True only after an impression end paused a playing player; loadVideo and releasePlayer reset
     * it to false.
     */
    public boolean paused;
    public SspAdvert advert;
    public DownloadCallback listener;

    @Override
    public final void onPrepared(MediaPlayer player) {
        this.loadingBar.setVisibility(View.GONE);
        // Example: a 360x720 video (ratio 0.5) on a 1080x1920 display (ratio 0.5625) takes the
        // else branch, giving width 960 and height 1920. A video with a wider ratio than the
        // display instead takes this view's width, and its height follows from the ratio.
        float mediaPlayerAspectRatio = (float) this.mediaPlayer.getVideoWidth() / (float) this.mediaPlayer.getVideoHeight();
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        float displayAspectRatio = (float) displayWidth / (float) displayHeight;
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) this.textureView.getLayoutParams();
        if (mediaPlayerAspectRatio > displayAspectRatio) {
            layout.width = getWidth();
            layout.height = (int) ((float) layout.width / mediaPlayerAspectRatio);
        } else {
            layout.width = (int) ((float) displayHeight * mediaPlayerAspectRatio);
            layout.height = displayHeight;
        }
        // 17 is Gravity.CENTER, so a video smaller than the frame is centered.
        layout.gravity = 17;
        this.textureView.setLayoutParams(layout);
        // Playback starts as soon as the player is prepared, whatever the visible flag says.
        player.start();
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The Surface must exist before createPlayer, which attaches it to the new player.
        this.surface = new Surface(texture);
        this.createPlayer();
        this.loadVideo();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        this.releasePlayer();
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    public final void createPlayer() {
        this.mediaPlayer = new MediaPlayer();
        try {
            this.mediaPlayer.setSurface(this.surface);
            // 3 is AudioManager.STREAM_MUSIC.
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnInfoListener(new AdVideoInfoListener(this, 1));
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.setVolume(0.0F, 0.0F);
        } catch (Exception e) {
            // A setup failure is only printed. The player stays assigned, so loadVideo still uses
            // it.
            e.printStackTrace();
        }
    }

    public final void loadVideo() {
        if (this.cacheKey == null) {
            return;
        }
        this.paused = false;
        AdCacheManager cacheManager = AdCacheManager.getCache(NewsApplication.getInstance());
        // On a cache hit the local file is played through a file URI, with no download.
        File cached = cacheManager.getCachedFile(this.cacheKey);
        if (cached != null) {
            String url = Uri.fromFile(cached).toString();
            this.startPlayback(url);
        } else {
            this.loadingBar.setVisibility(View.VISIBLE);
            // On a cache miss the spinner stays visible, and the loader is given the listener
            // field as its callback.
            AssetLoader.getInstance().loadAdvertAsset(this.getContext(), this.advert, this.listener);
        }
    }

    public final void startPlayback(String url) {
        this.loadingBar.setVisibility(View.GONE);
        try {
            // setDataSource works only on an idle player, which holds here because createPlayer
            // runs just before loadVideo.
            this.mediaPlayer.setDataSource(url);
            this.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void releasePlayer() {
        if (this.mediaPlayer != null) {
            try {
                // Stop before release. If stop throws from an illegal state, the exception is only
                // printed and release still runs.
                this.mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        this.paused = false;
        // Removes the callback that loadAdvertAsset registered; this runs on every release, even
        // after a cache hit.
        AssetLoader.getInstance().removeListener(this.advert, this.listener);
    }

    public GifVideoView(Context context) {
        super(context);
    }
}
