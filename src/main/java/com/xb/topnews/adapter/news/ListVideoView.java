/*
 * A feed card that hosts a NiceVideoPlayer, a VideoController and, when given an ad tag, an
 * ImaAdPlayer, and collects playback statistics. The constructor copies the item's id, URL and
 * size, then initView builds the player and controller, registers the listener fields, creates
 * playInfo and runs the base class's network check, which may start playback. The listeners and
 * the controller callbacks share playStartTime, bufferStartTime and playInfo to add up play time
 * and buffering time and record success, and they start and end ReadSessionTracker sessions.
 * initPlayer and releasePlayer attach and detach a player shared through MultiTargetHandler.
 * onPause, onResume and onDestroy follow the host's lifecycle, with onDestroy saving the position,
 * reporting VideoPlayStat and ReadInfoStat and releasing the shared player and the ad player.
 */
package com.xb.topnews.adapter.news;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.ReadInfoStat;
import com.xb.topnews.statsevent.VideoPlayStat;
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage;
import com.xb.topnews.views.article.PlayerEventListener;
import com.xb.topnews.views.article.VideoPlayerFragment;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import ad.mediation.ImaAdPlayer;
import ad.mediation.VideoScene;

import app.ui.MultiTargetHandler;

import com.calvedor.app.ArticleCacheUtil;

import app.reward.ReadSessionTracker;
import app.reward.ImpressionTracker;

import app.widget.NewsCardListener;
import app.widget.VideoController;

import network.NetworkUtils;
import app.common.VideoCacheManager;

import analytics.events.StatEvent;
import stats.StatsReporter;

public class ListVideoView extends BaseListVideoView {

    public String tag = ListVideoView.class.getSimpleName();

    public Channel channel;
    public StatisticsAPI.ReadSource readSource;

    /**
     * Set by setInstreamAd; when it is empty or the literal "Invalid URL", neither setInstreamAd
     * nor initPlayer creates an ad player.
     */
    public String adTagUrl;
    public AdvertData.AdImpTracker[] adTrackers;

    /**
     * Copied in the constructor and stays 0 when news is null; it keys the ImpressionTracker
     * entries and the ReadInfo report.
     */
    public long contentId;
    public String videoUrl;
    /**
     * Handed to VideoCacheManager before the proxy URL is requested in playVideo.
     */
    public long fileSize;
    /**
     * Wall-clock millis when the current playing stretch began, or 0 when none is open. Each stop
     * adds now minus this value to playInfo.playTime and resets it to 0, so a stretch is never
     * counted twice; for example, a start at 10 000 and a pause at 14 500 add 4 500 ms.
     */
    public long playStartTime;
    /**
     * Set by playVideo only while 0. The first time the player reports state 3, the elapsed time
     * is stored once as bufferingTime and this is reset.
     */
    public long bufferStartTime;
    public VideoPlayStat.VideoPlayInfo playInfo;

    public NiceVideoPlayer videoPlayer;
    public ImageView previewImage;
    public VideoController controller;

    public PlayerEventListener videoPlayerListener;

    public ImaAdPlayer instreamAdController;
    /**
     * Reset on every playVideo; onDestroy reports now minus this value as the page time.
     */
    public long pageStartTime;

