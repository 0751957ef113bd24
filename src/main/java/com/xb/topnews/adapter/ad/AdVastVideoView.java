/*
 * Plays a muted VAST video advert on a TextureView, either as a feed item or as a splash screen
 * whose height follows the video. Once a surface exists, initMediaPlayer builds one MediaPlayer,
 * resolveVideoUrl follows redirects on a background executor, and loadVideoUrl either takes a
 * cached file or starts a download before calling refreshPlayback. refreshPlayback acts on
 * playState: it prepares, starts, or seeks, and seek completion always leads to startPlayback.
 * URL, local file, position and finished flag live in the AdVideoPlayData looked up by
 * playDataKey. Host code drives pause, resume and releasePlayer, and VAST events go to
 * vastEventReport.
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

import androidx.annotation.NonNull;

import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.analytics.event.AnalyticsAdVastDownloadError;
import com.xb.topnews.analytics.event.AnalyticsAdVastPlayError;
import com.xb.topnews.views.article.AdVideoPlayerFragment;

import java.io.File;

import tasks.TaskHandle;

import tasks.TaskChain;
import tasks.TaskEmitter;
import tasks.TaskSource;

import vast.RedirectResolver;
import vast.VastEventReport;

import app.ad.asset.AssetLoader;

import consumers.ResultConsumer;

import app.log.Logger;

import stats.StatsDispatcher;

import app.common.VideoCacheManager;

import download.DownloadTask;

import singletons.ExecutorHolder;

import mainthread.MainScheduler;

/**
 * The view is its own surface listener and prepared listener, so both a new surface and a finished
 * preparation lead back to refreshPlayback.
 */
