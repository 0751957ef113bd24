/*
 * Hosts a video player in a fragment's container and plays an article video through the URL
 * returned by VideoCacheManager's proxy server, optionally preceded by an in-stream ad, then
 * reports playback and reading statistics. Factory methods store arguments in a Bundle and
 * onCreate reads them. onViewCreated either adopts the shared player held by MultiTargetHandler,
 * matched by hash code, or builds a new one, and wires its controller and listeners. playVideo
 * stops at a guard once mAdTagUrl is set, and fetchInstreamAdvert clears that guard. Pause, stop
 * and detach save the read position through ArticleCacheUtil, and onStop dispatches the
 * accumulated play time.
 */
package com.xb.topnews.views.article;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.thtopnews.app.R;
import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.afevent.GuideFunnelTracker;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.ReadInfoStat;
import com.xb.topnews.statsevent.VideoPlayStat;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import app.advert.stat.AdvertApi;
import app.advert.stat.VideoSource;
import app.reward.AdOverlayRegistry;
import app.reward.FloatWindowState;
import app.reward.ReadSessionTracker;
import app.reward.ImpressionTracker;
import app.image.CommonUtils;
import ad.mediation.ImaAdPlayer;
import ad.mediation.VideoScene;
import app.ui.MultiTargetHandler;
import network.NetworkUtil;
import bitmap.BitmapFileUtils;
import analytics.events.StatEvent;
import stats.StatsDispatcher;
import app.common.VideoCacheManager;

public class VideoPlayerFragment extends Fragment {
    static final String TAG = VideoPlayerFragment.class.getSimpleName();
    public static final String EXTRA_VIDEOPLAYER_ID = "extra.videoplayer_id";
    private static final String EXTRA_CONTENT_ID = "extra.content_id";
    private static final String EXTRA_LINK = "extra.link";
    private static final String EXTRA_CHANNEL = "extra.channel";
    private static final String EXTRA_VIDEOSIZE = "extra.videosize";
    private static final String EXTRA_NEWS = "extra.news";
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    private LinearLayout mVideoPlayerContainer;
    public NiceVideoPlayer mVideoPlayer;

    StatisticsAPI.ReadSource mReadSource;
    Channel mChannel;
    /**
     * Read from the arguments in onCreate, then replaced by the News content id when a News was
     * passed.
     */
    long mContentId;
    private String mLink;
    private long mVideoSize;
    /**
     * Zero means not yet recorded; playVideo and the adopted-player path set it only while it is
     * still zero.
     */
    long bufferingStartTime;
    /**
     * Start of the current playing span, or 0 when none is open; onStop adds the open span to
     * playTime and resets it.
     */
    long playingStartTime;
    int cachedHeight;

    /**
     * Set in onDestroy; playVideo returns at once afterwards.
     */
    private boolean mDestroy;

    /**
     * Set when playback is started; onStop derives pageTime from it, or uses 0 if it was never
     * set.
     */
    private long mOpenTime;

    private ViewGroup mCompanionViewGroup;
    /**
     * Null until playVideo stores a tag; a non-null value blocks further playVideo calls until
     * fetchInstreamAdvert clears it, and "Invalid URL" is treated like an empty tag.
     */
    private String mAdTagUrl;

    News mNews;
    /**
     * True when onViewCreated adopted the shared player instead of creating one; onDestroy then
     * leaves that player to MultiTargetHandler.
     */
    private boolean mAttachOtherPlayer;

    /**
     * Set in onPause when ԭ() was true and by the adopted-player path, cleared in onStop; onResume
     * only calls ֈ() while it is true.
     */
    private boolean autoRestart = false;
    private boolean isFullscreen;
    VideoPlayStat.VideoPlayInfo mVideoPlayLogInfo;

    /**
     * Clearing mAdTagUrl reopens playVideo's guard; the ad request is then sent alongside a
     * VideoPlayerTask of kind 0 posted 5000 ms later on a Handler bound to the calling thread's
     * looper.
     */
    final void fetchInstreamAdvert() {
        mAdTagUrl = null;
        Handler handler = new Handler();
        handler.postDelayed(new VideoPlayerTask(this, 0), 5000L);
        AdvertApi.loadInstreamAdvert(mContentId, VideoSource.ARTICLE_VIDEO, new VideoAdLoadCallback(this));
    }

