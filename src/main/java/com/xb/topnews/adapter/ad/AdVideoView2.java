/*
 * Plays an ad video muted inside a TextureView, driven by the surface lifecycle. When the surface
 * appears, it creates a MediaPlayer and looks for a cached file for the play data URL. If there is
 * none, it shows the loading indicator and starts an asset download. playOrLoad moves through
 * playState: idle prepares asynchronously, and onPrepared sizes the texture and calls playOrLoad
 * again to start or seek to the saved position. When the surface is destroyed, the player,
 * surface, download listener and timer are freed and the state returns to idle. playData and
 * advert are used without null checks, so they must be set before the surface becomes available.
 */
package com.xb.topnews.adapter.ad;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;

import java.io.File;

import app.ad.asset.AssetLoader;
import app.common.AdCacheManager;

public final class AdVideoView2 extends AdFrameLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {

    public Surface surface;
    public String playDataKey;
    public MediaPlayer mediaPlayer;
    public TextureView textureView;
    public ProgressBar loadingIndicator;
    public ProgressBar playProgress;
    public View completionView;
    public TextView replayView;
    public AdVideoPlayData playData;
    public SspAdvert advert;
    public AdPlaybackMarker adVideoListener;
    public ProgressTimer playbackListener;
    public DownloadCallback statListener;
    public View.OnClickListener playFinishLinkListener;
    /**
     * Set true on impression start and false on impression end by AdVideoViewCallback.
     */
    public boolean visible;
    // 0: idle, 1: preparing, 2: prepared, 3: playing, 4: paused
    public int playState;

    public AdVideoView2(Context context) {
        super(context);
    }

    public String getPlayDataKey() {
        return playDataKey;
    }

    public void setOnAdVideoListener(AdPlaybackMarker listener) {
        adVideoListener = listener;
    }

    public void setOnPlayFinishLinkListener(View.OnClickListener listener) {
        playFinishLinkListener = listener;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The timer is recreated here because releasePlayer drops it, and startPlayback reports
        // progress only when a timer exists.
        if (playbackListener == null) {
            playbackListener = new ProgressTimer();
        }
        // The player must exist first, because playOrLoad returns at once while mediaPlayer is
        // null.
        createMediaPlayer(surfaceTexture);
        loadCachedVideo();
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releasePlayer();
        // Returning false leaves releasing the SurfaceTexture to the code rather than to
        // TextureView.
        return false;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Example: a 1280x720 video gives a ratio of 1.78, and a 1080x2340 screen gives 0.46, so
        // the first branch applies: with a view width of 1080, the height becomes 1080 / 1.78 =
        // 606.
        float videoRatio = (float) this.mediaPlayer.getVideoWidth() / this.mediaPlayer.getVideoHeight();
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        if (videoRatio > widthPixels / (float) heightPixels) {
            layoutParams.width = getWidth();
            layoutParams.height = (int) (layoutParams.width / videoRatio);
        } else {
            // A video narrower than the screen fills the screen height, and its width is scaled by
            // the ratio.
            layoutParams.width = (int) (heightPixels * videoRatio);
            layoutParams.height = heightPixels;
        }
        // 17 is Gravity.CENTER, so the resized texture sits centered in the frame.
        layoutParams.gravity = 17;
        textureView.setLayoutParams(layoutParams);
        // Marking the player prepared before calling playOrLoad makes it take the resume-or-seek
        // branch instead of preparing again.
        playState = 2;
        updateCompletionView();
        playOrLoad();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The completion overlay takes the same layout params, so it always covers the whole view.
        completionView.setLayoutParams(params);
    }