public class AdVastVideoView extends BaseListPlayView implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private ProgressBar loadingProgress;
    private ProgressBar playProgressBar;
    private TextureView textureView;
    private View completionView;
    private TextView linkTextView;
    private TextView replayView;

    private VideoPlayListener videoPlayListener;
    private String vastVideoUrl;
    private AdVideoPlayData playData;
    private String playDataKey;
    private SspAdvert advert;
    /**
     * Cleared by pause and set by resume; a download that finishes while it is false does not
     * record its file or call refreshPlayback.
     */
    private boolean playEnabled = true;
    private DownloadTask downloadTask;
    private VastEventReport vastEventReport;
    private View.OnClickListener playFinishLinkListener;
    private VastProgressTimer tracker;
    private TaskHandle redirectTask;
    private ViewType viewType;
    private Context context;
    // 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 7 completed, -1 error
    private int playState;
    /**
     * Counts player rebuilds after an IllegalStateException in refreshPlayback; only the first
     * failure triggers one.
     */
    private int reTryTime;
    private int screenWidth;
    private int viewHeight;

    public enum ViewType {
        VASTVIEWHOLDER,
        SPLASH
    }

    public AdVastVideoView(@NonNull Context context, SspAdvert advert, String vastVideoUrl, String playDataKey, ViewType viewType) {
        // Passing zero for both sizes makes the width fall back to the display width.
        this(context,advert, vastVideoUrl,playDataKey,viewType,0,0);
    }

    public AdVastVideoView(@NonNull Context context, SspAdvert advert, String vastVideoUrl, String playDataKey, ViewType viewType, int screenWidth,int viewHeight) {
        super(context);
        this.context = context;
        this.advert = advert;
        this.playDataKey = playDataKey;

        // Later code uses playData without null checks, so the key must map to a data object.
        this.playData = AdVideoPlayerFragment.getPlayData(getPlayDataKey());
        this.playState = 0;
        this.vastVideoUrl = vastVideoUrl;
        ((FlowVastVideoAdObject)this.advert.getAdObject()).setVastVideoUrl(this.vastVideoUrl);
        this.viewType = viewType;
        // A width of 0 means use the display width, for example 1080 on a 1080-pixel-wide screen;
        // it sizes the texture and the splash height.
        this.screenWidth = screenWidth==0?getResources().getDisplayMetrics().widthPixels:screenWidth;
        this.viewHeight =viewHeight;

        initViews();
    }

    public String getPlayDataKey() {
        return playDataKey;
    }

    private void initViews() {
        final Context context = getContext();
        // Inflates into this view, so the ids below must exist in that layout.
        inflate(context, R.layout.feeds_ad_video_view, this);
        loadingProgress = findViewById(R.id.progress);
        playProgressBar = findViewById(R.id.play_progress);
        textureView = findViewById(R.id.texture_view);
        completionView = findViewById(R.id.video_completion);
        linkTextView = findViewById(R.id.tv_link);
        replayView = findViewById(R.id.tv_replay);
        // Splash mode never shows loading, progress or the completion overlay.
        if (viewType == ViewType.SPLASH) {
            loadingProgress.setVisibility(GONE);
            playProgressBar.setVisibility(GONE);
            completionView.setVisibility(GONE);
        }
        FlowVastVideoAdObject videoAdObject = (FlowVastVideoAdObject) advert.getAdObject();
        AdAsset.Button button = videoAdObject.getButton();
        // The link appears only for a non-empty button text, which is also stored in playData.
        if (button != null && !TextUtils.isEmpty(button.getText())) {
            playData.setLinkText(button.getText());
            linkTextView.setText(button.getText());
            linkTextView.setVisibility(VISIBLE);
        } else {
            linkTextView.setVisibility(GONE);
        }
        textureView.setSurfaceTextureListener(this);
        linkTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playFinishLinkListener != null) {
                    playFinishLinkListener.onClick(view);
                }
            }
        });
        // Replay clears the finished flag and seeks to 0; the seek-complete listener then calls
        // startPlayback, so playback restarts without going through refreshPlayback.
        replayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vastEventReport != null) {
                    vastEventReport.onReplay();
                }
                playData.setFinish(false);
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                }
                updateCompletionView();
            }
        });
        // If the texture already has a surface, the available callback may already have passed, so
        // the player is set up here directly.
        tracker = new VastProgressTimer();
        if (textureView.isAvailable()) {
            initMediaPlayer(textureView.getSurfaceTexture());
            resolveVideoUrl();
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        // releasePlayer nulls the tracker when a surface is destroyed, so a new surface needs a
        // fresh one.
        if (tracker == null) {
            tracker = new VastProgressTimer();
        }
        // These two calls also run from initViews when the surface was already available.
        initMediaPlayer(surfaceTexture);
        resolveVideoUrl();
    }

    private void initMediaPlayer(SurfaceTexture surfaceTexture) {
        // Keeps one player per view; a later surface is ignored until releasePlayer clears the
        // field.
        if (null != mediaPlayer) {
            return;
        }
        surface = new Surface(surfaceTexture);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Buffering start shows the spinner only outside splash mode, and buffering
                    // end hides it.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        if(viewType != ViewType.SPLASH){
                            loadingProgress.setVisibility(VISIBLE);
                        }
                    } else
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        loadingProgress.setVisibility(GONE);
                    }else
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (videoPlayListener != null) {
                            videoPlayListener.onPlayStart();
                        }
                    }

                    // The first rendered frame also hides the spinner, covering a start that never
                    // sent a buffering-end event.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        loadingProgress.setVisibility(View.GONE);
                    }
                    return true;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playState = -1;
                    // This value equals MediaPlayer.MEDIA_ERROR_MALFORMED; the cache entry for the
                    // file URL is evicted.
                    if (what == -1007) {
                        VideoCacheManager.getInstance(NewsApplication.getInstance()).remove(playData.getFileUrl());
                    }
                    if (tracker != null) {
                        tracker.stop();
                    }
                    if (vastEventReport != null) {
                        vastEventReport.onError();
                    }
                    if (videoPlayListener != null) {
                        videoPlayListener.onPlayError();
                    }
                    StatsDispatcher.dispatch(new AnalyticsAdVastPlayError(what, extra, playData.getUrl()));
                    // Returning true marks the error handled, so MediaPlayer does not go on to call
                    // the OnCompletionListener, which would mark the failed video finished and
                    // report its VAST complete event.
                    return true;
                }
            });

            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // Every seekTo issued here (resume from a saved position, replay, or a
                    // completed video that was reopened) ends in startPlayback.
                    startPlayback();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion saves the final position and sets the finished flag, which keeps
                    // the replay overlay up across later refreshes.
                    playState = 7;
                    playData.setFinish(true);
                    playData.setPosition(mp.getCurrentPosition());
                    if (tracker != null) {
                        tracker.stop();
                    }
                    if (vastEventReport != null) {
                        vastEventReport.onComplete();
                    }
                    updateCompletionView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnPlayFinishLinkListener(OnClickListener listener) {
        this.playFinishLinkListener = listener;
    }

    public void setmAdVastVideoEventReport(VastEventReport adVastVideoEventReport) {
        this.vastEventReport = adVastVideoEventReport;
    }

    public void setmOnVideoPlayEventListener(VideoPlayListener videoPlayEventListener) {
        this.videoPlayListener = videoPlayEventListener;
    }

    private void resolveVideoUrl() {
        // Without a VAST URL nothing is resolved or played.
        if (this.vastVideoUrl == null) {
            return;
        }
        // Disposes an earlier redirect chain so only the latest resolution calls loadVideoUrl.
        if (redirectTask != null && !redirectTask.isDisposed()) {
            redirectTask.dispose();
        }
        // Only a feed view with no stored URL follows redirects; splash mode and views whose
        // playData already has a URL load vastVideoUrl directly.
        if (TextUtils.isEmpty(playData.getUrl())) {
            if(viewType != ViewType.SPLASH) {
                if (viewType != ViewType.SPLASH) {
                    loadingProgress.setVisibility(VISIBLE);
                }
                redirectTask = TaskChain.create(new TaskSource<String>() {
                    @Override
                    public void subscribe(TaskEmitter<String> emitter) throws Exception {
                        String url = vastVideoUrl;
                        // Follows redirects until the resolver returns empty, so A to B to C
                        // followed by an empty answer yields C; there is no limit on hops.
                        while (true) {
                            Logger.print("AdVastVideoView", "check redirect = " + url);
                            String redirect = RedirectResolver.resolve(url);
                            if (TextUtils.isEmpty(redirect)) {
                                break;
                            }
                            url = redirect;
                        }
                        emitter.onNext(url);
                        emitter.onComplete();
                    }
                }).subscribeOn(ExecutorHolder.executorC).observeOn(MainScheduler.mainThread()).subscribe(new ResultConsumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        loadVideoUrl(data);
                    }
                });
                return;
            }
        }
        loadVideoUrl(vastVideoUrl);
    }

    private void loadVideoUrl(String url) {
        // Storing the URL first keeps refreshPlayback from starting another resolution.
        playData.setUrl(url);

        VideoCacheManager videoCacheManager = VideoCacheManager.getInstance(NewsApplication.getInstance());
        File cacheFile = videoCacheManager.getCachedFile(url);
        // On a cache miss the download starts and refreshPlayback still runs, streaming the
        // network URL because no file URL is set.
        if (cacheFile == null) {
            downloadVastVideo();
        }else{
            String fileUrl = Uri.fromFile(cacheFile).toString();
            playData.setFileUrl(fileUrl);
        }

        refreshPlayback();
    }

    private void refreshPlayback() {
        // Without a player (no surface yet) it waits; the surface callback calls back in here.
        if (mediaPlayer == null) return;
        if (TextUtils.isEmpty(vastVideoUrl)) return;
        // An empty stored URL sends control back through resolution, which returns here via
        // loadVideoUrl.
        if (TextUtils.isEmpty(playData.getUrl())) {
            resolveVideoUrl();
            return;
        }
        // State 0 resets the player, prefers the local file over the network URL, and prepares
        // asynchronously; onPrepared moves to state 2 and calls this method again.
        if (playState == 0) {
            playState = 1;
            try {
                mediaPlayer.reset();
                if (TextUtils.isEmpty(playData.getFileUrl())) {
                    mediaPlayer.setDataSource(context, Uri.parse(playData.getUrl()));
                } else {
                    mediaPlayer.setDataSource(playData.getFileUrl());
                }
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // One retry: releasePlayer resets the state to 0, then a new tracker and player
                // are built on the current surface and the URL is resolved again.
                if (reTryTime == 0 && textureView.isAvailable()) {
                    reTryTime++;
                    releasePlayer();
                    tracker = new VastProgressTimer();
                    initMediaPlayer(textureView.getSurfaceTexture());
                    resolveVideoUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (playState == 2 || playState == 4) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // Positions under one second just start; otherwise the saved position is sought
                // first, for example seekTo(12500) for a saved 12500 ms, and onSeekComplete starts
                // it.
                if (playData.getPosition() < 1000) {
                    startPlayback();
                } else {
                    mediaPlayer.seekTo((int) playData.getPosition());
                }
            }
        } else if (playState == 7) {
            // Completed with the finished flag cleared means a reopened video, so it seeks to the
            // stored position and the seek listener plays it.
            if (!playData.isFinish()) {
                mediaPlayer.seekTo((int) playData.getPosition());
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            int mVideoWidth = mediaPlayer.getVideoWidth();
            int mVideoHeight = mediaPlayer.getVideoHeight();
            // Height over width, for example 1280 / 720 = 1.78 for a portrait clip.
            float scaleY = mVideoHeight / (float) mVideoWidth;
            //开屏时调整窗口大小
            if (viewType == ViewType.SPLASH) {
                FrameLayout.LayoutParams currentLp = (FrameLayout.LayoutParams) getLayoutParams();

                // Splash height: landscape clips get a square of screen width, ratios above 1.5
                // are capped at 1.5 times the width, others use width times ratio; a 1080 width
                // with ratio 1.78 gives 1620.
                if(scaleY<1){
                    currentLp.height = screenWidth;
                } else if(scaleY>1.5){
                    currentLp.height = viewHeight = (int) (screenWidth*1.5d);
                }else{
                    currentLp.height = viewHeight = (int) (screenWidth * scaleY);
                }
                setLayoutParams(currentLp);
            }
            //设置播放器容器大小
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textureView.getLayoutParams();
            lp.width = screenWidth;
            lp.height = (int) (screenWidth * scaleY);
            lp.gravity = Gravity.CENTER;
            textureView.setLayoutParams(lp);
            // Marking state 2 lets the following refreshPlayback start playback or seek to the
            // saved position.
            playState = 2;
            updateCompletionView();
            refreshPlayback();
    }

    private void startPlayback() {
        // Position 0 reports a VAST start and any later position a resume.
        playState = 3;
        if (vastEventReport != null) {
            if (mediaPlayer.getCurrentPosition() < 1) {
                vastEventReport.onStart();
            } else {
                vastEventReport.onResume();
            }
        }
        // Every start mutes the player and reports a mute event first.
        mute();
        mediaPlayer.start();
        startProgressTracking();
    }

    private void mute() {
        if (vastEventReport != null) {
            vastEventReport.onMute();
        }
        mediaPlayer.setVolume(0, 0);
    }

    private void downloadVastVideo() {
        if (viewType != ViewType.SPLASH) {
            loadingProgress.setVisibility(VISIBLE);
        }
        // AssetLoader fetches the advert's video; success reports loaded and records the file only
        // while playback is enabled.
        AssetLoader.getInstance().load(getContext(), advert, new AssetLoader.AssetLoadListener() {
            @Override
            public void onSuccess(String url, String location) {
                File resultModel = new File(location);
                if (vastEventReport != null) {
                    vastEventReport.onLoaded();
                }
                if (AdVastVideoView.this.playEnabled) {
                    playData.setFileUrl(Uri.fromFile(resultModel).toString());
                    refreshPlayback();
                }
            }

            @Override
            public void onError(String url) {
                // A failed download is only dispatched as a stat; streaming from the network URL
                // is unaffected and the spinner is not hidden here.
                StatsDispatcher.dispatch(new AnalyticsAdVastDownloadError("vast video download failure.", playData.getUrl()));
            }
        });
    }

    public void pause() {
        // The flag is cleared even when nothing is playing; state, tracker and the pause event
        // change only for a running player.
        playEnabled = false;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                playState = 4;
                mediaPlayer.pause();
                stopProgressTracker();
                if (vastEventReport != null) {
                    vastEventReport.onPause();
                }
            }
        }
    }

    public void resume() {
        // refreshPlayback continues from states 2 or 4, or prepares from state 0 if the player was
        // rebuilt.
        playEnabled = true;
        updateCompletionView();
        refreshPlayback();
    }

    private void startProgressTracking() {
        // A max of 10000 gives hundredths of a percent: 7500 ms of 30000 ms gives 2500.
        if (!(playData.isFinish() || playProgressBar == null)) {
            if(viewType != ViewType.SPLASH) {
                playProgressBar.setVisibility(VISIBLE);
                playProgressBar.setMax(10000);
            }
        }
        if (tracker != null) {
            tracker.start(new VastProgressTimer.ProgressCallback() {
                @Override
                public long getDuration() {
                    // Both callbacks return -1 once the player has been released.
                    return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
                }

                @Override
                public long getCurrentPosition() {
                    return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
                }

                @Override
                public void onProgress(long currentDuration, long totalDuration) {
                    // The saved position is what refreshPlayback later uses to resume.
                    playData.setPosition(currentDuration);
                    if (!(playData.isFinish() || playProgressBar == null)) {
                        if(viewType != ViewType.SPLASH) {
                            playProgressBar.setVisibility(VISIBLE);
                            playProgressBar.setProgress((int) (currentDuration * 10000 / totalDuration));
                        }
                    }
                    if (vastEventReport != null) {
                        vastEventReport.onProgress(currentDuration, totalDuration);
                    }
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Destroying the surface releases the player and resets the state to 0; the position stays
        // in playData for the next surface.
        releasePlayer();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    private void updateCompletionView() {
        // A finished feed video shows the overlay with replay and hides the progress bar; splash
        // mode hides the overlay either way.
        if (playData.isFinish()) {
            if(viewType == ViewType.SPLASH) {
                completionView.setVisibility(GONE);
            }else {
                completionView.setVisibility(VISIBLE);
                replayView.setVisibility(VISIBLE);
                playProgressBar.setVisibility(GONE);
            }
        } else {
            completionView.setVisibility(GONE);
        }
    }

    private void stopProgressTracker() {
        if (tracker != null) {
            tracker.stop();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // Stop is reported only when playback was running. An exception from stop() is
                // swallowed and release() still runs.
                if (mediaPlayer.isPlaying()) {
                    if (vastEventReport != null) {
                        vastEventReport.onStop();
                    }
                }
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;

        }
        // With state 0, the next refreshPlayback prepares from scratch.
        playState = 0;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
        if (redirectTask != null && !redirectTask.isDisposed()) {
            redirectTask.dispose();
            redirectTask = null;
        }
        // The tracker is cancelled and nulled; onSurfaceTextureAvailable or the retry path creates
        // a new one.
        if (tracker != null) {
            tracker.cancel();
            tracker = null;
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The completion overlay takes the same parameters so it covers the same area as this
        // view.
        completionView.setLayoutParams(params);
    }

    /**
     * onPlayStart fires on the first rendered frame and onPlayError from the player's error
     * listener.
     */
    public interface VideoPlayListener {

        void onPlayStart();

        void onPlayError();
    }
}