    /**
     * Builds a fragment identified only by content id; channel and read source are optional, and
     * the read source travels as its enum ordinal, which onCreate range-checks.
     */
    public static VideoPlayerFragment newInstance(Channel channel, StatisticsAPI.ReadSource readSource, long contentId, String link) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_CONTENT_ID, contentId);
        arguments.putString(EXTRA_LINK, link);
        if (null != channel) {
            arguments.putParcelable(EXTRA_CHANNEL, channel);
        }
        if (null != readSource) {
            arguments.putInt("extra.read_src", readSource.ordinal());
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    final void playVideo(String adTagUrl) {
        if (mDestroy) {
            return;
        }
        if (this.mAdTagUrl != null) {
            // make sure video played only once
            return;
        }
        // Stored before the link and player checks, so a call that returns below still blocks
        // later calls; a null tag leaves the guard open.
        this.mAdTagUrl = adTagUrl;

        if (!URLUtil.isValidUrl(mLink) || mVideoPlayer == null) {
            return;
        }

        if (null != mNews) {
            GuideFunnelTracker.getInstance().reportArticleVisible();
        }

        // Registers the video size given at creation (0 when none was passed) for this link with
        // the proxy before asking it for the URL the player will load.
        VideoCacheManager.getInstance(getContext()).proxyServer.videoLengths.put(mLink, mVideoSize);
        String proxyUrl = VideoCacheManager.getInstance(getContext()).proxyServer.getProxyUrl(mLink);
        mVideoPlayer.ވ = proxyUrl;


        // Only the first element of the saved position is used; savePosition stores the player
        // position or 0 there.
        int[] readPosition = ArticleCacheUtil.getReadPosition(getContext(), mContentId);
        int seekPosition = readPosition[0];

        // Without a usable ad tag the content starts directly: with Ԭ() false it calls ׯ() with
        // the saved position if that is positive, otherwise ֏(); with Ԭ() true it calls ֈ().
        if (TextUtils.isEmpty(mAdTagUrl) || mAdTagUrl.equals("Invalid URL")) {
            // play content after ad loaded or timeout
            if (mVideoPlayer.Ԭ() != true) {
                if (seekPosition > 0) {
                    mVideoPlayer.ׯ(seekPosition);
                } else {
                    mVideoPlayer.֏();
                }
            } else {
                mVideoPlayer.ֈ();
            }
        } else {
            // With an ad tag, an ImaAdPlayer is built on the player's container and the companion
            // view group, given the saved position and asked to load the ad; it stays in
            // mInstreamAdController until onDestroy.
            ImaAdPlayer adController = new ImaAdPlayer();
            adController.lastPosition = -100L;
            adController.videoPlayer = mVideoPlayer;
            adController.scene = VideoScene.VIDEODETAIL;
            adController.init(getContext(), mVideoPlayer.getmContainer(), mCompanionViewGroup);
            mInstreamAdController = adController;
            mInstreamAdController.lastPosition = seekPosition;
            mInstreamAdController.loadAd(mAdTagUrl);
        }

        // Timing starts here in both branches; bufferingStartTime keeps an earlier value if one
        // exists.
        mOpenTime = System.currentTimeMillis();

        if (0 == bufferingStartTime) {
            bufferingStartTime = System.currentTimeMillis();
        }
        mVideoPlayLogInfo.seekPosition = seekPosition;

    }

    ImaAdPlayer mInstreamAdController;

    /**
     * Builds a fragment for a News item with a known video size; no channel or read source is
     * stored, so statistics report read source 0 and an empty channel id.
     */
    public static VideoPlayerFragment newInstance(News news, String link, long videoSize) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_NEWS, news);
        arguments.putString(EXTRA_LINK, link);
        arguments.putLong(EXTRA_VIDEOSIZE, videoSize);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * videoPlayerId is compared in onViewCreated with the hashCode of MultiTargetHandler's target
     * to decide whether to adopt that player.
     */
    public static VideoPlayerFragment newInstance(Channel channel, StatisticsAPI.ReadSource readSource, News news, String link, int videoPlayerId) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_NEWS, news);
        arguments.putString(EXTRA_LINK, link);
        if (null != channel) {
            arguments.putParcelable(EXTRA_CHANNEL, channel);
        }
        if (null != readSource) {
            arguments.putInt("extra.read_src", readSource.ordinal());
        }
        arguments.putInt(EXTRA_VIDEOPLAYER_ID, videoPlayerId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Saves the current position under mContentId unless Ԫ() is true, in which case 0 is saved.
     */
    private void savePosition() {
        if (null == mVideoPlayer) return;

        int currentPosition = (int) mVideoPlayer.getCurrentPosition();
        if (!mVideoPlayer.Ԫ()) {
            ArticleCacheUtil.saveReadPosition(getContext(), mContentId, currentPosition, 0);
        } else {
            ArticleCacheUtil.saveReadPosition(getContext(), mContentId, 0, 0);
        }

    }

    /**
     * Posted to the player, so the VideoPlayerTask of kind 1 runs later on the UI thread instead
     * of inside onViewCreated.
     */
    private void setVideoAreaSize() {
        mVideoPlayer.post(new VideoPlayerTask(this, 1));
    }


    /**
     * After the calls below mVideoPlayer is null, so the null checks in the lifecycle methods skip
     * all player work from then on.
     */
    public void detachVideoPlayer() {
        if (null != mVideoPlayer) {
            mVideoPlayer.ԯ();
            savePosition();
            ReadSessionTracker.release();
            // Tears down the tracker's floating window: it is removed from the overlay registry
            // and from the WindowManager, and its references are cleared.
            ReadSessionTracker floatWindow = ReadSessionTracker.current;
            if (null != floatWindow) {
                AdOverlayRegistry.getInstance(floatWindow.secondary).presenters.remove(floatWindow);
                floatWindow.showRequested = false;
                FloatWindowState floatView = floatWindow.windowHolder;
                if (null != floatView) {
                    WindowManager windowManager = floatView.windowManager;
                    if (null != windowManager) {
                        try {
                            // WindowManager throws IllegalArgumentException when the view is not
                            // attached; the handler logs it and cleanup continues.
                            windowManager.removeViewImmediate(floatView.floatView);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        floatView.layoutParams = null;
                        floatView.windowManager = null;
                    }
                    floatWindow.windowHolder = null;
                }
                floatWindow.rewardView = null;
            }

            // Controller and listeners are cleared so the detached player no longer calls back
            // into this fragment.
            mVideoPlayer.setContext(getContext());
            mVideoPlayer.setController(null);
            mVideoPlayer.setOnCompletionListener(null);
            mVideoPlayer.setOnErrorListener(null);
            mVideoPlayer.setOnInfoListener(null);
            mVideoPlayer.setVideoCallback(null);
            mVideoPlayerContainer.removeView(mVideoPlayer);
            mVideoPlayer = null;
        }
    }

    public boolean isFullScreen() {
        return null != mVideoPlayer && mVideoPlayer.ԫ();
    }

    // impression trackers of the in-stream ad
    AdvertData.AdImpTracker[] InstreamImptrackers;

    PlayerEventListener mOnFullscreenListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PlayerEventListener; any other activity throws
        // ClassCastException here.
        mOnFullscreenListener = (PlayerEventListener) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every newInstance factory sets arguments; a fragment built without them fails on the
        // next line.
        Bundle mBundle = getArguments();
        if (mBundle.containsKey(EXTRA_CHANNEL)) {
            mChannel = mBundle.getParcelable(EXTRA_CHANNEL);
        }
        if (mBundle.containsKey("extra.read_src")) {
            int readSrcIdx = mBundle.getInt("extra.read_src", -1);
            // An index outside the enum range, or the -1 default, leaves mReadSource null, which
            // statistics send as 0.
            if (readSrcIdx >= 0 && readSrcIdx < StatisticsAPI.ReadSource.values().length) {
                mReadSource = StatisticsAPI.ReadSource.values()[readSrcIdx];
            }
        }
        mContentId = mBundle.getLong(EXTRA_CONTENT_ID);
        mLink = mBundle.getString(EXTRA_LINK);
        // Missing keys give 0 for the id and size and null for the link.
        mVideoSize = mBundle.getLong(EXTRA_VIDEOSIZE);
        if (mBundle.containsKey(EXTRA_NEWS)) {
            mNews = mBundle.getParcelable(EXTRA_NEWS);
        }

        if (null != mNews) {
            mContentId = mNews.getContentId();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_player, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An adopted player stays owned by MultiTargetHandler; a player this fragment created is
        // released only if it is still the handler's target.
        if (!mAttachOtherPlayer) {
            if (null != mVideoPlayer && mVideoPlayer == MultiTargetHandler.getInstance().target) {
                MultiTargetHandler.getInstance().releasePlayer();
            }
        }
        if (null != mInstreamAdController) {
            mInstreamAdController.showOnlyAdViews();
            mInstreamAdController = null;
        }
        // Set after the ad controller is dropped; any later playVideo call returns immediately.
        mDestroy = true;
        ImpressionTracker.getInstance().clearItem(mContentId);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mVideoPlayer) {
            // Records whether onResume should continue playback, before ԯ() is called and the
            // position saved.
            if (mVideoPlayer.ԭ()) {
                autoRestart = true;
            }
            mVideoPlayer.ԯ();
            savePosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when Ԫ() is true or the player was detached.
        if (null != mVideoPlayer && !mVideoPlayer.Ԫ()) {
            if (null == mInstreamAdController) {
                //fetch ad again if ad not fetched successfully
                if (!TextUtils.isEmpty(mAdTagUrl) && mVideoPlayer.Ԭ()) {
                    // With a stored tag and Ԭ() true the player continues only when autoRestart is
                    // set; any other case without a controller fetches the ad again, which also
                    // reopens playVideo.
                    if (autoRestart) {
                        mVideoPlayer.ֈ();
                    }
                } else {
                    fetchInstreamAdvert();
                }
            } else if (mVideoPlayer.Ԭ() && autoRestart) {
                mVideoPlayer.ֈ();
            }
        }

        if (null != mVideoPlayer && mVideoPlayer.ԫ()) {
            BitmapFileUtils.restoreWindowFlags(getContext());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared after onPause may have set it, so onResume after a stop does not call ֈ().
        autoRestart = false;
        if (null != mVideoPlayer) {
            mVideoPlayer.ԯ();
        }

        StatEvent videoStat = null;
        long videoDuration = 0;
        if (null != mVideoPlayLogInfo) {
            // Closes an open playing span: e.g. a playingStartTime 30 000 ms before now adds 30
            // 000 to playTime.
            if (playingStartTime > 0) {
                long playTime = System.currentTimeMillis() - playingStartTime;
                mVideoPlayLogInfo.playTime += playTime;
                playingStartTime = 0;
            }
            mVideoPlayLogInfo.pageTime = mOpenTime > 0 ? System.currentTimeMillis() - mOpenTime : 0;
            videoDuration = mVideoPlayLogInfo.playTime;
            videoStat = new VideoPlayStat(mVideoPlayLogInfo);
        }

        ReadInfoStat.ReadInfo info = new ReadInfoStat.ReadInfo();
        info.network = NetworkUtil.getNetworkType(NewsApplication.getInstance());
        info.contentType = ReadInfoStat.ContentType.VIDEO.paramValue;
        // Optional sources fall back to read source 0, a null session, alg 0 and an empty channel
        // id.
        info.readSrc = null == mReadSource ? 0 : mReadSource.paramValue;
        info.duration = videoDuration;
        info.contentId = mContentId;
        info.sessionId = null == mNews ? null : mNews.getSessionId();
        info.alg = null == mNews ? 0 : mNews.getAlg();
        info.cid = null == mChannel ? "" : mChannel.getCid();
        ReadInfoStat readInfoStat = new ReadInfoStat(info);

        // videoStat stays null in the array when no log info was created.
        StatsDispatcher.dispatch(new StatEvent[]{videoStat, readInfoStat});
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // View调用findViewById()来找到这个fragment中创建的布局文件。
        mVideoPlayerContainer = (LinearLayout) view.findViewById(R.id.video_player_container);
        Bundle arguments = getArguments();
        int videoPlayerId = (null != arguments) ? arguments.getInt(EXTRA_VIDEOPLAYER_ID) : 0;
        NiceVideoPlayer multiPlayer = (NiceVideoPlayer) MultiTargetHandler.getInstance().target;
        // The shared player is adopted only if its hashCode equals the passed id and it has no
        // parent; otherwise a fresh player is created.
        if (null != multiPlayer && multiPlayer.hashCode() == videoPlayerId && multiPlayer.getParent() == null) {
            mVideoPlayer = multiPlayer;
            mVideoPlayer.setContext(getContext());
            mAttachOtherPlayer = true;
        } else {
            mVideoPlayer = new NiceVideoPlayer(view.getContext(), null);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mVideoPlayerContainer.addView(mVideoPlayer, layoutParams);

        mCompanionViewGroup = (ViewGroup) view.findViewById(R.id.companion_ad_container);

        mVideoPlayer.setPlayerType(222);
        VideoPlayerStatListener controller = new VideoPlayerStatListener(this, getContext());
        mVideoPlayer.setController(controller);
        mVideoPlayer.ފ = false;
        controller.inDetailPage = true;
        News.AdvertDesc advertDesc = null == mNews ? null : mNews.getAdvertDesc();
        // A non-empty advert button text shows the link button with that text and hides share;
        // otherwise share is shown and the link hidden.
        if (null != advertDesc && !TextUtils.isEmpty(advertDesc.getButton())) {
            controller.setLinkText(advertDesc.getButton());
            controller.setLinkVisibility(View.VISIBLE);
            controller.setShareVisibility(View.GONE);
        } else {
            controller.setLinkVisibility(View.GONE);
            controller.setShareVisibility(View.VISIBLE);
        }
        controller.setOnPlayerControllerListener(new VideoControllerListener(this));
        mVideoPlayer.setOnCompletionListener(new VideoCompletionListener(this));
        mVideoPlayer.setOnErrorListener(new VideoErrorListener(this));
        mVideoPlayer.setOnInfoListener(new VideoInfoListener(this));
        mVideoPlayer.setVideoCallback(new VideoPlayerListener(this));

        // Statistics record for this view; onStop adds play time to it and sends it.
        mVideoPlayLogInfo = new VideoPlayStat.VideoPlayInfo(mContentId, News.VideoDesc.VideoSource.XB, mLink, null == mNews ? null : mNews.getSessionId(), null == mReadSource ? 0 : mReadSource.paramValue);
        mVideoPlayLogInfo.network = NetworkUtil.getNetworkType(NewsApplication.getInstance());
        if (null != mNews && null != mNews.getVideoDesc()) {
            mVideoPlayLogInfo.totalTime = mNews.getVideoDesc().getDuration();
        }
        if (null != mNews) {
            // Only an already cached cover bitmap is shown; nothing is loaded here.
            Bitmap bitmap = CommonUtils.getCachedBitmap(mNews.getCover());
            if (null != bitmap) {
                controller.coverView.setImageBitmap(bitmap);
            }
        }

        setVideoAreaSize();

        // An adopted player may already be running, so its state is copied into the new controller
        // and the timing that playVideo would set is set here instead.
        if (mAttachOtherPlayer) {
            controller.setPlayState(mVideoPlayer.getCurrentState());
            if (mVideoPlayer.Ԫ()) {
                controller.setTopBottomVisible(false);
                controller.controlsView.setVisibility(View.VISIBLE);
            } else {
                controller.resetPlayState();
                controller.setTopBottomVisible(false);
            }
            MultiTargetHandler multiTargetHandler = MultiTargetHandler.getInstance();
            // Any other player held by MultiTargetHandler is released before this one becomes its
            // target.
            if (multiTargetHandler.target != mVideoPlayer) {
                multiTargetHandler.releasePlayer();
                multiTargetHandler.target = mVideoPlayer;
            }
            autoRestart = true;
            if (null != mNews) {
                GuideFunnelTracker.getInstance().reportArticleVisible();
            }

            mOpenTime = System.currentTimeMillis();

            if (0 == bufferingStartTime) {
                bufferingStartTime = System.currentTimeMillis();
            }
            mVideoPlayLogInfo.seekPosition = mVideoPlayer.getCurrentPosition();
        }
    }

    public void setFullScreen(boolean fullscreen) {
        if (fullscreen) {
            // mVideoPlayer is not null-checked, so this must not run before onViewCreated or after
            // detachVideoPlayer.
            mVideoPlayer.Ϳ();
        } else {
            mVideoPlayer.Ԩ();
        }
    }
}
