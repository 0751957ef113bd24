/*
 * Feed list holder for a video news item: it shows the cover, title, duration and play count, and
 * on demand puts an inline NewsVideoView over the cover area. showVideoView builds and wires the
 * player, chooses between loading at once and showing a mobile-data prompt, then requests an
 * in-stream advert; addVideoView later hands the advert tag URL to the player. Pause, resume and
 * removal find the inline view by scanning the picture container's children, and removal reports
 * play statistics and tears down players, ads and the reward float window. mAdTagUrl and
 * mReleaseMediaPlayer let an advert attach only once per shown video.
 */
package com.xb.topnews.adapter.news;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.ReadInfoStat;
import com.xb.topnews.statsevent.VideoPlayStat;
import com.xb.topnews.widget.FontTextView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import app.advert.stat.AdvertApi;
import app.advert.stat.VideoSource;
import config.FeatureFlags;
import app.reward.AdOverlayRegistry;
import app.reward.FloatWindowState;
import app.reward.ImpressionTracker;
import app.reward.ReadSessionTracker;
import format.MarketLinkOpener;
import ad.mediation.ImaAdPlayer;
import ad.mediation.VideoScene;
import network.NetworkUtil;
import app.ui.MultiTargetHandler;
import prefs.SharedPrefsHelper;
import analytics.events.StatEvent;
import stats.StatsDispatcher;
import news.textspan.SpanHelper;
import ui.ToastUtils;

public class VideoViewHolder extends BaseNewsViewHolder {

    /**
     * Holds the cover image and, while a video is shown, the inline NewsVideoView; every video
     * lookup below scans its children.
     */
    public FrameLayout vPicContainer;
    SimpleDraweeView sdvBPic;
    TextView tvPlayNum;
    FontTextView tvTitle;
    TextView tvDuration;
    View vVideoIndicator;

    /**
     * Size used for both the cover image and the inline video view, fixed in the constructor.
     */
    protected int imageWidth;
    protected int imageHeight;

    /**
     * News last passed to showNews, returned by getNews.
     */
    private News mNews;

    /**
     * Advert tag URL accepted for the current inline video; null until addVideoView takes one, and
     * set back to null by showVideoView.
     */
    private String mAdTagUrl;

    /**
     * Set once the inline video view has been removed, so a late addVideoView is ignored until
     * showVideoView clears it.
     */
    private boolean mReleaseMediaPlayer;
    View.OnClickListener mExtOnClickListener;

    public VideoViewHolder(View view) {
        super(view);
        vPicContainer = (FrameLayout) view.findViewById(R.id.b_pic_container);
        sdvBPic = (SimpleDraweeView) view.findViewById(R.id.sdv_b_pic);
        tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        tvTitle = (FontTextView) view.findViewById(R.id.tv_title);
        vVideoIndicator = view.findViewById(R.id.video_indicator);
        tvPlayNum = (TextView) view.findViewById(R.id.tv_play_num);

        // The title gets the shared title typeface unless the feature flag disables custom fonts.
        if (!FeatureFlags.customFontDisabled) {
            tvTitle.setTypeface(titleTypeFace);
        }

        // Height follows a 1.79 width-to-height ratio truncated to int; a 1080-pixel-wide screen
        // gives 1080 / 1.79 ≈ 603.35, so 603.
        imageWidth = view.getResources().getDisplayMetrics().widthPixels;
        imageHeight = (int) (imageWidth / 1.79);
    }