    public final void playOrLoad() {
        if (mediaPlayer == null) {
            return;
        }
        AdVideoPlayData adVideoPlayData = playData;
        if (TextUtils.isEmpty(adVideoPlayData.getUrl())) {
            return;
        }
        // With no local file yet, the download is restarted. The listener is removed first so it
        // is not registered twice for the same advert.
        if (TextUtils.isEmpty(adVideoPlayData.getFileUrl())) {
            loadingIndicator.setVisibility(0);
            AssetLoader.getInstance().removeListener(advert, statListener);
            AssetLoader.getInstance().loadAdvertAsset(getContext(), advert, statListener);
            return;
        }
        int state = playState;
        if (state == 0) {
            try {
                // The state is set to preparing before prepareAsync. A repeat call during
                // preparation then matches no branch and does nothing.
                playState = 1;
                mediaPlayer.setDataSource(adVideoPlayData.getFileUrl());
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (state == 2 || state == 4) {
            // A finished video only seeks to its saved position here; start is not called.
            if (adVideoPlayData.isFinish()) {
                mediaPlayer.seekTo((int) adVideoPlayData.getPosition());
                return;
            }
            MediaPlayer player = mediaPlayer;
            if (player == null || player.isPlaying()) {
                return;
            }
            // resume directly when already within one second of the saved position
            if (Math.abs((long) mediaPlayer.getCurrentPosition() - adVideoPlayData.getPosition()) < 1000) {
                startPlayback();
            } else {
                mediaPlayer.seekTo((int) adVideoPlayData.getPosition());
            }
        } else if (state != 7 || adVideoPlayData.isFinish()) {
        } else {
            mediaPlayer.seekTo((int) adVideoPlayData.getPosition());
        }
    }

    public final void updateCompletionView() {
        if (playData.isFinish()) {
            completionView.setVisibility(VISIBLE);
            playProgress.setVisibility(GONE);
            return;
        }
        completionView.setVisibility(GONE);
    }

    public final void createMediaPlayer(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            return;
        }
        // The guard keeps one player and one surface per view; a second call leaves both
        // unchanged.
        surface = new Surface(surfaceTexture);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setSurface(surface);
            // 3 is AudioManager.STREAM_MUSIC.
            mediaPlayer.setAudioStreamType(3);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(new AdVideoInfoListener(this, 2));
            mediaPlayer.setOnErrorListener(new AdVideoErrorListener(this, 1));
            mediaPlayer.setOnSeekCompleteListener(new AdVideoSeekListener(this, 1));
            mediaPlayer.setOnCompletionListener(new AdVideoCompletionListener(this, 1));
            // Both channels are set to zero volume, so the ad always plays muted.
            mediaPlayer.setVolume(0.0f, 0.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startPlayback() {
        playState = 3;
        mediaPlayer.start();
        if (!playData.isFinish() && playProgress != null) {
            playProgress.setVisibility(VISIBLE);
            playProgress.setMax(10000);
        }
        ProgressTimer progressTimer = playbackListener;
        if (progressTimer != null) {
            progressTimer.start(new VideoProgressReporter(this));
        }
    }

    public final void loadCachedVideo() {
        AdVideoPlayData adVideoPlayData = playData;
        // A null URL leaves the player idle with no download started.
        if (adVideoPlayData.getUrl() == null) {
            return;
        }
        File file = AdCacheManager.getInstance(NewsApplication.getInstance()).getCachedFile(adVideoPlayData.getUrl());
        if (file != null) {
            // The cached file is stored as a file URI, which playOrLoad then passes to
            // setDataSource.
            adVideoPlayData.setFileUrl(Uri.fromFile(file).toString());
            playOrLoad();
            return;
        }
        loadingIndicator.setVisibility(VISIBLE);
        AssetLoader.getInstance().removeListener(advert, statListener);
        AssetLoader.getInstance().loadAdvertAsset(getContext(), advert, statListener);
    }

    public final void releasePlayer() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                // If stop throws, the error is logged and release still runs; the Surface and
                // listeners are still cleaned up below.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling the player and resetting to idle makes the next available surface build a
            // fresh player and prepare from the start.
            mediaPlayer.release();
            this.mediaPlayer = null;
            playState = 0;
        }
        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
            this.surface = null;
        }
        // The download listener is detached so a download that completes later does not call back
        // into this released view.
        AssetLoader.getInstance().removeListener(advert, statListener);
        // The timer is dropped; a new surface assigns a new one before playback starts again.
        ProgressTimer progressTimer = this.playbackListener;
        if (progressTimer != null) {
            progressTimer.cancelTimer();
            this.playbackListener = null;
        }
    }
}
