/*
 * Shows a vertical feed of video news that starts from the item passed in the launch intent, pages
 * further items from a recommendation endpoint, and plays inline video in one visible list holder
 * at a time. Lifecycle callbacks meet in onVisibleChanged: on resume it either reattaches a player
 * handed back from the full-screen player or resumes visible holders, and on pause it records in
 * playWhenResume whether playback was running. startActivity intercepts full-screen player
 * launches, detaches the in-list player into the shared MultiTargetHandler target and starts the
 * player for a result. onActivityResult then stores the returned content id in
 * mReturnFromPlayerContentId, so the next resume can reattach that player to the matching holder.
 * Native alliance ads live in mNativeAds, which the adapter shares, and are released on memory
 * trim and on destroy. Changes made on other screens reach this list through DataCenter checks on
 * every resume.
 */
package com.xb.topnews.views.article;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.DataCenter;
import com.calvedor.app.ModeCountDownTimer;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.adapter.news.FeedsVideoViewHolder;
import com.xb.topnews.adapter.news.NewsVideoView;
import com.xb.topnews.adapter.news.VideoFeedsAdapter;
import com.xb.topnews.adapter.news.VideoPlayListener;
import com.xb.topnews.adapter.news.VideoViewHolder;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.SspLinkSources;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.statsevent.ArticleClickStat;
import com.calvedor.views.BaseSwipBackActivity;
import com.calvedor.views.VideoPlayerActivity;
import com.xb.topnews.views.comment.CommentListActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import derson.com.multipletheme.colorUi.widget.ColorRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ads.AdHelper;
import app.adcache.AdClickTracker;
import app.misc.CacheKeyUtil;
import app.net.task.RequestCall;
import app.dispatch5.ActivityRegistry;
import sharebase.FacebookShareCallbackManager;
import http.HttpClient;
import imageload.ImpressionStatsQueue;
import app.ui.MultiTargetHandler;
import ad.mediation.ImaAdPlayer;
import ad.mediation.NativeAdListener;
import ad.mediation.SspNativeAd;
import ad.mediation.VideoScene;
import network.NetworkUtil;
import app.image.GsonHolder;
import app.offers.videoad.PartialLoadTask;
import app.image4.DispatchTask;
import app.reward.AdOverlayRegistry;
import app.reward.FloatWindowState;
import app.reward.ReadSessionTracker;
import disposable.DisposableBag;
import config.FeatureFlags;
import sdkad.SdkAdManager;
import shareexec.ShareExecutor;
import app.share.ShareActionsDialog;
import app.share.ShareDispatcher;
import app.advert.stat.AdvertReadSource;
import app.advert.stat.CommentApi;
import app.advert.stat.PageSource;
import app.advert.stat.ShareDestination;
import stats.StatsDispatcher;
import app.reward2.LoadMoreFooter;
import app.reward2.RingProgressDrawable;
import ad.vast.TypedHolder;
import app.common.VideoCacheManager;
import app.widget.NoInterestDialog;

/**
 * Activity that also acts as the NativeAdListener for every alliance native ad it creates, so ad
 * loads and clicks come back to onAdLoaded and onAdClicked here.
 */
public class VideoFeedsActivity extends BaseSwipBackActivity implements NativeAdListener {

    /**
     * Key for the entry News parcel inside the "extras" bundle; onActivityResult also reads the
     * player's returned item under this key.
     */
    protected static final String EXTRA_NEWS = "extra.news";
    /**
     * Key for the read-source int that onCreate stores in mFromReadSrc and loadMore sends as
     * "read_src".
     */
    public final static String EXTRA_FROM_READ_SRC = "extra.from_read_src";
    /**
     * Optional key; createIntent writes it only for a non-null channel, and onCreate reads it only
     * when present.
     */
    public final static String EXTRA_FROM_CHANNEL = "extra.from_channel";
    /**
     * Result extra that finish sets only when mEntryNewsDismissed is true.
     */
    public final static String EXTRA_CONTENT_ID = "extra.content_id";
    /**
     * Five seconds, written in milliseconds.
     */
    private final static long AUTOPLAY_PROMPT_TIME = 5 * 1000;
    /**
     * Request code used both by the startActivity interception and by onActivityResult; the two
     * must match for the returned item to be recorded.
     */
    private static final int RQ_VIDEO_PLAYER = 203;
    String TAG = "VideoFeedsActivity";
    /**
     * Entry item taken from the extras; it stays null when the bundle is missing, and loadMore and
     * finish dereference it.
     */
    News mNews;
    private Toolbar toolbar;
    protected ColorRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private ImageView ivProgress;
    private View vAutoplayPrompt;
    public RingProgressDrawable mRoundProgressBar;
    public CountDownTimer mCountDownTimer;
    protected LoadMoreFooter mLoadListViewProxy;
    protected NewsAdapter mAdapter;
    protected List<News> mNewses;
    /**
     * Keyed by News unique id and handed to the adapter in onCreate, so the adapter and this
     * activity see the same map; entries are released in onTrimMemory and onDestroy.
     */
    protected Map<String, SspNativeAd> mNativeAds = new HashMap<>();
    Channel mChannel;
    private StatisticsAPI.ReadSource mReadSource = StatisticsAPI.ReadSource.VIDEO_FEEDS;
    private PageSource mFollowSource = PageSource.LIST;
    /**
     * Created lazily on the first resume in onVisibleChanged, detached from the screen in
     * startActivity and ended in onDestroy.
     */
    private ReadSessionTracker mCountDownRewardWindowManager;
    ShareDispatcher mShareCallbackManager;
    /**
     * Set in onResume and cleared in onPause; onVisibleChanged picks its resume or pause branch
     * from this flag.
     */
    protected boolean mResumed = false;
    /**
     * onPause compares against this time and skips pause handling when less than 2000 ms have
     * passed since the last resume.
     */
    private long mLastResumeTime = 0;
    private DisposableBag disposables = new DisposableBag();
    protected View mLoadingView;
    protected View mErrorView;
    /**
     * Page number that loadMore sends, starting at 1.
     */
    int mPage = 1;
    /**
     * Set once smoothScrollByAndPlay starts its scroll animation.
     */
    boolean isSmoothScrolling = false;
    private boolean mAutoPlay = true;
    /**
     * Counts inline plays started through showVideoView; setAutoPlay(false) resets it, and
     * reaching 2 turns autoplay back on.
     */
    int mContinuePlayCount = 0;

    /**
     * When true, finish returns the entry content id with RESULT_OK so the caller can react to the
     * dismissed entry.
     */
    boolean mEntryNewsDismissed = false;
    /**
     * Decided on pause from the player state and forced to false in onStop; the resume branch of
     * onVisibleChanged reads it to choose between resuming playback and only showing the controls.
     */
    private boolean playWhenResume = true;

    /**
     * Content id returned by the full-screen player; it is nonzero only from onActivityResult
     * until onResume has run onVisibleChanged.
     */
    private long mReturnFromPlayerContentId = 0;
    /**
     * In-flight page request, kept so onDestroy can cancel it.
     */
    private RequestCall mRequestMoreCall;
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    private Channel mFromChannel;
    private int mFromReadSrc;

    /**
     * Listener attached to every holder that starts inline video in showVideoView.
     */
    private VideoPlayListener mOnVideoPlayListener = new LoadMoreListener(this);