    /**
     * Hands an advert tag URL and impression trackers to the inline video view and starts loading
     * the in-stream ad. It acts only while mAdTagUrl is null and the view has not been removed.
     * The URL is stored even when no inline view exists, so later calls are ignored until
     * showVideoView resets it.
     */
    public void addVideoView(News news, Channel channel, StatisticsAPI.ReadSource readSource, String adTagUrl,
            AdvertData.AdImpTracker[] impTrackers) {
        if (!mReleaseMediaPlayer && mAdTagUrl == null) {
            mAdTagUrl = adTagUrl;
            if (getVideoView() != null) {
                NewsVideoView videoView = getVideoView();
                videoView.extraUrl = mAdTagUrl;
                videoView.impTrackers = impTrackers;
                // The emptiness check comes first because extraUrl is the same string as
                // mAdTagUrl, so a null URL never reaches equals; the literal "Invalid URL" value
                // skips ad loading.
                if (!TextUtils.isEmpty(mAdTagUrl) && !videoView.extraUrl.equals("Invalid URL")) {
                    NiceVideoPlayer videoPlayer = videoView.videoPlayer;
                    videoView.instreamAdController = new ImaAdPlayer(videoView.getContext(), videoPlayer,
                            videoPlayer.getmContainer(), videoView.impTrackers, VideoScene.FEEDSVIDEO);
                    // The ad player starts from the first element of the read position cached for
                    // this content id.
                    videoView.instreamAdController.lastPosition = ArticleCacheUtil.getReadPosition(
                            videoView.getContext(), videoView.news.getContentId())[0];
                    videoView.instreamAdController.loadAd(videoView.extraUrl);
                }
            }
        }
    }

    public void setFontScale(float fontScale) {
        tvTitle.setFontScale(fontScale);
    }

    @Override
    public void setOnClickListener(View.OnClickListener outerClickListener) {
        // The listener goes on both the holder and the picture container, so taps on the cover
        // reach the same outer listener.
        super.setOnClickListener(outerClickListener);
        this.mExtOnClickListener = outerClickListener;
        vPicContainer.setOnClickListener(outerClickListener);
    }