    /**
     * One callback paints the player black and detaches the float window, and the other paints it
     * transparent and re-attaches the window with this card's channel, read source and item.
     */
    public NiceVideoPlayer.u620_2 videoCallback = new NiceVideoPlayer.u620_2() {
        @Override
        public void Ϳ() {
            videoPlayer.setBackgroundColor(Color.BLACK);
            ReadSessionTracker.detachFloatWindow();
        }

        @Override
        public void Ԩ() {
            videoPlayer.setBackgroundColor(Color.TRANSPARENT);
            ReadSessionTracker.attachFloatWindow(channel, readSource, news.getItemType(), news.getContentId());
        }
    };

    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The preview starts at alpha 0 in initView and fades to 0.8 over 1 200 ms once the
            // player is prepared.
            ObjectAnimator animator = ObjectAnimator.ofFloat(previewImage, "alpha", 0F, 0.8F);
            animator.setDuration(1200);
            animator.start();
        }
    };

    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            playInfo.playDone = true;
            // The open stretch is closed here so that onDestroy does not add it a second time.
            if (playStartTime > 0) {
                long nDuration = System.currentTimeMillis() - playStartTime;
                playInfo.playTime += nDuration;
                playStartTime = 0;
            }

            videoPlayer.Ԩ();
            ReadSessionTracker.endSession();
            // The ad loader is told that the content is complete, so it can decide on post-roll ads.
            if (instreamAdController != null && instreamAdController.imaLoader != null) {
                instreamAdController.imaLoader.ԩ.Ϳ(new com.google.ads.interactivemedia.v3.impl.BridgeMessage(
                        JavaScriptMessage.MsgChannel.adsLoader, JavaScriptMessage.MsgType.contentComplete, "*", null));
            }

            if (videoPlayerListener != null) {
                videoPlayerListener.onPlayCompleted();
            }
        }
    };

    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            playInfo.success = false;
            playInfo.reason = impl_err;
            return false;
        }
    };

    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // The state is read from the player rather than from what or extra, so every info
            // event re-evaluates it. State 3 opens a stretch if none is open, stores the first
            // buffering time, marks success and starts a read session. State 4 closes the stretch
            // and ends the session, and states 5 and 6 only end the session.
            int playerState = videoPlayer.getCurrentState();
            if (playerState == 3) {
                if (playStartTime == 0) {
                    playStartTime = System.currentTimeMillis();
                }
                // The bufferingTime == 0 check keeps only the first measurement; for example,
                // bufferStartTime 1 000 and state 3 at 1 800 store 800.
                if (bufferStartTime > 0 && playInfo.bufferingTime == 0) {
                    long bufferingTime = System.currentTimeMillis() - bufferStartTime;
                    playInfo.bufferingTime = bufferingTime;
                    bufferStartTime = 0;
                }
                playInfo.success = true;
                ReadSessionTracker.startReadSession(channel, readSource, news.getItemType(), news.getContentId());
            } else if (playerState == 4) {
                if (playStartTime > 0) {
                    long nDuration = System.currentTimeMillis() - playStartTime;
                    playInfo.playTime += nDuration;
                    playStartTime = 0;
                }
                ReadSessionTracker.endSession();
            } else if (playerState == 6 || playerState == 5) {
                ReadSessionTracker.endSession();
            }
            return false;
        }
    };


    public ListVideoView(@NonNull Context context, Channel channel, StatisticsAPI.ReadSource readSource, News news) {
        super(context, news);

        this.channel = channel;
        this.readSource = readSource;
        if (news != null) {
            contentId = news.getContentId();
        }

        News.VideoDesc videoDesc = news.getVideoDesc();
        // videoUrl and fileSize are set only for a non-empty URL; otherwise videoUrl stays null
        // and playVideo does nothing, because URLUtil.isValidUrl fails.
        if (videoDesc != null && !TextUtils.isEmpty(videoDesc.getUrl())) {
            videoUrl = videoDesc.getUrl();
            fileSize = videoDesc.getFileSize();
        }

        // Runs last because initView builds playInfo from readSource and videoUrl and may start
        // playback immediately.
        initView();
    }

    public NiceVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public ImaAdPlayer getmInstreamAdController() {
        return instreamAdController;
    }

    /**
     * With a controller, share, controller-shown and refresh events are forwarded to
     * videoPlayerListener, each only when a listener is set; the link is hidden and link clicks
     * are ignored. Passing null detaches the controller from the player.
     */
    public void setController(VideoController controller) {
        this.controller = controller;
        if (controller != null) {
            videoPlayer.setController(controller);
            controller.setShareVisibility(VISIBLE);
            // VideoController has no full-screen or lock button to hide (setFullScreenVisible(false),
            // setLockVisible(false)).
            controller.setLinkVisibility(GONE);
            controller.setOnPlayerControllerListener(new NewsCardListener() {
                @Override
                public void onShareClicked() {
                    if (videoPlayerListener != null) {
                        videoPlayerListener.onShareClicked();
                    }
                }

                @Override
                public void onShowController(boolean shown) {
                    if (videoPlayerListener != null) {
                        videoPlayerListener.onShowController(shown);
                    }
                }

                @Override
                public void onLinkClicked() {
                }

                @Override
                public void onRefresh() {
                    if (videoPlayerListener != null) {
                        videoPlayerListener.onReStartPlay();
                    }
                }
            });
        } else {
            videoPlayer.setController(null);
        }
    }

    @Override
    public void setFullScreenOrientation(int screenOrientation) {
        // After releasePlayer the player is null, so the orientation is dropped.
        if (videoPlayer != null) {
            videoPlayer.setFullScreenOrientation(screenOrientation);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (videoPlayer != null) {
            // The player gets the card's own width and height, centred, in a new FrameLayout
            // params object on every call, so it resizes together with the card.
            FrameLayout.LayoutParams pLayout = new FrameLayout.LayoutParams(params.width, params.height);
            pLayout.gravity = Gravity.CENTER;
            videoPlayer.setLayoutParams(pLayout);
        }
    }

    public void setOnVideoPlayerListener(PlayerEventListener listener) {
        videoPlayerListener = listener;
    }

    @Override
    public void playVideo() {
        // Registers the file size with VideoCacheManager, plays through the cache's proxy URL, and
        // resumes from the first element of the stored read position when it is above 0. For
        // example, a stored 42 000 calls ޢ(42000) and sets seekPosition to 42 000, while a stored
        // 0 calls start().
        if (URLUtil.isValidUrl(videoUrl)) {
            VideoCacheManager.getInstance(getContext()).setFileSize(videoUrl, fileSize);
            String proxyUrl = VideoCacheManager.getInstance(getContext()).getProxyUrl(videoUrl);
            videoPlayer.֏(proxyUrl, null);
            int savedPos = ArticleCacheUtil.getReadPosition(getContext(), news.getContentId())[0];
            if (savedPos > 0) {
                videoPlayer.ޢ(savedPos);
            } else {
                videoPlayer.start();
            }
            pageStartTime = System.currentTimeMillis();
            // Set only while 0, so a second playVideo before the first state-3 event does not
            // restart the buffering clock.
            if (bufferStartTime == 0) {
                bufferStartTime = System.currentTimeMillis();
            }
            playInfo.seekPosition = savedPos;
        }
    }

    public void initPlayer() {
        // Does nothing while this view still holds a player; releasePlayer clears the field so a
        // later call can attach one again.
        if (videoPlayer != null) {
            return;
        }

        videoPlayer = (NiceVideoPlayer) MultiTargetHandler.getInstance().target;
        // The shared player is reused only when it has no parent; otherwise a new one is built on
        // the application context with a transparent background and the preview hidden.
        if (videoPlayer == null || videoPlayer.getParent() != null) {
            videoPlayer = new NiceVideoPlayer(getContext().getApplicationContext());
            videoPlayer.setContext(getContext());
            videoPlayer.setPlayerType(222);
            videoPlayer.setBackgroundColor(Color.TRANSPARENT);
            previewImage.setAlpha(0.0f);
            if (URLUtil.isValidUrl(this.videoUrl)) {
                videoPlayer.֏(this.videoUrl, null);
            }
        }

        // Listeners, the controller and the callback are bound again here because releasePlayer
        // clears them from the player it detaches.
        addView(videoPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoPlayer.setContext(getContext());
        videoPlayer.setController(controller);
        videoPlayer.setOnPreparedListener(preparedListener);
        videoPlayer.setOnCompletionListener(completionListener);
        videoPlayer.setOnErrorListener(errorListener);
        videoPlayer.setOnInfoListener(infoListener);
        videoPlayer.setVideoCallback(this.videoCallback);

        if (controller != null) {
            controller.onPlayStateChanged(videoPlayer.getCurrentState());
            // A completed video shows the replay button, any other the controls.
            if (videoPlayer.Ԫ()) {
                controller.replayView.setVisibility(VISIBLE);
            } else {
                controller.setTopBottomVisible(true);
                controller.showControls();
            }
        }

        // The bound player becomes the shared one (the previous one is released) so a later view can
        // take it over.
        MultiTargetHandler playerManager = MultiTargetHandler.getInstance();
        if (playerManager.target != videoPlayer) {
            playerManager.releasePlayer();
            playerManager.target = videoPlayer;
        }

        if (!TextUtils.isEmpty(adTagUrl) && !adTagUrl.equals("Invalid URL")) {
            instreamAdController = new ImaAdPlayer(getContext(), videoPlayer, videoPlayer.getmContainer(), adTrackers,
                    VideoScene.FEEDSVIDEO);
        }

        // The ad tag and position are set only while the ad player still has its loader (release
        // drops it), so a released ad player is left alone.
        if (instreamAdController != null && instreamAdController.imaLoader != null) {
            instreamAdController.lastPosition = videoPlayer.getCurrentPosition();
            instreamAdController.loadAd(adTagUrl);
        }
    }

    /**
     * Detaches without releasing the player: its context moves to the application context, and the
     * controller, listeners and callback are cleared so this view stops receiving events. The
     * player is then removed from the layout and the field is nulled. MultiTargetHandler keeps the
     * player as its target, and because it now has no parent, the next initPlayer can reuse it.
     */
    public void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.setContext(getContext().getApplicationContext());
            videoPlayer.setController(null);
            videoPlayer.setOnPreparedListener(null);
            videoPlayer.setOnCompletionListener(null);
            videoPlayer.setOnErrorListener(null);
            videoPlayer.setOnInfoListener(null);
            videoPlayer.setVideoCallback(null);
            removeView(videoPlayer);
            videoPlayer = null;
        }

        if (instreamAdController != null) {
            // The ad player is released and dropped; only setInstreamAd or initPlayer creates a
            // new one.
            instreamAdController.release();
            instreamAdController = null;
        }
    }

    public final void initView() {
        inflate(getContext(), R.layout.list_video_view, this);

        // Builds its own player on the view's context rather than taking the shared one;
        // initPlayer handles sharing.
        videoPlayer = new NiceVideoPlayer(getContext());
        videoPlayer.setContext(getContext());
        addView(videoPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoPlayer.setPlayerType(222);
        setController(new VideoController(getContext()) {
            @Override
            public void onProgressUpdate() {
                super.onProgressUpdate();
                // Progress goes to the listener and ImpressionTracker; duration is stored in whole
                // seconds and progress as a 0 to 1 fraction, 0 when duration is unknown.
                long duration = player.getDuration();
                long position = player.getCurrentPosition();
                if (videoPlayerListener != null) {
                    videoPlayerListener.onProgressChanged(duration, position);
                }
                // For example, a duration of 95 500 ms at position 47 750 stores 95 and a ratio of
                // 0.5.
                ImpressionTracker.getInstance().exposureCounts.put(contentId, (int) (duration / 1000));
                ImpressionTracker.getInstance().updateMaxRatio(contentId, duration > 0 ? position * 1f / duration : 0f);
                if (playInfo != null) {
                    long playTime = playInfo.playTime;
                    // Includes the open stretch without closing it; for example, 20 000 ms already
                    // counted plus 5 400 ms open records 25 seconds after integer division.
                    if (playStartTime > 0) {
                        playTime += System.currentTimeMillis() - playStartTime;
                    }
                    ImpressionTracker.getInstance().recordExposure((int) (playTime / 1000), contentId);
                }
            }

            @Override
            public void onPlayStateChanged(int playState) {
                super.onPlayStateChanged(playState);
                // Mirrors the play-time logic in infoListener. The playStartTime == 0 and > 0
                // guards mean that whichever of the two sees the state first opens or closes the
                // stretch, and the other leaves it unchanged.
                if (playState == 3) {
                    if (playStartTime == 0) {
                        playStartTime = System.currentTimeMillis();
                    }
                    ReadSessionTracker.startReadSession(channel, readSource, news.getItemType(), news.getContentId());
                } else if (playState == 4 && playStartTime > 0) {
                    playInfo.playTime += System.currentTimeMillis() - playStartTime;
                    playStartTime = 0;
                }
            }
        });

        videoPlayer.setBackgroundColor(Color.TRANSPARENT);
        videoPlayer.ޘ(false);

        previewImage = findViewById(R.id.iv_preview);
        previewImage.setImageDrawable(getResources().getDrawable(R.drawable.preview_background));
        // The preview stays invisible until preparedListener fades it in.
        previewImage.setAlpha(0.0f);

        // Registered here as well because this player was built in initView; initPlayer registers
        // them again on a shared player.
        videoPlayer.setOnPreparedListener(preparedListener);
        videoPlayer.setOnCompletionListener(completionListener);
        videoPlayer.setOnErrorListener(errorListener);
        videoPlayer.setOnInfoListener(infoListener);
        videoPlayer.setVideoCallback(this.videoCallback);

        // A null news gives a null session id, and a null readSource gives 0.
        playInfo = new VideoPlayStat.VideoPlayInfo(news.getContentId(), News.VideoDesc.VideoSource.XB, videoUrl, news == null ? null : news.getSessionId(), readSource == null ? 0 : readSource.paramValue);
        playInfo.network = NetworkUtils.getNetworkType(NewsApplication.getInstance());
        if (news != null && news.getVideoDesc() != null) {
            playInfo.totalTime = news.getVideoDesc().getDuration();
        }

        // Called last so the player, controller and playInfo all exist before playVideo may run.
        startPlayCheck();
    }

    /**
     * Stores the tag and trackers so initPlayer can rebuild the ad player later. Here the ad's
     * last position comes from the stored read position, while initPlayer uses the player's
     * current position.
     */
    public void setInstreamAd(String adTag, AdvertData.AdImpTracker[] trackers) {
        adTagUrl = adTag;
        adTrackers = trackers;
        if (!TextUtils.isEmpty(adTagUrl) && !adTagUrl.equals("Invalid URL")) {
            instreamAdController = new ImaAdPlayer(getContext(), videoPlayer, videoPlayer.getmContainer(), adTrackers,
                    VideoScene.FEEDSVIDEO);
            if (instreamAdController.imaLoader != null) {
                instreamAdController.lastPosition = ArticleCacheUtil.getReadPosition(getContext(), news.getContentId())[0];
                instreamAdController.loadAd(adTagUrl);
            }
        }
    }

    public boolean isPlaying() {
        // Returns false when no player is attached.
        return videoPlayer != null ? videoPlayer.ԭ() : false;
    }

    public void onPause() {
        // ImaAdPlayer keeps no ads manager: while the content does not play, the ad in the player's
        // container is paused through the player.
        if (instreamAdController != null && !videoPlayer.ԭ()) {
            instreamAdController.adsPause();
        }

        if (videoPlayer != null) {
            // The player is paused before saving, so the saved position is where playback stopped.
            videoPlayer.pause();
            savePlayPosition();
            ReadSessionTracker.release();
        }
    }

    public void onDestroy() {
        // The position is saved first, while this view may still hold the player.
        savePlayPosition();

        long playTime = 0;
        VideoPlayStat stat = null;
        if (playInfo != null) {
            if (playStartTime > 0) {
                long nDuration = System.currentTimeMillis() - playStartTime;
                playInfo.playTime += nDuration;
                playStartTime = 0;
            }
            // For example, a pageStartTime of 1 000 000 and destruction at 1 090 000 give a
            // pageTime of 90 000 ms.
            playInfo.pageTime = System.currentTimeMillis() - pageStartTime;
            playTime = playInfo.playTime;
            stat = new VideoPlayStat(playInfo);
        }

        ReadInfoStat.ReadInfo info = new ReadInfoStat.ReadInfo();
        info.network = NetworkUtils.getNetworkType(NewsApplication.getInstance());
        info.contentType = ReadInfoStat.ContentType.VIDEO.paramValue;
        info.readSrc = readSource == null ? 0 : readSource.paramValue;
        // The accumulated play time in ms, or 0 when there was no playInfo.
        info.duration = playTime;
        info.contentId = contentId;
        info.sessionId = news == null ? "" : news.getSessionId();
        info.alg = news == null ? 0 : news.getAlg();
        info.cid = channel != null ? channel.getCid() : "";
        StatEvent[] events = new StatEvent[]{
                stat, new ReadInfoStat(info)
        };
        StatsReporter.report(events);

        // The shared player is released only when it is still this view's player, so a player
        // already handed to another view stays.
        if (videoPlayer != null && videoPlayer == MultiTargetHandler.getInstance().target) {
            MultiTargetHandler.getInstance().releasePlayer();
        }

        if (instreamAdController != null) {
            instreamAdController.release();
            instreamAdController = null;
        }
        ReadSessionTracker.release();
        ReadSessionTracker.detachFloatWindow();

        // Drops this item's impression entries, which onProgressUpdate filled under the same
        // contentId.
        ImpressionTracker.getInstance().clearItem(contentId);
    }

    public void onResume() {
        // The ad plays in the player's container (ImaAdPlayer keeps no ads manager), so a paused
        // player resumes both.
        if (videoPlayer != null && videoPlayer.isPaused()) {
            videoPlayer.ԩ();
        }
    }

    public final void savePlayPosition() {
        // Does nothing without a player. The position is cast to int and keyed by the item's
        // content id, and playVideo and setInstreamAd read it back from the first element.
        if (videoPlayer == null) {
            return;
        }
        int currentPosition = (int) videoPlayer.getCurrentPosition();
        long videoId = news.getContentId();
        // A completed video saves 0 instead of the current position, so the next load starts from
        // the beginning.
        if (!videoPlayer.Ԫ()) {
            ArticleCacheUtil.saveReadPosition(getContext(), videoId, currentPosition, 0);
        } else {
            ArticleCacheUtil.saveReadPosition(getContext(), videoId, 0, 0);
        }
    }

    public void showController() {
        // Shows only the top and bottom bars, and does nothing without a controller.
        if (controller != null) {
            controller.setTopBottomVisible(true);
        }
    }
}
