/*
 * Plays a VAST video ad muted inside a frame layout, drawing a MediaPlayer onto a TextureView and
 * keeping playback data in an AdVideoPlayData looked up by key. Once the texture surface exists,
 * initMediaPlayer builds the player and loadVideo resolves the URL. setVideoUrl then chooses a
 * cached file or starts a download, and preparePlayback sets the data source and calls
 * prepareAsync. onPrepared sizes the views, moves playState to 2 and calls preparePlayback again,
 * which starts playback or seeks. releasePlayer tears everything down when the surface is
 * destroyed and resets playState to 0 so the sequence can run again.
 */
package com.xb.topnews.adapter.ad;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.views.article.AdVideoPlayerFragment;
import app.ad.asset.AssetLoader;
import app.common.AdCacheManager;
import http.HttpClient;
import ad.vast.VastTracker;
import vast.AdEventType;
import vastmodel.VastModel;

import java.io.File;

public final class AdVideoView extends AdFrameLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
  //广告容器宽度
  public final int width;
  public final AdViewType displayMode;
  public final View completionView;
  public final TextView linkView;
  public final TextView replayView;
  public final String videoUrl;
  /**
   * Playback phase: 0 after construction or releasePlayer, 1 while prepareAsync is pending, 2 once
   * prepared, 3 after start, 4 when paused at impression end; preparePlayback branches on it.
   */
  public int playState;
  public final TextureView textureView;
  public Surface surface;
  public MediaPlayer mediaPlayer;
  public final ProgressBar loadingProgress;
  public final ProgressBar playProgress;
  /**
   * Shared by key; it holds the url, cached file url, position, finish flag and link text that the
   * methods here read and write.
   */
  public final AdVideoPlayData playData;
  public final SspAdvert advert;
  public final Context context;
  public boolean active = true;
  public int errorRetryCount;
  public ProgressTimer progressTimer;
  public final String playDataKey;
  public rxstream.CallbackSubscriber prepareDisposable;
  public VastTracker vastEventReporter;
  public View.OnClickListener playFinishLinkListener;
  public AdVastHolder videoPlayEventListener;

  public String getPlayDataKey() {
    return playDataKey;
  }

  public void setOnPlayFinishLinkListener(View.OnClickListener listener) {
    this.playFinishLinkListener = listener;
  }

  public void setmAdVastVideoEventReport(VastTracker vastEventReporter) {
    this.vastEventReporter = vastEventReporter;
  }

  public void setmOnVideoPlayEventListener(AdVastHolder videoPlayEventListener) {
    this.videoPlayEventListener = videoPlayEventListener;
  }

  public AdVideoView(Context context, SspAdvert advert, String videoUrl, String playDataKey, AdViewType displayMode, int width, int height) {
    super(context);
    this.context = context;
    this.advert = advert;
    this.playDataKey = playDataKey;
    this.playData = AdVideoPlayerFragment.getPlayData(getPlayDataKey());
    this.playState = 0;
    this.videoUrl = videoUrl;
    ((FlowVastVideoAdObject) advert.getAdObject()).setVastVideoUrl(videoUrl);
    this.displayMode = displayMode;
    // A width of 0 falls back to the screen width in pixels; this width drives all sizing in
    // onPrepared.
    this.width = width == 0 ? getResources().getDisplayMetrics().widthPixels : width;
    View.inflate(getContext(), R.layout.feeds_ad_video_view, this);
    this.loadingProgress = this.findViewById(R.id.progress);
    this.playProgress = this.findViewById(R.id.play_progress);
    this.textureView = this.findViewById(com.applovin.sdk.R.id.texture_view);
    this.completionView = this.findViewById(R.id.video_completion);
    this.linkView = this.findViewById(R.id.tv_link);
    this.replayView = this.findViewById(R.id.tv_replay);
//开屏界面不显示进度条
    if (displayMode == AdViewType.SPLASH) {
      loadingProgress.setVisibility(GONE);
      playProgress.setVisibility(GONE);
      completionView.setVisibility(GONE);
    }
    AdAsset.Button button = ((FlowVastVideoAdObject) advert.getAdObject()).getButton();
    // The link label appears only when the ad's button has non-empty text, and that text is also
    // saved into playData.
    if (button != null && !TextUtils.isEmpty(button.getText())) {
      playData.setLinkText(button.getText());
      linkView.setText(button.getText());
      linkView.setVisibility(VISIBLE);
    } else {
      linkView.setVisibility(GONE);
    }
    textureView.setSurfaceTextureListener(this);
    linkView.setOnClickListener(new AdVideoReplayClickListener(this, 0));
    replayView.setOnClickListener(new AdVideoReplayClickListener(this, 1));
    progressTimer = new ProgressTimer();
    // The listener set above fires only when a surface becomes available, so a texture that is
    // already available is set up here directly.
    if (textureView.isAvailable()) {
      initMediaPlayer(textureView.getSurfaceTexture());
      this.loadVideo();
    }
  }

  @Override
  public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    if (progressTimer == null) {
      progressTimer = new ProgressTimer();
    }
    initMediaPlayer(surface);
    loadVideo();
  }

  @Override
  public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    releasePlayer();
    return false;
  }

  @Override
  public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

  }

  @Override
  public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    int vw = mediaPlayer.getVideoWidth();
    // sh is height divided by width. In splash mode the view height is clamped between width and
    // 1.5 × width: at width 1080, a 1920×1080 video (0.5625) gets 1080, a 1080×1350 video (1.25)
    // gets 1350 and a 720×1280 video (1.78) gets 1620.
    float sh = (float) mediaPlayer.getVideoHeight() / vw;
    if (this.displayMode == AdViewType.SPLASH) {
      FrameLayout.LayoutParams thisLp = (FrameLayout.LayoutParams) this.getLayoutParams();
      if (sh < 1) {
        thisLp.height = (int) (this.width);
      } else if (sh > 1.5) {
        thisLp.height = (int) (this.width * 1.5);
      } else {
        thisLp.height = (int) (this.width * sh);
      }
      this.setLayoutParams(thisLp);
    }
    // The texture always keeps the video's own ratio at full width, centered, so a 0.5625 video at
    // width 1080 is 607 pixels high whatever the container height.
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.textureView.getLayoutParams();
    lp.width = this.width;
    lp.height = (int) (this.width * sh);
    lp.gravity = Gravity.CENTER;
    textureView.setLayoutParams(lp);
    playState = 2;
    updateControlVisibility();
    preparePlayback();

  }

  public final void initMediaPlayer(SurfaceTexture surfaceTexture) {
    // Only the first call creates the player and Surface; later calls while a player exists keep
    // the old Surface and ignore the argument.
    if (mediaPlayer == null) {
      this.surface = new Surface(surfaceTexture);
      this.mediaPlayer = new MediaPlayer();
      try {
        this.mediaPlayer.setSurface(this.surface);
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnInfoListener(new AdVideoInfoListener(this, 0));
        this.mediaPlayer.setOnErrorListener(new AdVideoErrorListener(this, 0));
        this.mediaPlayer.setOnSeekCompleteListener(new AdVideoSeekListener(this, 0));
        this.mediaPlayer.setOnCompletionListener(new AdVideoCompletionListener(this, 0));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams params) {
    super.setLayoutParams(params);
    // The completion overlay receives the same params, so it matches this view's size whenever
    // params are set here.
    completionView.setLayoutParams(params);
  }

  public final void startPlayback() {
    playState = 3;
    if (vastEventReporter != null) {
      // A position under 1 ms counts as the first start and sends the VAST //Impression URLs and a
      // start event; any later position reports resume instead.
      if (mediaPlayer.getCurrentPosition() < 1) {
        VastModel vastModel = vastEventReporter.vastModel;
        if (vastModel != null) {
          HttpClient.sendTrackingUrls(vastModel.getValues("//Impression"));
        }
        HttpClient.reportEvent(vastEventReporter.getTrackingEvents(), AdEventType.start);
      } else {
        HttpClient.reportEvent(vastEventReporter.getTrackingEvents(), AdEventType.resume);
      }
    }
    // Playback is muted: a mute event is reported on every start and both volumes are set to 0.
    if (vastEventReporter != null)
      HttpClient.reportEvent(vastEventReporter.getTrackingEvents(), AdEventType.mute);
    this.mediaPlayer.setVolume(0, 0);
    this.mediaPlayer.start();
    if (!playData.isFinish() && playProgress != null && displayMode != AdViewType.SPLASH) {
      playProgress.setVisibility(VISIBLE);
      // A max of 10000 matches VideoProgressReporter's position × 10000 / duration scale.
      playProgress.setMax(10000);
    }
    if (progressTimer != null) {
      progressTimer.start(new AdVideoProgressReporter(this));
    }
  }

  public final void preparePlayback() {
    // Nothing happens without a player or a video URL; if playData has no URL yet, loadVideo is
    // called to obtain it instead.
    if (this.mediaPlayer == null)
      return;
    if (TextUtils.isEmpty(videoUrl))
      return;
    if (TextUtils.isEmpty(playData.getUrl())) {
      loadVideo();
      return;
    }
    switch (playState) {
      case 0:
        playState = 1;
        try {
          // reset returns the player to idle so setDataSource is allowed; a cached file url wins
          // over the network url, and prepareAsync ends in onPrepared.
          mediaPlayer.reset();
          if (TextUtils.isEmpty(playData.getFileUrl())) {
            mediaPlayer.setDataSource(context, Uri.parse(playData.getUrl()));
          } else {
            mediaPlayer.setDataSource(playData.getFileUrl());
          }
          mediaPlayer.prepareAsync();
        } catch (IllegalStateException exp) {
          exp.printStackTrace();
          // On IllegalStateException the player is rebuilt once: errorRetryCount becomes 1, so a
          // second failure is only printed, and a texture that is not available prevents the
          // rebuild.
          if (errorRetryCount == 0 && textureView.isAvailable()) {
            errorRetryCount++;
            releasePlayer();
            progressTimer = new ProgressTimer();
            initMediaPlayer(textureView.getSurfaceTexture());
            loadVideo();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 2:
      case 4:
        if (null != mediaPlayer && !mediaPlayer.isPlaying()) {
          // Positions under 1000 ms start at once, while a saved 5000 ms, for example, first seeks
          // to 5000 and does not call startPlayback on this branch.
          if (playData.getPosition() < 1000) {
            startPlayback();
          } else {
            mediaPlayer.seekTo((int) playData.getPosition());
          }
        }
        break;
      case 7:
        if (!playData.isFinish()) {
          mediaPlayer.seekTo((int) playData.getPosition());
        }
        break;
      default:
        break;
    }
  }

  public final void updateControlVisibility() {
    if (playData.isFinish() && displayMode != AdViewType.SPLASH) {
      completionView.setVisibility(VISIBLE);
      replayView.setVisibility(VISIBLE);
      playProgress.setVisibility(GONE);
    } else {
      completionView.setVisibility(GONE);
    }

  }

  public final void setVideoUrl(String videoUrl) {
    playData.setUrl(videoUrl);
    // A cached file is used directly. Otherwise the loading indicator is shown outside splash mode
    // and the asset download starts, while preparePlayback still runs and uses the network url
    // because fileUrl stays empty.
    File file = AdCacheManager.getInstance(NewsApplication.getInstance()).getFile(videoUrl);
    if (file == null) {
      if (displayMode != AdViewType.SPLASH)
        loadingProgress.setVisibility(VISIBLE);
      AssetLoader.getInstance().loadAdvertAsset(this.getContext(), advert, new DownloadCallback(this, 1));
    } else {
      playData.setFileUrl(Uri.fromFile(file).toString());
    }
    preparePlayback();
  }

  public final void loadVideo() {
    if (videoUrl == null) {
      return;
    }
    // Any pending preparation from an earlier call is disposed first, so only one runs.
    if (prepareDisposable != null && !prepareDisposable.isDisposed()) {
      rxstream.DisposeHelper.dispose(prepareDisposable);
    }

    // A known url or splash mode goes straight to setVideoUrl. Otherwise an rxstream pipeline
    // built around AdVideoProgressReporter runs with BackgroundSchedulers and MainThreadScheduler,
    // and its subscriber is kept in prepareDisposable so a later loadVideo or releasePlayer can
    // dispose it.
    if (!TextUtils.isEmpty(playData.getUrl()) || displayMode == AdViewType.SPLASH) {
      this.setVideoUrl(videoUrl);
    } else {
      if (displayMode != AdViewType.SPLASH) {
        loadingProgress.setVisibility(VISIBLE);
      }
      rxstream.RxStream prepareSource = new rxstream.EmitterStream(new AdVideoProgressReporter(this), 0)
              .ׯ(rxstream.BackgroundSchedulers.ԩ)
              .Ԯ(rxstream.MainThreadScheduler.Ϳ());
      rxstream.CallbackSubscriber observer = new rxstream.CallbackSubscriber(new AdVideoProgressReporter(this), rxstream.DefaultStreamCallbacks.ԫ, rxstream.DefaultStreamCallbacks.ԩ);
      prepareSource.ԩ(observer);
      prepareDisposable = observer;
    }
  }

  public final void releasePlayer() {
    if (mediaPlayer != null) {
      try {
        boolean isPlaying = mediaPlayer.isPlaying();
        if (isPlaying) {
          if (vastEventReporter != null) {
            HttpClient.reportEvent(vastEventReporter.getTrackingEvents(), AdEventType.stop);
          }
        }
        // stop has its own catch, so an IllegalStateException there does not skip release;
        // playState returns to 0 even if release throws, so preparePlayback restarts from case 0.
        try {
          this.mediaPlayer.stop();
        } catch (IllegalStateException e) {
          e.printStackTrace();
        }
        mediaPlayer.release();
        mediaPlayer = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
      playState = 0;
    }

    // The Surface, pending preparation and progress timer are released too; progressTimer becomes
    // null, which onSurfaceTextureAvailable checks for.
    if (surface != null) {
      surface.release();
      surface = null;
    }
    if (prepareDisposable != null && !prepareDisposable.isDisposed()) {
      rxstream.DisposeHelper.dispose(prepareDisposable);
      prepareDisposable = null;
    }
    if (progressTimer != null) {
      progressTimer.cancelTimer();
      progressTimer = null;
    }
  }
}