    @Override
    public void showNews(News news, boolean forceLoadPic) {
        // Fills the static card; the cover uses the first image URL, or an empty string when the
        // list is null or empty.
        super.showNews(news, forceLoadPic);
        mNews = news;
        vPicContainer.setTag(R.id.news_id, news.getContentId());
        tvTitle.setText(news.getTitle());
        SpanHelper.applySpans(tvTitle, news.getContentSpan());

        String[] pics = news.getImgList();
        String firstImageUrl = pics != null && pics.length > 0 ? pics[0] : "";
        NewsAdapter.setImageUri(sdvBPic, firstImageUrl, forceLoadPic, false, imageWidth, imageHeight);

        // Duration is shown only for a video description with a positive duration; otherwise the
        // label is hidden.
        News.VideoDesc videoDesc = news.getVideoDesc();
        if (videoDesc != null) {
            if (videoDesc.getDuration() > 0) {
                tvDuration.setText(NewsAdapter.getDuration(videoDesc.getDuration()));
                tvDuration.setVisibility(View.VISIBLE);
            } else {
                tvDuration.setVisibility(View.GONE);
            }
        } else {
            tvDuration.setVisibility(View.GONE);
        }


        // The source label, where this layout has one, is hidden on every video card.
        if (tvSource != null) {
            tvSource.setVisibility(View.GONE);
        }

        // The play count text is set even for zero but is shown only when the read count is
        // positive.
        if (tvPlayNum != null) {
            String readNumStr = AdEventHelper.formatCount(news.getReadNum());
            tvPlayNum.setText(readNumStr);
            if (news.getReadNum() > 0) {
                tvPlayNum.setVisibility(View.VISIBLE);
            } else {
                tvPlayNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces any current inline video with a new NewsVideoView for the news. It wires the player
     * listeners and builds play statistics. It then loads the video on Wi-Fi, or on mobile data
     * when playback there was allowed before, with a toast giving the size; otherwise it overlays
     * a prompt whose button loads the video and saves that permission. Finally it resets the
     * advert gates and requests an in-stream advert. news is read without a guard after the first
     * check, so it must be non-null.
     */
    public void showVideoView(final News news, Channel channel, StatisticsAPI.ReadSource readSource) {
        // Removal runs first so the old view's statistics are reported and its players released;
        // an old view in full screen is left in place.
        removeVideoView();
        vVideoIndicator.setVisibility(View.GONE);

        Context context = itemView.getContext();
        NewsVideoView videoView = new NewsVideoView(context);
        videoView.news = news;
        videoView.tag = NewsVideoView.class.getSimpleName();
        // Each listener is stored on the video view and also kept locally for registration on the
        // player below.
        PreviewFadeInListener preparedListener = videoView.statusListener = new PreviewFadeInListener(videoView);
        PlayCompletionListener completionListener = videoView.completionListener = new PlayCompletionListener(videoView);
        PlayErrorListener errorListener = videoView.errorListener = new PlayErrorListener(videoView);
        PlayInfoListener infoListener = videoView.infoListener = new PlayInfoListener(videoView);
        VideoViewCallback videoCallback = videoView.viewCallback = new VideoViewCallback(videoView);
        videoView.channel = channel;
        videoView.readSource = readSource;
        if (news != null) {
            videoView.newsId = news.getContentId();
        }
        News.VideoDesc videoDesc = news.getVideoDesc();
        if (videoDesc != null && !TextUtils.isEmpty(videoDesc.getUrl())) {
            videoView.videoUrl = videoDesc.getUrl();
            videoView.fileSize = videoDesc.getFileSize();
        }
        // The list_video_view layout is inflated first so the preview image can be looked up in
        // it; the player is then added to fill the view.
        View.inflate(videoView.getContext(), R.layout.list_video_view, videoView);
        videoView.videoPlayer = new NiceVideoPlayer(videoView.getContext(), null);
        videoView.videoPlayer.setContext(videoView.getContext());
        videoView.addView(videoView.videoPlayer, new FrameLayout.LayoutParams(-1, -1));
        videoView.videoPlayer.setPlayerType(222);
        videoView.setController(new PlayProgressController(videoView, videoView.getContext()));
        videoView.videoPlayer.setBackgroundColor(0);
        videoView.videoPlayer.continueFromLastPosition = false;
        videoView.coverImage = (ImageView) videoView.findViewById(R.id.iv_preview);
        videoView.coverImage.setImageDrawable(videoView.getResources().getDrawable(R.drawable.preview_background));
        // The cover starts invisible; PreviewFadeInListener fades it to 0.8 once the player is
        // prepared.
        videoView.coverImage.setAlpha(0.0f);
        videoView.videoPlayer.setOnPreparedListener(preparedListener);
        videoView.videoPlayer.setOnCompletionListener(completionListener);
        videoView.videoPlayer.setOnErrorListener(errorListener);
        videoView.videoPlayer.setOnInfoListener(infoListener);
        videoView.videoPlayer.setVideoCallback(videoCallback);

        // A missing read source is recorded as 0 in the play statistics.
        int readSrc = readSource == null ? 0 : readSource.paramValue;
        videoView.playInfo = new VideoPlayStat.VideoPlayInfo(news.getContentId(), News.VideoDesc.VideoSource.XB,
                videoView.videoUrl, news.getSessionId(), readSrc);
        videoView.playInfo.network = NetworkUtil.getNetworkType(NewsApplication.getInstance());
        if (news.getVideoDesc() != null) {
            videoView.playInfo.totalTime = news.getVideoDesc().getDuration();
        }
        // On Wi-Fi the video loads immediately. On mobile data it loads only when the stored
        // key.play_video_mobile flag is true, which ActionClickListener sets when the prompt
        // button is tapped. Otherwise the prompt is shown.
        if (news.getVideoDesc() != null) {
            if (NetworkUtil.isWifiConnected(videoView.getContext())) {
                videoView.loadVideoUrl();
            } else if (SharedPrefsHelper.getInstance(NewsApplication.getInstance()).context
                    .getSharedPreferences("tempconfig_preferences.xml", 0).getBoolean("key.play_video_mobile", false)) {
                videoView.loadVideoUrl();
                String message;
                // The toast names the file size only when it is known to be positive.
                if (news.getVideoDesc().getFileSize() > 0) {
                    String fileSize = MarketLinkOpener.formatSize(news.getVideoDesc().getFileSize());
                    message = videoView.getResources().getString(R.string.video_player_network_autoplay_format, fileSize);
                } else {
                    message = videoView.getResources().getString(R.string.video_player_network_autoplay);
                }
                ToastUtils.show(videoView.getContext(), message, 0);
            } else {
                // asks before playing over a mobile network
                videoView.view = LayoutInflater.from(videoView.getContext())
                        .inflate(R.layout.layout_list_video_prompt, videoView, false);
                TextView tvVideoInfo = (TextView) videoView.view.findViewById(R.id.tv_video_info);
                ((Button) videoView.view.findViewById(R.id.btn_show_play))
                        .setOnClickListener(new ActionClickListener(videoView, 0));
                videoView.addView(videoView.view, new FrameLayout.LayoutParams(-1, -1));
                videoView.view.setVisibility(View.VISIBLE);
                // The info line joins duration and size with " | " when both are positive; either
                // one alone gives just that part, and neither hides the label.
                long duration = news.getVideoDesc().getDuration();
                String videoInfo = "";
                if (duration > 0) {
                    String durationText = NewsAdapter.getDuration(news.getVideoDesc().getDuration());
                    videoInfo = videoView.getResources().getString(R.string.video_player_network_duration_format, durationText);
                }
                if (news.getVideoDesc().getFileSize() > 0) {
                    String fileSize = MarketLinkOpener.formatSize(news.getVideoDesc().getFileSize());
                    if (videoInfo.length() > 0) {
                        videoInfo = videoInfo.concat(" | ");
                    }
                    videoInfo = new StringBuilder(videoInfo)
                            .append(videoView.getResources().getString(R.string.video_player_network_lenght_format, fileSize))
                            .toString();
                }
                if (videoInfo.length() > 0) {
                    tvVideoInfo.setText(videoInfo);
                    tvVideoInfo.setVisibility(View.VISIBLE);
                } else {
                    tvVideoInfo.setVisibility(View.GONE);
                }
            }
        }
        videoView.setOnVideoPlayerListener(new VideoPlayerEventAdapter(this));
        vPicContainer.addView(videoView, new FrameLayout.LayoutParams(imageWidth, imageHeight));
        // The advert gates are reset after the new view is attached, so the next addVideoView for
        // this view is accepted.
        mAdTagUrl = null;
        mReleaseMediaPlayer = false;
        fetchVideoInstreamAdvert(news, channel, readSource);
    }

    /**
     * True when any child of the picture container is a NewsVideoView.
     */
    public boolean hasVideoView() {
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            View child = vPicContainer.getChildAt(i);
            if (child instanceof NewsVideoView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pauses the first inline video found, reports its position and releases the read session
     * tracker; does nothing without an inline view or player.
     */
    public void pauseVideoView() {
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            View child = vPicContainer.getChildAt(i);
            if (child instanceof NewsVideoView) {
                NewsVideoView videoView = (NewsVideoView) child;
                NiceVideoPlayer videoPlayer = videoView.videoPlayer;
                if (videoPlayer != null) {
                    videoPlayer.pause();
                    videoView.reportPlayPosition();
                    ReadSessionTracker.release();
                }
                break;
            }
        }
    }

    /**
     * Tears down the first inline video view unless its player is in full screen. It reports the
     * position, closes the play timer into playTime and sends play and read statistics together.
     * It releases the shared player if that player targets this one, and releases the ad player.
     * It also detaches the reward float window, clears impression tracking for the content id and
     * shows the video indicator again.
     */
    public void removeVideoView() {
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            View child = vPicContainer.getChildAt(i);
            if (child instanceof NewsVideoView) {
                NewsVideoView videoView = (NewsVideoView) child;
                NiceVideoPlayer videoPlayer = videoView.videoPlayer;
                if (videoPlayer == null || !videoPlayer.isFullScreen()) {
                    videoView.reportPlayPosition();
                    long playTime = 0;
                    VideoPlayStat playStat = null;
                    if (videoView.playInfo != null) {
                        // An open play interval is added to playTime and closed, e.g. start 10000
                        // and now 25000 add 15000 ms; page time is measured from pageStartTime, or
                        // is 0 when it was never set.
                        if (videoView.playStartTime > 0) {
                            videoView.playInfo.playTime += System.currentTimeMillis() - videoView.playStartTime;
                            videoView.playStartTime = 0;
                        }
                        videoView.playInfo.pageTime = videoView.pageStartTime > 0 ? System.currentTimeMillis() - videoView.pageStartTime : 0;
                        playTime = videoView.playInfo.playTime;
                        playStat = new VideoPlayStat(videoView.playInfo);
                    }
                    // When playInfo is null the read duration stays 0 and the play statistic slot
                    // in the dispatched array is null.
                    ReadInfoStat.ReadInfo readInfo = new ReadInfoStat.ReadInfo();
                    readInfo.network = NetworkUtil.getNetworkType(NewsApplication.getInstance());
                    readInfo.contentType = ReadInfoStat.ContentType.VIDEO.paramValue;
                    StatisticsAPI.ReadSource readSource = videoView.readSource;
                    readInfo.readSrc = readSource == null ? 0 : readSource.paramValue;
                    readInfo.duration = playTime;
                    long contentId = videoView.newsId;
                    readInfo.contentId = contentId;
                    News news = videoView.news;
                    readInfo.sessionId = news == null ? "" : news.getSessionId();
                    readInfo.alg = news == null ? 0 : news.getAlg();
                    Channel channel = videoView.channel;
                    readInfo.cid = channel != null ? channel.getCid() : "";
                    StatsDispatcher.dispatch(new StatEvent[]{playStat, new ReadInfoStat(readInfo)});

                    NiceVideoPlayer currentPlayer = videoView.videoPlayer;
                    // The shared handler's player is released only when it currently targets this
                    // view's player, leaving other playback alone.
                    if (currentPlayer != null
                            && currentPlayer == (NiceVideoPlayer) MultiTargetHandler.getInstance().target) {
                        MultiTargetHandler.getInstance().releasePlayer();
                    }
                    ImaAdPlayer adPlayer = videoView.instreamAdController;
                    if (adPlayer != null) {
                        adPlayer.release();
                        videoView.instreamAdController = null;
                    }

                    // The current reward tracker leaves its overlay registry and its float view is
                    // removed from the window at once. An IllegalArgumentException from a view
                    // that is not attached is printed, and the window references are cleared
                    // either way.
                    ReadSessionTracker.release();
                    ReadSessionTracker floatWindow = ReadSessionTracker.current;
                    if (floatWindow != null) {
                        AdOverlayRegistry.get(floatWindow.secondary).presenters.remove(floatWindow);
                        floatWindow.showRequested = false;
                        FloatWindowState windowView = floatWindow.windowHolder;
                        if (windowView != null) {
                            WindowManager windowManager = windowView.windowManager;
                            if (windowManager != null) {
                                try {
                                    windowManager.removeViewImmediate(windowView.floatView);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                windowView.layoutParams = null;
                                windowView.windowManager = null;
                            }
                            floatWindow.windowHolder = null;
                        }
                        floatWindow.rewardView = null;
                    }
                    ImpressionTracker.getInstance().clearItem(contentId);
                    // The loop breaks right after removing index i, so the shifted indices are
                    // never read.
                    vPicContainer.removeViewAt(i);

                    vVideoIndicator.setVisibility(View.VISIBLE);
                    // Marks the player as released so a late addVideoView call does nothing.
                    mReleaseMediaPlayer = true;
                    break;
                }
            }
        }
    }

    /**
     * Restarts the first inline player only if it is paused.
     */
    public void resumeVideoView() {
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            View child = vPicContainer.getChildAt(i);
            if (child instanceof NewsVideoView) {
                NiceVideoPlayer videoPlayer = ((NewsVideoView) child).getVideoPlayer();
                if (videoPlayer != null && videoPlayer.isPaused()) {
                    videoPlayer.restart();
                }
                break;
            }
        }
    }

    /**
     * Returns the first NewsVideoView child of the picture container, or null when there is none.
     */
    public NewsVideoView getVideoView() {
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            View child = vPicContainer.getChildAt(i);
            if (child instanceof NewsVideoView) {
                return ((NewsVideoView) child);
            }
        }
        return null;
    }

    public News getNews() {
        return mNews;
    }

    /**
     * Posts an InvalidUrlReporter 5000 ms later on a Handler bound to the calling thread's looper.
     * It also asks AdvertApi right away for an in-stream advert for the content id, with an
     * AdLoadCallback for the result.
     */
    public void fetchVideoInstreamAdvert(final News news, final Channel channel, final StatisticsAPI.ReadSource readSource) {
        Handler handler = new Handler();
        handler.postDelayed(new InvalidUrlReporter(this, news, channel, readSource), 5000);

        AdvertApi.loadInstreamAdvert(news.getContentId(), VideoSource.FEEDS_VIDEO,
                new AdLoadCallback(this, news, channel, readSource));
    }
}