    /**
     * Picks the holder to autoplay by scanning visible positions and stopping at the first one
     * showVideoView accepts. A negative direction scans upward from autoplayPos, or from the last
     * visible position when autoplayPos is negative; otherwise it scans downward from autoplayPos
     * or the first visible position. Example: visible 3..7, direction -1, autoplayPos -1 tries 7,
     * 6, 5, 4, 3.
     */
    public final void autoPlay(final int direction, int autoplayPos) {
        final int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

        if (direction < 0) {
            int pos = autoplayPos >= 0 ? autoplayPos : lastVisibleItemPosition;
            for (; pos >= firstVisibleItemPosition; pos--) {
                if (showVideoView(direction, pos)) {
                    break;
                }
            }
        } else {
            int pos = autoplayPos >= 0 ? autoplayPos : firstVisibleItemPosition;
            for (; pos <= lastVisibleItemPosition; pos++) {
                if (showVideoView(direction, pos)) {
                    break;
                }
            }
        }
    }

    /**
     * Finds the first visible holder that currently shows video, pauses every visible holder, and
     * scrolls by that holder's bottom coordinate so the item below moves up into place; only the
     * first such holder is used.
     */
    public final void autoPlayNext() {
        final int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

        for (int pos = firstVisibleItemPosition; pos <= lastVisibleItemPosition; pos++) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(pos);
            if ((viewHolder instanceof VideoViewHolder) && ((VideoViewHolder) viewHolder).getVideoView() != null) {
                pauseItemsVideoView(null);
                smoothScrollByAndPlay(viewHolder.itemView.getBottom());
                break;
            }
        }
    }

    /**
     * Refreshes the social UI of the first visible holder whose content id matches; holders that
     * are not on screen are left alone and show the updated News object when they are next bound.
     */
    public final void changeArticleViewHolder(News news) {
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder instanceof BaseNewsViewHolder) {
                BaseNewsViewHolder articleHolder = (BaseNewsViewHolder) viewHolder;
                if (articleHolder.getContentId() == news.getContentId()) {
                    articleHolder.refreshSocialUI(news);
                    break;
                }
            }
        }
    }

    /**
     * Copies edits recorded in DataCenter (news and their attached comments) into the list items
     * in place and refreshes any visible holders. It does nothing when no changed news are
     * recorded. Deleted items are removed only when DataCenter asks for it, and the change sets
     * are cleared only after such a removal.
     */
    private void checkChangedArticles() {
        if (DataCenter.getInstance().changedNews.size() > 0) {
            boolean hasChanged = false;
            for (News news : mNewses) {
                News changedNews = DataCenter.getInstance().findNews(news.getContentId());
                if (changedNews != null) {
                    news.updateTo(changedNews);
                    changeArticleViewHolder(news);
                    hasChanged = true;
                }

                Comment comment = news.getComment();
                if (comment != null) {
                    Comment changedComment = DataCenter.getInstance().findComment(comment.getId());
                    if (changedComment != null) {
                        comment.updateTo(changedComment);
                        changeArticleViewHolder(news);
                        hasChanged = true;
                    }
                }
            }
            if (hasChanged) {
                boolean removeChanged = false;
                if (DataCenter.getInstance().shouldRemoveDeleted()) {
                    // Walks backward so that remove(i) never shifts an item that has not been
                    // checked yet.
                    for (int i = mNewses.size() - 1; i >= 0; i--) {
                        News news = mNewses.get(i);
                        if (news.isDeleted()) {
                            mNewses.remove(i);
                            removeChanged = true;
                        }
                    }
                }
                if (removeChanged) {
                    DataCenter.getInstance().changedNews.clear();
                    DataCenter.getInstance().changedComments.clear();

                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Updates authors and recommended users from DataCenter; if any matched, it clears the
     * changed-user set and rebinds the whole list, because user info can appear in many rows.
     */
    private void checkChangedUsers() {
        boolean hasChanges = false;
        for (News news : mNewses) {
            User author = news.getAuthor();
            if (null != author) {
                User user = DataCenter.getInstance().findUser(author.getId());
                if (user != null) {
                    author.updateTo(user);
                    hasChanges = true;
                }
            }
            News.RecommendUser[] users = news.getRecommendUsers();
            if (users != null) {
                for (News.RecommendUser recUser : users) {
                    User user = DataCenter.getInstance().findUser(recUser.getId());
                    if (user != null) {
                        recUser.updateTo(user);
                        hasChanges = true;
                    }
                }
            }
        }
        if (hasChanges) {
            DataCenter.getInstance().changedUsers.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Packs the entry news, read source and optional source channel into a bundle under "extras",
     * which is the key onCreate reads.
     */
    public static Intent createIntent(Context context, News news, int readSrc, Channel fromChannel) {
        Intent intent = new Intent(context, VideoFeedsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_NEWS, news);
        bundle.putInt(EXTRA_FROM_READ_SRC, readSrc);
        if (fromChannel != null) {
            bundle.putParcelable(EXTRA_FROM_CHANNEL, fromChannel);
        }
        intent.putExtra("extras", bundle);
        return intent;
    }

    /**
     * Does nothing while the prompt is already hidden; otherwise it hides the prompt and cancels
     * and drops the countdown so it cannot fire later.
     */
    public final void dismissAutoplayPrompt() {
        if (vAutoplayPrompt.getVisibility() == View.VISIBLE) {
            vAutoplayPrompt.setVisibility(View.INVISIBLE);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }
    }

    /**
     * Looks only at visible positions and returns null when the item is scrolled off or has no
     * BaseNewsViewHolder.
     */
    private View findArticleView(long contentId) {
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder instanceof BaseNewsViewHolder) {
                BaseNewsViewHolder articleHolder = (BaseNewsViewHolder) viewHolder;
                if (articleHolder.getContentId() == contentId) {
                    return articleHolder.itemView;
                }
            }
        }
        return null;
    }

    /**
     * Maps each visible adapter position with a non-negative view type to a list index through
     * newsDataPos and returns the adapter position of the matching item, or -1 when it is not
     * visible. Callers pass that -1 on to layout lookups.
     */
    final int findArticleViewPosition(long contentId) {
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            if (mAdapter.getItemViewType(i) >= 0) {
                int newsPos = mAdapter.newsDataPos(i);
                if (newsPos >= 0 && newsPos < mNewses.size()) {
                    News news = mNewses.get(newsPos);
                    if (news.getContentId() == contentId) {
                        return i;
                    }
                }
            }

        }

        return -1;
    }

    /**
     * Starts searching from the list index of the position just above the first visible one,
     * clamped to 0, and runs to the end of the list. Example: first visible 5 starts at
     * newsDataPos(4). Items above that start point are never found.
     */
    final News findContentById(long contentId) {
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int newsPos = mAdapter.newsDataPos(firstVisibleItemPosition - 1);
        if (newsPos < 0) {
            newsPos = 0;
        }
        for (; newsPos < mNewses.size(); newsPos++) {
            News n = mNewses.get(newsPos);
            if (n.getContentId() == contentId) {
                return n;
            }
        }
        return null;
    }

    /**
     * Returns the first visible holder that currently has an attached video view, or null; the
     * lifecycle code treats this as the one playing item.
     */
    private VideoViewHolder findVideoView() {
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                if (videoViewHolder.getVideoView() != null) {
                    return videoViewHolder;
                }
            }
        }
        return null;
    }

    public final boolean isAutoPlay() {
        return mAutoPlay;
    }

    /**
     * Creates a native ad, with this activity as listener, for each alliance advert that has none
     * yet. When that fill returns null and the spare struct fill also returns null, the item is
     * dropped through iterator.remove, which keeps the loop valid while the list shrinks.
     */
    final void loadAllianceAds() {
        for (Iterator<News> iterator = mNewses.iterator(); iterator.hasNext(); ) {
            News news = iterator.next();
            AdvertData advert = news.getAdvert();
            if (news.getAdvert() != null && advert instanceof AllianceAdvert) {
                if (!mNativeAds.containsKey(news.getUniqueId())) {
                    SspNativeAd nativeAd = ad.mediation.AdHelper.fillAllianceAd(news, true);

                    if (nativeAd != null) {
                        nativeAd.listener = this;
                        mNativeAds.put(news.getUniqueId(), nativeAd);
                    } else {
                        if (ad.mediation.AdHelper.fillStructSpareAd(news, true) == null) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts a paged request built from the entry item, the current page, the screen size, the read
     * source and the source channel id (0 without a channel). It then parses the "data" array as
     * News[] into NewsListCallback. The call is kept in mRequestMoreCall so onDestroy can cancel
     * it; mNews must be non-null here.
     */
    final void loadMore() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Falls back to cid 0 when the activity was opened without a source channel.
        int cid = mFromChannel != null ? mFromChannel.getIntCid() : 0;
        int readSrc = mFromReadSrc;
        long contentId = mNews.getContentId();
        int page = mPage;
        NewsListCallback callback = new NewsListCallback(this);

        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "rec", "/v1/video/detail_feed");

        DispatchTask task = new DispatchTask(url);
        task.putParam("1", "d");

        task.putParam(contentId, "content_id");
        task.putParam(page, "page");
        task.putParam(String.valueOf(screenWidth), "screen_width");
        task.putParam(String.valueOf(screenHeight), "screen_height");
        task.putParam(readSrc, "read_src");
        task.putParam(cid, "cid");
        AdHelper.getInstance();
        task.putParam(SdkAdManager.getInstance().getFlag("feeds"), "sdk_cache");
        ((HashMap) task.params).put("operator_id", ArticleCacheUtil.installChannel);
        task.putParam(ArticleCacheUtil.lastKey, "operator_name");
        // The parser reads the "data" field of the response as a News array before the callback
        // sees it.
        mRequestMoreCall = HttpClient.postJson(task.url, task.toJsonObject().toString(), new GsonHolder(News[].class, new String[]{"data"}), callback);
    }

    /**
     * Keeps, for each creative id, the highest landing page version seen among SSP adverts and
     * passes that map to FeatureFlags.update.
     */
    final void loadSSPLinkInfo() {
        Map<String, Long> crids = new HashMap<>();
        for (int i = 0; i < mNewses.size(); i++) {
            News modelNews = mNewses.get(i);
            AdvertData advert = modelNews.getAdvert();
            if (advert instanceof SspAdvert) {
                SspAdvert sspAdvert = (SspAdvert) advert;
                long version = sspAdvert.getLandingPageVersion();
                String crid = sspAdvert.getCrid();
                // Adverts with an empty creative id or version 0 are skipped.
                if (!TextUtils.isEmpty(crid) && version != 0) {

                    if (!crids.containsKey(crid)) {
                        crids.put(crid, version);
                    } else {
                        long crtVersion = crids.get(crid);
                        // A later equal or higher version replaces the stored one. Example:
                        // versions 3, 5, 4 for one creative leave 5.
                        if (crtVersion <= version) {
                            crids.put(crid, version);
                        }
                    }
                }
            }
        }

        FeatureFlags.update(crids);
    }

    /**
     * Sets the shared VAST holder size from the screen width, then requests the VAST tag of every
     * SSP advert whose ad object is a flow VAST video with a non-null vast.
     */
    final void loadVastData() {
        int width = getResources().getDisplayMetrics().widthPixels;
        TypedHolder typedHolder = TypedHolder.getInstance();
        typedHolder.width = width;
        // Height is width / 1.79 truncated; for example 1080 px gives 603.
        typedHolder.height = (int) (width / 1.79);

        for (News news : mNewses) {
            if (news.getAdvert() instanceof SspAdvert) {
                AdvertData sspAdvert = (SspAdvert) news.getAdvert();
                if (sspAdvert.getAdObject() instanceof FlowVastVideoAdObject) {
                    FlowVastVideoAdObject adObject = (FlowVastVideoAdObject) sspAdvert.getAdObject();
                    if (adObject.getVast() != null) {
                        adObject.getVast().getVasttag();
                        TypedHolder.getInstance().requestVast(adObject.getVast().getVasttag(), null);
                    }
                }
            }
        }

    }

    private void onVisibleChanged() {
        if (mResumed) {
            // Error and loading overlays are removed only when the network is up and the list has
            // content; otherwise they stay visible.
            if (NetworkUtil.isConnected(VideoFeedsActivity.this) && mNewses.size() > 0) {
                hideErrorView();
                hideLoadingView();
            }
            // The tracker is built once, on the first resume, and reused for later resumes.
            if (mCountDownRewardWindowManager == null) {
                mCountDownRewardWindowManager = new ReadSessionTracker(this, null, mReadSource, null, 0L, true);
            }
            mCountDownRewardWindowManager.updateProgress();

            VideoViewHolder videoHolder = findVideoView();
            NewsVideoView videoView = null;
            if (videoHolder != null) {
                videoView = videoHolder.getVideoView();
            }
            // Reattach case: returning from the full-screen player to the same item that still
            // holds the visible video view.
            if (mReturnFromPlayerContentId > 0 && videoHolder != null && null != videoView && videoHolder.getNews().getContentId() == mReturnFromPlayerContentId) {
                // A null player here means startActivity detached it before launching the
                // full-screen player.
                if (videoView.videoPlayer == null) {
                    // The shared target is reused when possible; when it is missing or still
                    // attached to some parent, a fresh player is built on the application context
                    // with a transparent background, the cover hidden and the stored URL set if it
                    // is valid.
                    NiceVideoPlayer reusablePlayer = (NiceVideoPlayer) MultiTargetHandler.getInstance().target;
                    videoView.videoPlayer = reusablePlayer;
                    if (videoView.videoPlayer == null || videoView.videoPlayer.getParent() != null) {
                        videoView.videoPlayer = new NiceVideoPlayer(videoView.getContext().getApplicationContext(), null);
                        videoView.videoPlayer.setContext(videoView.getContext());
                        videoView.videoPlayer.setPlayerType(222);

                        videoView.videoPlayer.setBackgroundColor(Color.TRANSPARENT);
                        videoView.coverImage.setAlpha(0f);

                        String videoUrl = videoView.videoUrl;
                        if (URLUtil.isValidUrl(videoUrl)) {
                            videoView.videoPlayer.ވ = videoUrl;
                        }
                    }
                    // Attaching and rewiring the listeners reverses exactly what startActivity
                    // cleared before the handover.
                    videoView.addView(videoView.videoPlayer, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    videoView.videoPlayer.setContext(videoView.getContext());
                    videoView.videoPlayer.setController(videoView.controller);
                    videoView.videoPlayer.setOnPreparedListener(videoView.statusListener);
                    videoView.videoPlayer.setOnCompletionListener(videoView.completionListener);
                    videoView.videoPlayer.setOnErrorListener(videoView.errorListener);
                    videoView.videoPlayer.setOnInfoListener(videoView.infoListener);
                    videoView.videoPlayer.setVideoCallback(videoView.viewCallback);
                    // Brings the controller in line with the player state; when the player's Ԫ()
                    // returns true the bars are hidden and the replay view is shown, otherwise the
                    // bars and controls are shown.
                    if (null != videoView.controller) {
                        videoView.controller.onPlayStateChanged(videoView.videoPlayer.getCurrentState());
                        if (videoView.videoPlayer.Ԫ()) {
                            videoView.controller.setTopBottomVisible(false);
                            videoView.controller.replayView.setVisibility(View.VISIBLE);
                        } else {
                            videoView.controller.setTopBottomVisible(true);
                            videoView.controller.showControls();
                        }
                    }

                    // The shared manager must point at this player; any other player it held is
                    // released first, so only one player stays active.
                    MultiTargetHandler mediaPlayerManager = MultiTargetHandler.getInstance();
                    if (mediaPlayerManager.target != videoView.videoPlayer) {
                        mediaPlayerManager.releasePlayer();
                        mediaPlayerManager.target = videoView.videoPlayer;
                    }

                    // The in-stream ad controller is rebuilt only for a non-empty extraUrl that is
                    // not the literal "Invalid URL", and it reloads the ad from the current
                    // playback position.
                    if (!TextUtils.isEmpty(videoView.extraUrl) && !videoView.extraUrl.equals("Invalid URL")) {
                        videoView.instreamAdController = new ImaAdPlayer(videoView.getContext(), videoView.videoPlayer, videoView.videoPlayer.getmContainer(), videoView.impTrackers, VideoScene.FEEDSVIDEO);
                    }
                    if (null != videoView.instreamAdController) {
                        videoView.instreamAdController.lastPosition = videoView.videoPlayer.getCurrentPosition();
                        videoView.instreamAdController.loadAd(videoView.extraUrl);
                    }
                }
                ReadSessionTracker.release();
            } else {
                // Normal resume: playWhenResume decides whether visible holders resume playback or
                // only show their controller bars.
                if (playWhenResume) {
                    resumeItemsVideoView(null);
                } else {
                    if (videoView != null && videoView.controller != null) {
                        videoView.controller.setTopBottomVisible(true);
                    }
                    ReadSessionTracker.release();
                }
            }
        }

        // Pause branch: playWhenResume becomes true when the player's ԭ() returns true; otherwise
        // in-stream ads are paused and it becomes false. Every visible holder is paused after
        // that.
        if (!mResumed) {
            // 暂停观察者
            if (mCountDownRewardWindowManager != null) {
                mCountDownRewardWindowManager.resumeTimer();
            }
            NewsVideoView videoView = null;
            VideoViewHolder videoHolder = findVideoView();
            if (videoHolder != null) {
                videoView = videoHolder.getVideoView();
            }
            if (videoView != null && videoView.getVideoPlayer() != null && videoView.getVideoPlayer().ԭ()) {
                playWhenResume = true;
            } else {
                if (videoView != null && videoView.getmInstreamAdController() != null) {
                    videoView.getmInstreamAdController().adsPause();
                }
                playWhenResume = false;
            }
            pauseItemsVideoView(null);
        }
    }

    /**
     * Updates the like state on screen at once, then sends the request; the original flag and
     * count go to PostLikeCallback along with the item.
     */
    final void postLike(final News news, final boolean isLike) {
        final boolean originIsLike = news.isLiked();
        final int originLikes = news.getLikedNum();
        news.setLiked(isLike);

        if (isLike) {
            news.setLikedNum(news.getLikedNum() + 1);
        } else {
            // The count never drops below zero; unliking an item with 0 likes keeps 0.
            news.setLikedNum(Math.max(news.getLikedNum() - 1, 0));
        }

        changeArticleViewHolder(news);

        CommentApi.likeArticle(news, isLike, new PostLikeCallback(this, news, originIsLike, originLikes));
    }

    /**
     * Removes a visible item by content id and returns it, or null when its list index is out of
     * range. Removal is announced at its adapter position, then the rows from there through the
     * last visible row are rebound.
     */
    final News removeItem(long contentId) {
        int pos = findArticleViewPosition(contentId);
        int newsPos = mAdapter.newsDataPos(pos);
        if (newsPos < 0 || newsPos >= mNewses.size()) {
            return null;
        }
        News result = mNewses.remove(newsPos);
        //将移除动画的的执行时间缩短.
        ItemAnimator animator = mRecyclerView.getItemAnimator();
        // Animator durations are set before the removal is announced so that the removal uses
        // them.
        animator.setAddDuration(120);
        animator.setChangeDuration(250);
        animator.setMoveDuration(250);
        //移除CardView,后面的所有cardView位置再移动上去
        mAdapter.notifyItemRemoved(pos);
        int lastVisiblePos = mLinearLayoutManager.findLastVisibleItemPosition();
        // Example: removed at position 4 with last visible 8 rebinds 5 rows, positions 4 to 8.
        int count = (lastVisiblePos - pos) + 1;
        mAdapter.notifyItemRangeChanged(pos, count);
        return result;
    }

    private void resumeItemsVideoView(ViewHolder excludes) {
        // Nothing resumes while the keyguard restricts input, so playback does not start behind
        // the lock screen.
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // 启动时或解锁后，恢复播放
        if (!keyguardManager.inKeyguardRestrictedInputMode()) {
            int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(i);
                // excludes lets the caller keep one holder as it is; null resumes every visible
                // VideoViewHolder.
                if (viewHolder instanceof VideoViewHolder && viewHolder != excludes) {
                    ((VideoViewHolder) viewHolder).resumeVideoView();
                }
            }
        }
    }

    /**
     * Turning autoplay off resets the play counter, so two more started plays are needed before
     * showVideoView turns it back on.
     */
    final void setAutoPlay(boolean autoPlay) {
        if (!autoPlay) {
            mContinuePlayCount = 0;
        }
        mAutoPlay = autoPlay;
    }

    private void setListener() {
        // Mode values handed to PromptClickListener here and in showErrorView are 2 for the
        // autoplay close button, 0 for retry and 1 for network settings.
        findViewById(R.id.iv_close_autoplay).setOnClickListener(new PromptClickListener(this, 2));
        mAdapter.setOnItemClickListener(new ItemClickListener(this));
        mLoadListViewProxy.loadListener = new LoadMoreListener(this);
        mRecyclerView.addOnScrollListener(new FeedScrollListener2(this));
    }

    /**
     * Does nothing for a null item. It sets the share callback on the manager and prefers the
     * share URL over the link when it is valid. Without a destination it opens the share dialog;
     * with one it shares directly.
     */
    final void shareImageVideo(ShareDispatcher callbackManager, News lastAd, final ShareDestination shareTo, String action) {
        if (lastAd == null) {
            return;
        }
        VideoShareCallback callback = new VideoShareCallback(this, lastAd.getContentType(), lastAd.getContentId(), lastAd);
        ((FacebookShareCallbackManager) callbackManager).shareCallback = callback;

        String url = lastAd.getLink();
        if (URLUtil.isValidUrl(lastAd.getShareUrl())) {
            url = lastAd.getShareUrl();
        }
        ShareContent shareContent = new ShareContent(lastAd.getContentType(), lastAd.getContentId(), lastAd.getDocId(), url, lastAd.getTitle(), action);
        shareContent.imageUrl = lastAd.getFbShareUrl();
        if (shareTo == null) {
            ShareActionsDialog dialog = new ShareActionsDialog(this);
            dialog.bindHandlers(callbackManager, callback);
            dialog.showDialog(shareContent);
        } else {
            new ShareExecutor(this, callbackManager).execute(shareTo, shareContent);
        }
    }

    /**
     * Starts a new countdown only when the prompt is not already visible, so repeated calls do not
     * stack timers; the same countdown value is passed for both duration arguments.
     */
    public final void showAutoplayPrompt(long countdown) {
        if (vAutoplayPrompt.getVisibility() != View.VISIBLE) {
            vAutoplayPrompt.setVisibility(View.VISIBLE);
            mCountDownTimer = new ModeCountDownTimer(this, countdown, countdown, 1);
            mCountDownTimer.start();
        }
    }

    /**
     * Plays a collect animation on the visible item, or falls back to a plain UI refresh when the
     * item or its collect view is not on screen.
     */
    private void showCollectAnim(final News article) {
        View view = findArticleView(article.getContentId());
        if (null == view) {
            changeArticleViewHolder(article);
            return;
        }

        final View collectView = view.findViewById(R.id.sdv_news_collect);
        if (collectView == null) {
            changeArticleViewHolder(article);
            return;
        }

        // Scales the collect icon down on both axes over 100 ms, then back up over 100 ms; the
        // listener on the closing Y animation receives the article.
        ObjectAnimator close_like_anim = ObjectAnimator.ofFloat(collectView, "scaleX", 1f, 0f).setDuration(100);
        ObjectAnimator close_unlike_anim = ObjectAnimator.ofFloat(collectView, "scaleY", 1f, 0f).setDuration(100);
        ObjectAnimator open_like_anim = ObjectAnimator.ofFloat(collectView, "scaleX", 0f, 1f).setDuration(100);
        ObjectAnimator open_unlike_anim = ObjectAnimator.ofFloat(collectView, "scaleY", 0f, 1f).setDuration(100);

        close_unlike_anim.addListener(new CollectAnimListener(this, article));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(close_like_anim).with(close_unlike_anim).before(open_like_anim);
        animatorSet.play(open_like_anim).with(open_unlike_anim);
        animatorSet.start();
    }

    /**
     * The dialog's listener receives the content id, the dialog and mode 2.
     */
    final void showNoInteresetWindow(View anchor, final long contentId) {
        NoInterestDialog dialog = new NoInterestDialog(this);
        dialog.listener = new NoInterestCallback(this, contentId, dialog, 2);
        dialog.show();
    }

    /**
     * Tries to start inline video at one adapter position and returns true only when it did. It
     * rejects holders of other types, positions outside the list, holders already showing video,
     * and rows outside the play zone. Every other visible holder loses its video view before the
     * isVideo and content-id checks run.
     */
    private boolean showVideoView(int direction, int pos) {
        ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(pos);
        if (!(viewHolder instanceof FeedsVideoViewHolder)) {
            return false;
        }

        int newsPos = mAdapter.newsDataPos(pos);
        if (newsPos < 0 || newsPos >= mNewses.size()) {
            return false;
        }

        News news = mNewses.get(newsPos);
        FeedsVideoViewHolder holder = (FeedsVideoViewHolder) viewHolder;
        if (holder.hasVideoView()) {
            return false;
        }
        // 跳过太小的、或看不到的item
        if (direction < 0) {
            // Upward scans need the row's bottom between half the list height and the full height.
            // Example: height 1000, bottom 700 passes and bottom 400 is skipped.
            int bottom = holder.itemView.getBottom();
            if (bottom > mRecyclerView.getHeight() || bottom < mRecyclerView.getHeight() / 2) {
                return false;
            }
        } else {
            // Downward scans need the row's top between 0 and half the height. Example: height
            // 1000, top 300 passes and top 600 is skipped.
            int top = holder.itemView.getTop();
            if (top < 0 || top > mRecyclerView.getHeight() / 2) {
                return false;
            }
        }

        removeItemsVideoView(viewHolder);

        if (!news.isVideo()) {
            return false;
        }

        // The holder must still be bound to this item; a recycled holder showing another item is
        // not started.
        if (holder.getContentId() == news.getContentId()) {
            showVideoView(holder, news);
            return true;
        }
        return false;
    }

    private void smoothScrollByAndPlay(int dY) {
        // Animates a y value from 0 to dY over 500 ms with ease-in-out; the update listener
        // applies each step to the list.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("y", 0, dY));
        animator.addUpdateListener(new SmoothScrollUpdateListener(this));
        animator.addListener(new SmoothScrollAnimatorListener(this));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
        // The flag is set after start, so it is already true while the first frames run.
        isSmoothScrolling = true;
    }

    /**
     * Toggles collect on screen at once, animates it, and sends the request with the original flag
     * so the callback has the prior state.
     */
    final void switchCollect(final News item) {
        final boolean originIsLike = item.isCollect();
        final boolean isCollect = !originIsLike;
        item.setCollect(isCollect);

        showCollectAnim(item);

        CommentApi.collectArticle(item.getContentId(), isCollect, new com.facebook.imagepipeline.producers.StateHolderCallbacks(this, 3, item, originIsLike));
    }

    @Override
    public void finish() {
        // The caller receives the entry content id only when the entry item was dismissed during
        // this session.
        if (mEntryNewsDismissed) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CONTENT_ID, mNews.getContentId());
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Removes the overlay from its parent and drops the reference, so showErrorView or
     * showEmptyView inflates a new one next time.
     */
    public void hideErrorView() {
        if (mErrorView != null) {
            ViewParent parent = mErrorView.getParent();

            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup parentViewGroup = (ViewGroup) parent;
                parentViewGroup.removeView(mErrorView);
            }
            mErrorView = null;
        }
    }

    /**
     * Drops the reference after removal, so showLoadingView inflates a fresh view the next time.
     */
    public void hideLoadingView() {
        if (mLoadingView != null) {
            ViewParent parent = mLoadingView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup parentViewGroup = (ViewGroup) parent;
                parentViewGroup.removeView(mLoadingView);
            }
            mLoadingView = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Records which item the full-screen player returned with; onResume uses it once and then
        // clears it.
        if (RQ_VIDEO_PLAYER == requestCode && data != null) {
            News news = data.getParcelableExtra(EXTRA_NEWS);
            if (news != null) {
                mReturnFromPlayerContentId = news.getContentId();
            }
        }
        // Forwards every result to the share manager so share-dialog results reach it.
        if (mShareCallbackManager != null) {
            ((FacebookShareCallbackManager) mShareCallbackManager).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAdClicked(SspNativeAd ad) {
        AdClickTracker.trackClick(ad.ad);
    }

    @Override
    public void onAdLoaded(SspNativeAd ad) {
        // Rebinds the whole list so the adapter can show the newly loaded native ad.
        mAdapter.notifyDataSetChanged();
    }

    public void onCoverClicked(News news, boolean isComment) {
        // For a visible video item, a cover tap scrolls it to the top to play when it is not
        // already playing, and does nothing when it is. Any other case opens the item through
        // onNewsClicked.
        if (news.isVideo()) {
            int pos = findArticleViewPosition(news.getContentId());
            ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(pos);
            if (viewHolder instanceof VideoViewHolder) {
                VideoViewHolder holder = (VideoViewHolder) viewHolder;
                if (!holder.hasVideoView()) {
                    pauseItemsVideoView(holder);
                    smoothScrollByAndPlay(viewHolder.itemView.getTop());
                }
                return;
            }
        }
        onNewsClicked(news, isComment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extras");

        // Without the bundle mNews stays null and the list starts empty.
        if (bundle != null) {
            mNews = bundle.getParcelable(EXTRA_NEWS);
            mFromReadSrc = bundle.getInt(EXTRA_FROM_READ_SRC);
            if (bundle.containsKey(EXTRA_FROM_CHANNEL)) {
                mFromChannel = bundle.getParcelable(EXTRA_FROM_CHANNEL);
            }
        }

        // The theme has to be set before setContentView for the layout to pick it up.
        setTheme(R.style.AppTheme_ImageView);
        setContentView(R.layout.activity_video_feeds);
        getWindow().setNavigationBarColor(Color.BLACK);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_actionbar_back);

        // The list starts with the entry item so it shows before any page arrives.
        mNewses = new ArrayList<>();
        if (mNews != null) {
            mNewses.add(mNews);
        }

        vAutoplayPrompt = findViewById(R.id.autoplay_prompt);
        ivProgress = (ImageView) findViewById(R.id.iv_progress);
        this.mRoundProgressBar = new RingProgressDrawable();
        // The ring drawable is styled field by field, and invalidated only when a value changes.
        int bgColor = Color.parseColor("#858483");
        if (mRoundProgressBar.trackColor != bgColor) {
            mRoundProgressBar.trackColor = bgColor;
            mRoundProgressBar.invalidateSelf();
        }
        if (mRoundProgressBar.progressColor != Color.WHITE) {
            mRoundProgressBar.progressColor = Color.WHITE;
            mRoundProgressBar.invalidateSelf();
        }
        // 26 dp becomes pixels; at density 3 that is 78 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, getResources().getDisplayMetrics());
        if (mRoundProgressBar.arcSize != size) {
            mRoundProgressBar.arcSize = size;
            mRoundProgressBar.invalidateSelf();
        }
        // 2 dp stroke, 6 px at density 3.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics());
        if (mRoundProgressBar.strokeWidth != strokeWidth) {
            mRoundProgressBar.strokeWidth = strokeWidth;
            mRoundProgressBar.invalidateSelf();
        }
        ivProgress.setImageDrawable(mRoundProgressBar);
        mRoundProgressBar.setLevel(6000);
        vAutoplayPrompt.setVisibility(View.INVISIBLE);

        // init list
        mRecyclerView = (ColorRecyclerView) findViewById(R.id.recyclerview);
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        // Caps the shared pool at 10 holders for view type 3 and 3 holders for view type 4.
        mRecycledViewPool.setMaxRecycledViews(3, 10);
        mRecycledViewPool.setMaxRecycledViews(4, 3);
        mRecyclerView.setRecycledViewPool(mRecycledViewPool);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The adapter receives the same list and ad map this activity edits, so every change must
        // be followed by a notify call.
        mAdapter = new VideoFeedsAdapter(mFollowSource, null, mNewses, mNativeAds);
        mAdapter.setReadSource(mReadSource);
        mRecyclerView.setAdapter(mAdapter);
        mLoadListViewProxy = new LoadMoreFooter(mRecyclerView, mLinearLayoutManager);
        mLoadListViewProxy.threshold = 2;
        // With an entry item present the footer starts in its tap-to-load state.
        if (mNewses.size() > 0) {
            mLoadListViewProxy.showTapToLoad();
        }
        mAdapter.setFooterView(mLoadListViewProxy.footerView);

        // Listeners must be set before tryRefresh, because tryRefresh may start loading through
        // the footer.
        setListener();

        tryRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only when registered.
        if (ActivityRegistry.getInstance().isRegistered(this)) {
            ActivityRegistry.getInstance().unregister(this);
        }

        // Cancels the page request so its callback cannot touch the destroyed activity.
        if (mRequestMoreCall != null) {
            mRequestMoreCall.cancel();
            mRequestMoreCall = null;
        }

        mRecycledViewPool.clear();

        mAdapter.trimViewPool();
        disposables.clear();

        // Every native ad is released before the map is cleared, since the map is the only list of
        // them here.
        Iterator<Map.Entry<String, SspNativeAd>> iterator = mNativeAds.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SspNativeAd> next = iterator.next();
            SspNativeAd value = next.getValue();

            value.release();
        }
        mNativeAds.clear();

        if (mShareCallbackManager != null) {
            ((FacebookShareCallbackManager) mShareCallbackManager).release();
            mShareCallbackManager = null;
        }

        // Removes video views from all visible holders; null excludes none.
        removeItemsVideoView(null);

        if (mCountDownRewardWindowManager != null) {
            mCountDownRewardWindowManager.endSession(this);
        }

        dismissAutoplayPrompt();
    }

    @Override
    public void onError(SspNativeAd ad, int code, String message) {
    }

    public void onNewsClicked(News news, boolean isComment) {
        // Any advert item returns after this block; only SSP adverts open their link, and other
        // advert kinds do nothing on click.
        AdvertData advert = news.getAdvert();
        String imageUrl = null;
        if (advert != null) {
            if (news.getAdvert() instanceof SspAdvert) {
                SspAdvert modelAdvert = (SspAdvert) news.getAdvert();
                AdObject.AdLink adLink = modelAdvert.getAdObject().getLink();
                AdEventHelper.openLink(this, new SspLinkSources(0, modelAdvert.getCrid(), adLink.isAnalytic()), null, adLink.getUrl(), adLink.isTrusted());
            }
            return;
        }
        // Routing: horizontal sliding items with a special column open the boutique screen,
        // funny-image comment taps open the comment list, and everything else opens as news or
        // advert.
        if (News.ItemType.HORIZONTAL_SLIDING_NEWS == news.getItemType() && news.getSpecial_column() != null) {
            startActivity(BoutiqueNewsActivity.createIntent(this, news.getBoutique()));
        } else if (News.ItemType.FUNNY_IMG == news.getItemType() && isComment) {
            startActivity(CommentListActivity.createIntent(this, news.getContentType(), news));
        } else {
            // For image item types, the visible row's view type picks the image used as the shared
            // transition target, and the first image URL is taken from the image list.
            View targetViewImg = null;
            if (News.ItemType.SMALL_IMG == news.getItemType() || News.ItemType.SMALL_ALBUM == news.getItemType()
                    || News.ItemType.BIG_ALBUM == news.getItemType() || News.ItemType.FUNNY_IMG == news.getItemType()) {
                int pos = findArticleViewPosition(news.getContentId());
                View itemView = mLinearLayoutManager.findViewByPosition(pos);
                if (itemView != null) {
                    int layout = mLinearLayoutManager.getItemViewType(itemView);
                    // Layout 0 uses the small picture, layout 1 the first of the small pictures,
                    // and layouts 2 and 16 the big picture.
                    if (layout == 0) {
                        targetViewImg = itemView.findViewById(R.id.sdv_s_pic);
                        if (!com.facebook.imageutils.ArrayHelpers.֏(news.getImgList())) {
                            imageUrl = news.getImgList()[0];
                        }
                    } else if (layout == 1) {
                        targetViewImg = itemView.findViewById(R.id.sdv_s_pics0);
                        if (!com.facebook.imageutils.ArrayHelpers.֏(news.getImgList())) {
                            imageUrl = news.getImgList()[0];
                        }
                    } else if (layout == 2 || layout == 16) {
                        targetViewImg = itemView.findViewById(R.id.sdv_b_pic);
                        if (!com.facebook.imageutils.ArrayHelpers.֏(news.getImgList())) {
                            // For the big picture the large URL of the first pic is the fallback
                            // when the image list check fails.
                            imageUrl = news.getImgList()[0];
                        } else if (!com.facebook.imageutils.ArrayHelpers.֏(news.getPics()) && news.getPics()[0].getLarge() != null) {
                            imageUrl = news.getPics()[0].getLarge().getUrl();
                        }
                    }
                }
            }
            // Non-video items carrying an advert description open as adverts with the channel cid,
            // or "" without a channel.
            if (news.getAdvertDesc() != null && news.getItemType() != News.ItemType.VIDEO) {
                String cid = mChannel != null ? mChannel.getCid() : "";
                AdEventHelper.openAdvert(news, cid, AdvertReadSource.LIST);
            } else {
                // Comment taps open the news without an image transition.
                if (isComment) {
                    AdEventHelper.openNews(this, news, mChannel, mReadSource, true, null, null);
                } else {
                    AdEventHelper.openNews(this, news, mChannel, mReadSource, false, targetViewImg, imageUrl);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        // Pause handling is skipped when the pause comes within 2000 ms of a resume. Example:
        // resumed at t and paused at t+1500 leaves playback state untouched.
        if (System.currentTimeMillis() - mLastResumeTime > 2000) {
            onVisibleChanged();
        }
        // Queued impression stats are sent on every pause, including one that skips the video
        // handling.
        ImpressionStatsQueue.getInstance().sendQueuedStats(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        // onVisibleChanged has to run before the returned content id is cleared, so a reattach
        // happens at most once per return.
        onVisibleChanged();
        mReturnFromPlayerContentId = 0;

        refreshTextFont();
        mLastResumeTime = System.currentTimeMillis();

        // Edits made on other screens are pulled in on every resume.
        checkChangedArticles();
        checkChangedUsers();
    }

    @Override
    public void onStop() {
        VideoViewHolder videoHolder = findVideoView();
        NewsVideoView videoView = null;
        if (videoHolder != null) {
            videoView = videoHolder.getVideoView();
        }
        // In-stream ads on the visible player are paused when the activity is no longer visible.
        if (videoView != null && videoView.getmInstreamAdController() != null) {
            videoView.getmInstreamAdController().adsPause();
        }
        // Overrides the value recorded in onPause, so a resume after stop shows controls instead
        // of resuming playback.
        playWhenResume = false;
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        // Starts from the last visible row, not the first.
        int firstPos = mLinearLayoutManager.findLastVisibleItemPosition();
        int newsPos = mAdapter.newsDataPos(firstPos);

        // Keeps at most 20 items past the last visible one. Example: the last visible row maps to
        // index 10, so the cut point is 30, and a 50-item list drops indices 49 down to 30.
        newsPos += 20;
        // A negative data index or a list that is already short skips trimming.
        if (newsPos >= 0 && newsPos < mNewses.size()) {
            for (int i = mNewses.size() - 1; i >= newsPos; i--) {
                mNewses.remove(i);
            }
            mAdapter.notifyDataSetChanged();
        }

        // 提前释放掉过多的广告
        Set<String> allianceUniqueIds = new HashSet<>();
        // Collects the unique ids of alliance adverts that are still in the list.
        for (News advertNews : mNewses) {
            if (advertNews.isAllianceAdvert()) {
                allianceUniqueIds.add(advertNews.getUniqueId());
            }
        }
        Set<String> allianceKeys = mNativeAds.keySet();
        // Iterates over a copy of the keys so entries can be removed from the map inside the loop.
        for (String key : allianceKeys.toArray(new String[mNativeAds.keySet().size()])) {
            if (!allianceUniqueIds.contains(key)) {
                SspNativeAd nativeAd = mNativeAds.get(key);
                nativeAd.release();
                mNativeAds.remove(key);
            }
        }

        // Items that kept their advert but lost their native ad get one again.
        loadAllianceAds();

        mRecycledViewPool.clear();
        mAdapter.trimViewPool();
    }

    public void pauseItemsVideoView(ViewHolder excludes) {
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(i);
            // excludes is the holder to leave playing; null pauses every visible VideoViewHolder.
            if (viewHolder instanceof VideoViewHolder && viewHolder != excludes) {
                ((VideoViewHolder) viewHolder).pauseVideoView();
            }
        }
    }

    public void refreshTextFont() {
        float f = AdEventHelper.getFontScale();
        mAdapter.setFontScale(f);
    }

    public void refreshTheme(boolean nightMode) {
        // Clearing the pool makes new rows inflate again under the current theme instead of
        // reusing cached ones.
        mRecyclerView.getRecycledViewPool().clear();
    }

    public void removeItemsVideoView(ViewHolder excludes) {
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(i);
            // Removes the video view from every visible VideoViewHolder except excludes.
            if (viewHolder instanceof VideoViewHolder && viewHolder != excludes) {
                ((VideoViewHolder) viewHolder).removeVideoView();
            }
        }
    }

    public void showEmptyView() {
        mLoadListViewProxy.hideFooter();
        // The error layout is inflated once into the list's parent and reused, hidden until it is
        // configured.
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(this).inflate(R.layout.layout_request_error, mRecyclerView, false);
            mErrorView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
            parent.addView(mErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ImageView iv_icon = (ImageView) mErrorView.findViewById(R.id.iv_icon);
        iv_icon.setImageResource(R.mipmap.ic_news_empty);
        TextView textView_msg = (TextView) mErrorView.findViewById(R.id.tv_message);
        textView_msg.setText(R.string.history_empty_msg);
        // The empty state hides the settings button and clears both button handlers left over from
        // showErrorView.
        mErrorView.findViewById(R.id.btn_net_setting).setVisibility(View.GONE);
        mErrorView.findViewById(R.id.btn_retry).setOnClickListener(null);
        mErrorView.findViewById(R.id.btn_net_setting).setOnClickListener(null);
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void showErrorView() {
        mLoadListViewProxy.hideFooter();

        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(this).inflate(R.layout.layout_request_error, mRecyclerView, false);
            mErrorView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
            parent.addView(mErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mErrorView.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
        TextView textView_msg = (TextView) mErrorView.findViewById(R.id.tv_message);
        textView_msg.setText(R.string.str_news_error_text);
        mErrorView.findViewById(R.id.btn_net_setting).setVisibility(View.VISIBLE);
        // Retry and network settings get separate PromptClickListener modes.
        mErrorView.findViewById(R.id.btn_retry).setOnClickListener(new PromptClickListener(this, 0));
        mErrorView.findViewById(R.id.btn_net_setting).setOnClickListener(new PromptClickListener(this, 1));
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void showLoadingView() {
        mLoadListViewProxy.hideFooter();
        // Loading replaces the error overlay, so both never show together.
        hideErrorView();
        if (null == mLoadingView) {
            ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
            mLoadingView = LayoutInflater.from(this).inflate(R.layout.layout_request_loading, parent, false);
            parent.addView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void startActivity(Intent intent) {
        // Intercepts only full-screen player launches that carry the "extras" bundle; every other
        // intent goes to the normal startActivity.
        ComponentName component = intent.getComponent();
        String className = component != null ? component.getClassName() : null;
        if (TextUtils.equals(className, VideoPlayerActivity.class.getName())) {
            Bundle bundle = intent.getBundleExtra("extras");
            if (bundle != null) {
                VideoViewHolder videoHolder = findVideoView();
                NewsVideoView videoView = null;
                if (videoHolder != null) {
                    videoView = videoHolder.getVideoView();
                }
                if (videoView != null && videoView.getVideoPlayer() != null) {
                    // Passes the player's hashCode so the next screen can identify the handed-over
                    // player.
                    bundle.putInt("extra.videoplayer_id", videoView.getVideoPlayer().hashCode());

                    // The player's ԯ() is called, the play position reported and the read session
                    // released before the player is detached.
                    if (videoView.videoPlayer != null) {
                        videoView.videoPlayer.ԯ();
                        videoView.reportPlayPosition();
                        ReadSessionTracker.release();
                    }
                    if (videoView.videoPlayer != null) {
                        // The player is switched to the application context and all of its
                        // callbacks are cleared, then it is removed from this view. This lets the
                        // next screen attach it without keeping references into this activity;
                        // the shared holder hands it on.
                        videoView.videoPlayer.setContext(videoView.getContext().getApplicationContext());
                        videoView.videoPlayer.setController(null);
                        videoView.videoPlayer.setOnPreparedListener(null);
                        videoView.videoPlayer.setOnCompletionListener(null);
                        videoView.videoPlayer.setOnErrorListener(null);
                        videoView.videoPlayer.setOnInfoListener(null);
                        videoView.videoPlayer.setVideoCallback(null);
                        videoView.removeView(videoView.videoPlayer);
                        MultiTargetHandler.getInstance().target = videoView.videoPlayer;
                        videoView.videoPlayer = null;
                    }
                    // The in-stream ad controller is switched to showing only its ad views and
                    // then dropped from the video view.
                    if (videoView.instreamAdController != null) {
                        videoView.instreamAdController.showOnlyAdViews();
                        videoView.instreamAdController = null;
                    }

                    // detach the count-down reward window from the screen
                    if (mCountDownRewardWindowManager != null) {
                        // The reward tracker is taken out of the overlay registry and its floating
                        // window removed, so it does not stay over the player screen.
                        AdOverlayRegistry.getInstance(mCountDownRewardWindowManager.context).trackers.remove(mCountDownRewardWindowManager);
                        mCountDownRewardWindowManager.showing = false;
                        FloatWindowState floatWindow = mCountDownRewardWindowManager.floatWindow;
                        if (floatWindow != null) {
                            WindowManager windowManager = floatWindow.windowManager;
                            if (windowManager != null) {
                                // removeViewImmediate throws IllegalArgumentException when the
                                // view is not attached; catching it lets the cleanup below still
                                // run.
                                try {
                                    windowManager.removeViewImmediate(floatWindow.rootView);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                floatWindow.content = null;
                                floatWindow.windowManager = null;
                            }
                            mCountDownRewardWindowManager.floatWindow = null;
                        }
                        mCountDownRewardWindowManager.host = null;
                    }
                }
                // Launches for a result even when no video view was found, so onActivityResult
                // always gets the returned item.
                super.startActivityForResult(intent, RQ_VIDEO_PLAYER);
                return;
            }
        }
        super.startActivity(intent);
    }

    public void tryRefresh() {
        // More than one item means a page has already arrived, so no refresh is needed.
        if (mNewses.size() > 1) {
            return;
        }
        // Offline starts show the error view instead of loading.
        if (NetworkUtil.isConnected(getApplicationContext())) {
            mLoadListViewProxy.startLoading();
        } else {
            showErrorView();
        }
    }

    private void showVideoView(FeedsVideoViewHolder videoHolder, News news) {
        NewsApplication.getInstance().incNewsReadCount();
        // A click stat is sent with the channel cid, or null without a channel, along with the
        // read source value.
        ArticleClickStat.ArticleClickInfo info = new ArticleClickStat.ArticleClickInfo(mChannel != null ? mChannel.getCid() : null, null, news.getContentId(), news.getAlg(), news.getSessionId(), mReadSource.paramValue);
        StatsDispatcher.dispatch(new ArticleClickStat(info));
        news.setRead(true);
        // The item is marked read before playback starts.
        videoHolder.showVideoView(news, mChannel, mReadSource);
        videoHolder.setOnVideoPlayListener(mOnVideoPlayListener);

        // Example: after autoplay was turned off the count is 0, the first started play makes 1
        // and the second makes 2, which turns autoplay back on.
        if (++mContinuePlayCount >= 2) {
            setAutoPlay(true);
        }
        // Preloading starts as soon as a video begins, so the next item has a head start.
        addNextVideoCache();
    }

    // Schedules partial preloading of the video that follows the one currently playing.
    final void addNextVideoCache() {
        // Uses the visible holder that is playing to find the current list index.
        VideoViewHolder videoHolder = findVideoView();
        if (videoHolder != null) {
            News videoNews = videoHolder.getNews();
            if (videoNews != null) {
                for (int i = 0; i < mNewses.size(); i++) {
                    News nextNews = mNewses.get(i);
                    // The last item has no successor, so the loop ends without preloading
                    // anything.
                    if (nextNews.getContentId() == videoNews.getContentId() && i < mNewses.size() - 1) {
                        nextNews = mNewses.get(i + 1);
                        if (nextNews.isVideo()) {
                            VideoCacheManager videoCacheManager = VideoCacheManager.getInstance(this.getApplicationContext());
                            String url = nextNews.getVideoDesc().getUrl();
                            // The code requires a URL for a video item and throws when it is null.
                            if (url == null) {
                                throw new NullPointerException("Url can't be null!");
                            }
                            // already fully cached
                            File cacheRoot = (File) videoCacheManager.proxyServer.config.cacheRoot;
                            // A cache file named by the hashed URL means the video is fully
                            // cached, so nothing is scheduled.
                            if (new File(cacheRoot, CacheKeyUtil.hashKey(url)).exists()) {
                                return;
                            }
                            // already partially loading
                            File partialRoot = (File) videoCacheManager.proxyServer.config.cacheRoot;
                            // A .partialloading marker in the same root means a partial load is
                            // already underway.
                            if (new File(partialRoot, CacheKeyUtil.hashKey(url) + ".partialloading").exists()) {
                                return;
                            }
                            // Task keys are the URL with a fixed suffix, so each URL is scheduled
                            // at most once.
                            String taskKey = url.concat("--partialLoading");
                            Hashtable partialTasks = videoCacheManager.clients;
                            if (!partialTasks.containsKey(taskKey)) {
                                PartialLoadTask task = new PartialLoadTask(1, videoCacheManager, taskKey);
                                partialTasks.put(taskKey, task);
                                // The task runs after the manager's exposureTime delay.
                                videoCacheManager.timer.schedule(task, videoCacheManager.exposureTime);
                            }
                        }
                        // Returns after the first matching index whether or not anything was
                        // scheduled.
                        return;
                    }
                }
            }
        }
    }
}
