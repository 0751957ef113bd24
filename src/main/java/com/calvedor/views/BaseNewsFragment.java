/*
 * Shows one channel's news feed in a pull-to-refresh RecyclerView. It loads a cached list first,
 * pulls newer items from the feed endpoint, appends older pages on load-more, and mixes in server
 * ads, alliance native ads, a pinned list header (web page, slide banner or icon row) and a pin
 * banner driven by sticky events. The list mNewses and the ad map mNativeAds are handed by
 * reference to NewsAdapter, so each change to them is followed by an adapter notify call.
 * Lifecycle callbacks, setSelected and onHiddenChanged update mSelected, mResumed and mHidden,
 * which onVisibleChanged combines to resume, pause or remove inline video and the reward window.
 * tryRefresh decides automatic pulls once the cache load is done, and handleLastNews and
 * handleMoreNews merge a response into the list and rebuild the read marker, dividers and ad
 * state.
 */
package com.calvedor.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.DataCenter;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.AppConfigManager;
import com.calvedor.app.TaskRunnable;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.adapter.news.VideoViewHolder;
import com.xb.topnews.afevent.DeferredArticleEvent;
import com.xb.topnews.afevent.GuideFunnelTracker;
import com.xb.topnews.afevent.GuideStage;
import com.xb.topnews.afevent.NetworkErrorType;
import com.xb.topnews.localevent.PinBannerEvent;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.PinnedEntryBean;
import com.xb.topnews.net.bean.PullNewsWrapper;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.net.bean.SspLinkSources;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.statsevent.ArticleClickStat;
import com.xb.topnews.statsevent.FeedsActionEvent;
import com.xb.topnews.statsevent.NewsUnImpStat;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;
import com.xb.topnews.views.article.BoutiqueNewsActivity;
import com.xb.topnews.views.article.VideoFeedsActivity;
import com.xb.topnews.views.comment.CommentListActivity;
import com.xb.topnews.views.article.CollectAnimListener;
import com.xb.topnews.views.shortvideo.ShortVideoPlayActivity;
import com.xb.topnews.widget.FeedsLinearLayoutManager;

import functional.Action;
import app.ad.asset.AssetLoader;
import adconfig.AdConfigManager;
import config.FeatureFlags;
import app.adcache.AdClickTracker;
import app.adcache.AdSdkBase;
import app.image4.DispatchTask;
import reactive.AvatarUploadChain;
import app.image3.AppBridgeHandler;
import reactive.AdVideoPlayerHolder;
import functions.RxDefaults;
import source.AvatarUploadSource;
import asyncops.DelayCompletable;
import functional.ValueConsumer;
import app.dispatch5.ActivityRegistry;
import app.dispatch5.EventSubscriber;
import busevent.BusEvent;
import app.browser.CustomTabsController;
import app.http.StatusBarUtils;
import density.DensityUtils;
import disposable.DisposableBag;
import io.reactivex.exceptions.Exceptions;
import singletons.ExecutorHolder;
import pelrilin.PelriLinView;
import http.HttpClient;
import indicator.IndicatorBinder;
import indicator.PageIndicator;
import app.reward2.LoadMoreFooter;
import widget.AdImpListener;
import mainthread.MainScheduler;
import ad.mediation.AdHelper;
import ad.mediation.NativeAdListener;
import ad.mediation.SspNativeAd;
import network.NetworkUtil;
import rx.internal.ChannelSubscriber;
import app.media.Dispatcher;
import ptr.PullRefreshLayout;
import app.net.task.RequestCall;
import app.image.ResponseCallback;
import api.ResponseParser;
import reward.CountDownRewardWindowManager;
import ad.sdk.AdSdkManager;
import app.config.AppSettings;
import app.config.PicMode;
import sharebase.FacebookShareCallbackManager;
import app.advert.stat.AdvertReadSource;
import app.advert.stat.CommentApi;
import app.advert.stat.PageSource;
import analytics.events.StatEvent;
import stats.StatsDispatcher;
import ui.BannerClickListener;
import ui.BannerWebCallback;
import app.widget.NoInterestDialog;
import app.widget.PinBannerListener;
import app.widget.PinBannerView;
import app.widget.PinnedBannerView;
import app.widget.RefreshHeaderView;
import ui.SlidesGestureListener;
import ui.SlidesPageChangeListener;
import ui.SlidesPagerAdapter;
import ui.SlidesTouchListener;
import ui.SlidesViewPager;
import ad.vast.TypedHolder;
import app.webview.LinkInterceptWebViewClient;
import app.webview.TopNewsWebView;

import derson.com.multipletheme.colorUi.widget.ColorRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class BaseNewsFragment extends TranslateFragment implements NativeAdListener {

    /**
     * Not final because onCreate appends "." plus the channel id. It is built from
     * BaseNewsFragment.class, so subclasses get the same prefix.
     */
    String TAG = BaseNewsFragment.class.getSimpleName();
    /**
     * Preference key prefix; handleLastNews appends the channel id and stores mLastReadPosition
     * under it after every pull.
     */
    public static final String CHANNEL_READ_POSITION = "channel_read_position";
    public static final String CHANNEL_READ_TIME = "channel_read_time";
    /**
     * Thirty minutes in milliseconds (30 * 60 * 1000 = 1,800,000). tryRefresh pulls again once
     * this much time has passed since mLastPullTime.
     */
    private static final long NEED_PULL_TIME = 30 * 60 * 1000;
    /**
     * Index in mNewses where a pending deferred article is inserted after a pull, which makes it
     * the second item of the list.
     */
    private static final int DEFERRED_ARTICLE_POSITION = 1 ;

    protected static final int RQ_USER_PAGE = 1003;
    /**
     * Request codes for activities started for a result. onActivityResult handles the boutique and
     * feeds-video codes, and every code is also forwarded to the share callback manager.
     */
    protected static final int RQ_BOUTIQUE_NEWS = 1004;
    protected static final int RQ_FEEDS_VIDEO = 1005;

    /**
     * Argument key for the channel. mChannel is dereferenced without a null check in onViewCreated
     * and in the request builders, so the fragment has to be created through newInstance with a
     * channel.
     */
    protected static final String EXTRA_CHANNEL = "extra.channel";
    protected Channel mChannel;

    /**
     * The read source travels as an enum ordinal; onCreate keeps the LIST default when the key is
     * absent or the ordinal is out of range.
     */
    protected static final String EXTRA_READ_SOURCE = "extra.read_source";
    protected StatisticsAPI.ReadSource mReadSource = StatisticsAPI.ReadSource.LIST;

    protected static final String EXTRA_FOLLOW_SOURCE = "extra.follow_source";
    private PageSource mFollowSource = PageSource.LIST;

    /**
     * This list is the adapter's data; it is passed into NewsAdapter without copying, so every
     * insert or removal here must be followed by a notify call on mAdapter.
     */
    protected List<News> mNewses;
    protected NewsAdapter mAdapter;
    /**
     * Alliance native ads keyed by News.getUniqueId(). loadAllianceAds fills missing entries,
     * onTrimMemory releases entries whose item has left the list, and onDestroy releases
     * everything.
     */
    protected Map<String,SspNativeAd> mNativeAds = new HashMap<>();

    /**
     * Created by setLayoutManager. The visible-position helpers return -1 for any manager that is
     * not a LinearLayoutManager, which turns the video, lookup and removal helpers into no-ops.
     */
    RecyclerView.LayoutManager mLinearLayoutManager;
    private RecyclerView.RecycledViewPool mRecycledViewPool;

    /**
     * Article that handleLastNews places at DEFERRED_ARTICLE_POSITION after the next pull. The
     * field is cleared once it is inserted, and kept if the pulled list already has it at that
     * index.
     */
    private News mDeferredArticle;
    /**
     * Compared in onNewsClicked so that a click on this content id logs the deferred-article click
     * event.
     */
    private long mDeferredArticleContentId;

    protected PullRefreshLayout ptrFrameLayout;
    View vToastHeader;

    LinearLayout rootView;
    protected View mErrorView;
    protected View mLoadingView;
    PinBannerView mPinBannerLayout;
    protected LoadMoreFooter mLoadListViewProxy;
    protected ColorRecyclerView mRecyclerView;
    protected SmartRecyclerAdapter mRecyclerAdapter;

    /**
     * Web header created once by updateViewToListHead and reused; later responses only reload it
     * when the URL changes. onDestroyView destroys it and clears the field.
     */
    TopNewsWebView mWebView;
    /**
     * Last web header item loaded, used to detect a URL change between header responses.
     */
    private PinnedEntryBean.Item headWebViewBean;
    boolean haveRefreshListHeadView;

    private CountDownRewardWindowManager mCountDownRewardWindowManager;
    FacebookShareCallbackManager mShareCallbackManager;

    /**
     * Zero means no pull has finished yet, which makes tryRefresh's thirty-minute check true and
     * keeps handleLastNews from passing the read marker to the adapter on the first pull.
     */
    long mLastPullTime = 0;
    /**
     * Data index of the first item that was already in the list before the latest pull; -1 means
     * no marker.
     */
    protected int mLastReadPosition = -1;
    PicMode mPicMode = PicMode.BIG_PIC;

    /**
     * 是否被选中
     */
    protected boolean mSelected = false;
    /**
     * Fragment.onResume是否已调用
     */
    protected boolean mResumed = false;

    /**
     * Set through dispatchHiddenChanged. With mSelected and mResumed it decides mUserVisible.
     */
    protected boolean mHidden = false;

    /**
     * Cached result of onVisibleChanged, so the show and hide work runs only when the combined
     * state actually flips.
     */
    private boolean mUserVisible = false;

    /**
     * 是否正在下拉刷新
     */
    boolean mRequestLast = false;

    /**
     * Created when the fragment is constructed. It runs the delayed toast hide and the delayed
     * impression-collection task.
     */
    private Handler mHandler = new Handler();
    /**
     * Pending hide for the toast header. It is kept so a newer toast or onDestroyView can cancel
     * it.
     */
    private Runnable mHideSucRunnable;

    /**
     * Time of the last onResume. onResume and onPause compare against it with a two-second
     * threshold.
     */
    private long mLastResumeTime = 0;

    /**
     * In-flight request handles, cancelled in onDestroyView so their callbacks do not reach views
     * that are gone.
     */
    private RequestCall mRequestCall;
    private RequestCall mRequestMoreCall;
    /**
     * While non-null, tryRefresh does not request the pinned header again. onDestroyView clears
     * it, so a recreated view asks for the header once more.
     */
    RequestCall mRequestHeadViewCall;

    public boolean autoRefresh = false;
    /**
     * Set by autoRefresh(); loadLast reads it to report the refresh-button funnel event instead of
     * the pull-down one.
     */
    public boolean clickRefreshButton = false;
    /**
     * Holds the cache-load subscription and the delayed-pull timer. onDestroyView clears it so
     * neither callback runs after the view is gone.
     */
    DisposableBag disposables = new DisposableBag();

    /**
     * Message left by loadLast or handleLastNews about the result of the last pull: no network,
     * item count, or empty.
     */
    public String mToastText;

    /**
     * Shows the toast bar with a 200 ms overshoot grow-in. When the list is scrolled to the very
     * top, the RecyclerView is pushed down by 36 dp so the bar does not cover the first row; for
     * example, at density 3.0 the offset is 108 px. A ToastHeaderAnimator scheduled one second
     * later receives isTop and that offset.
     */
    public final void showToastHeader(String msg, boolean drawFromTop) {

        AnimatorSet set = new AnimatorSet();

        TextView textView = (TextView) vToastHeader.findViewById(R.id.tv_toast);
        textView.setText(msg);
        vToastHeader.setVisibility(View.VISIBLE);

        set.playTogether(
                ObjectAnimator.ofFloat(textView, "scaleX", 0.7f, 1f),
                ObjectAnimator.ofFloat(textView, "scaleY", 0.7f, 1f),
                ObjectAnimator.ofFloat(vToastHeader, "scaleX", 0.9f, 1f)
        );
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(200).start();

        boolean isTop = isTop();
        float mRight = 36;
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mRight, getResources().getDisplayMetrics());

        if (isTop) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
            mlp.topMargin = offset;
            mRecyclerView.setLayoutParams(mlp);
        }


        // Cancels the hide from an earlier toast. Otherwise that hide could fire during the new
        // toast and cut it short.
        if (mHideSucRunnable != null) {
            mHandler.removeCallbacks(mHideSucRunnable);
        }
        mHandler.postDelayed(mHideSucRunnable = new ToastHeaderAnimator(this, isTop, offset), 1000);
    }

    /**
     * True when the adapter has no items, or when item 0 is the first visible row and its top edge
     * sits exactly at the list's top. Any scroll offset returns false.
     */
    private boolean isTop() {

        if (mLinearLayoutManager.getItemCount() == 0) {
            return true;
        } else if (getFirstVisibleItemPosition() == 0) {

            View childAt = mRecyclerView.getChildAt(0);

            if (childAt.getTop() == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null when there is no channel and "0" when the channel's id is empty. The value
     * feeds the log tag and the channel match in processEvent, where "0" also matches events whose
     * cid is 0.
     */
    public String getCid() {

        if (mChannel == null) {
            return null;
        }

        if (TextUtils.isEmpty(mChannel.getCid())) {
            return "0";
        }
        return mChannel.getCid();
    }

    /**
     * Lets tryRefresh run while the new-user guide activity is in front, even though this fragment
     * is not resumed then.
     */
    private boolean isShowingNewUserGuide() {
        if (NewsApplication.getInstance().getResumeActivity() instanceof NativePopupGuideActivity2) {
            return true;
        }
        return false;
    }

    public boolean isPullRefreshing() {
        return mRequestLast;
    }

    /**
     * Empty hook called after the set of items in mNewses changes (pull, load-more, removal,
     * trim); subclasses override it.
     */
    public void newsDataChangeCallback() {

    }
    /**
     * Stores both sources as enum ordinals, which onCreate converts back after a bounds check.
     */
    public static BaseNewsFragment newInstance(Channel channel, StatisticsAPI.ReadSource readSource, PageSource followSource) {

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CHANNEL, channel);
        args.putInt(EXTRA_READ_SOURCE, readSource.ordinal());
        args.putInt(EXTRA_FOLLOW_SOURCE, followSource.ordinal());

        BaseNewsFragment fragment = new BaseNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves both source keys out, so the fields keep their LIST defaults.
     */
    public static BaseNewsFragment newInstance(Channel channel) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CHANNEL, channel);
        BaseNewsFragment fragment = new BaseNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires arguments, since getArguments() is used without a null check. Each source ordinal
     * is accepted only inside the enum's range; for example, an ordinal equal to values().length
     * keeps the default.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mChannel = args.getParcelable(EXTRA_CHANNEL);

        if (args.containsKey(EXTRA_READ_SOURCE)) {
            int i = args.getInt(EXTRA_READ_SOURCE, StatisticsAPI.ReadSource.LIST.ordinal());
            if (i >= 0 && i < StatisticsAPI.ReadSource.values().length) {
                mReadSource = StatisticsAPI.ReadSource.values()[i];
            }
        }
        if (args.containsKey(EXTRA_FOLLOW_SOURCE)) {
            int i = args.getInt(EXTRA_FOLLOW_SOURCE, PageSource.LIST.ordinal());
            if (i >= 0 && i < PageSource.values().length) {
                mFollowSource = PageSource.values()[i];
            }
        }

        // Tags the log name with the channel, giving, for example, "BaseNewsFragment.12" for cid
        // "12", or ".null" when there is no channel.
        TAG = TAG + "." + getCid();
        mNewses = new ArrayList<>();
        mNewses.size();
    }

    /**
     * Loads the cached list off the main thread. The NewsFragmentHelper built with code 6 is the
     * source run on executorC, and results are delivered through MainScheduler. Code 5 fills the
     * subscriber's first slot, the default error consumer the second, and code 11 runs on
     * completion. The subscriber is kept in disposables so onDestroyView can cancel a load that is
     * still running.
     */
    private void loadCacheNewses() {

        NewsFragmentHelper cacheLoader = new NewsFragmentHelper(this, 6);
        AvatarUploadChain single = new AvatarUploadSource(cacheLoader, 0)
                .runOn(ExecutorHolder.executorC)
                .deliverOn(MainScheduler.get());
        NewsFragmentHelper onError = new NewsFragmentHelper(this, 5);
        NewsFragmentHelper onSuccess = new NewsFragmentHelper(this, 11);
        ValueConsumer onFailure = RxDefaults.ERROR_CONSUMER;
        Action onComplete = () -> onSuccess.accept(null);
        ChannelSubscriber subscriber = new ChannelSubscriber(onError, onFailure, onComplete);
        // Fatal errors are rethrown as they are by Exceptions.throwIfFatal; any other failure from
        // subscribe is wrapped as the cause of a NullPointerException before it leaves this
        // method.
        try {
            single.subscribe(subscriber);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            com.facebook.imagepipeline.nativecode.ReactiveHooks.ֈ(e);
            // 订阅失败只能以 NullPointerException 抛出
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
        disposables.add(subscriber);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here (attachToRoot is false); the fragment manager adds the returned view
        // to the container.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_news, container, false);
    }



    /**
     * Re-renders a list that is already in memory, used when the view is recreated after the cache
     * has loaded. It shows the load-more footer, fills alliance ads, reapplies the read marker and
     * dividers, notifies the adapter and then lets tryRefresh decide on a pull.
     */
    final void loadNewsesUI() {
        if (mNewses.size() > 0) {
            mLoadListViewProxy.showTapToLoad();
        }

        loadAllianceAds();
        mAdapter.setLastReadTime(mLastPullTime);
        mAdapter.setLastReadPosition(mLastReadPosition);
        setDisabledDividers();
        newsDataChangeCallback();
        mAdapter.notifyDataSetChanged();
        tryRefresh();
    }

    /**
     * Plays the collect-icon flip on the visible row: the icon shrinks to zero over 100 ms and
     * grows back over 100 ms. CollectAnimListener is attached to the shrink half, so its callbacks
     * come at the midpoint. When the row or its icon is not on screen, the holder's social UI is
     * refreshed without animation.
     */
    private void showCollectAnim(News news) {

        // find article view
        View articleView = findArticleView(news.getContentId());
        if (articleView == null) {
            changeArticleViewHolder(news);
            return;
        }

        View sdvNewsCollect = articleView.findViewById(R.id.sdv_news_collect);
        if (sdvNewsCollect == null) {
            changeArticleViewHolder(news);
            return;
        }

        // show anim
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(sdvNewsCollect, "scaleX", 1, 0).setDuration(100);
        Animator scaleY1 = ObjectAnimator.ofFloat(sdvNewsCollect, "scaleY", 1, 0).setDuration(100);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(sdvNewsCollect, "scaleX", 0, 1).setDuration(100);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(sdvNewsCollect, "scaleY", 0, 1).setDuration(100);

        AnimatorSet animSet = new AnimatorSet();
        // The shrink pair runs first and the grow pair runs after it, so the whole flip takes 200
        // ms.
        animSet.play(scaleX1)
                .with(scaleY1)
                .before(scaleX2);
        animSet.play(scaleX2).with(scaleY2);

        scaleY1.addListener(new CollectAnimListener(this,news));
        animSet.start();
    }

    /**
     * Binds views, configures pull-to-refresh and the list, then either starts the cache load or
     * re-renders items already in memory. Pull gestures go to the helper with code 4, and the
     * refresh header calls the helper with code 10 when a refresh completes.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = (LinearLayout) view.findViewById(R.id.fragment_root);
        ptrFrameLayout = (PullRefreshLayout) view.findViewById(R.id.ptr_framelayout);
        vToastHeader = view.findViewById(R.id.layout_toast);
        mRecyclerView = (ColorRecyclerView) view.findViewById(R.id.recyclerview);
        mPinBannerLayout = view.findViewById(R.id.layout_banner);


        ptrFrameLayout.setPtrHandler(new NewsFragmentHelper(this, 4));
        ptrFrameLayout.setResistance(1.7f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(0);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        RefreshHeaderView refreshHeaderView = new RefreshHeaderView(getContext());
        refreshHeaderView.rotateDuration = 150;
        refreshHeaderView.buildAnimations();
        View headerContent = LayoutInflater.from(refreshHeaderView.getContext()).inflate(R.layout.refresh_header_vertical, refreshHeaderView);
        refreshHeaderView.statusText = (TextView) headerContent.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        refreshHeaderView.arrowView = headerContent.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        // The progress view starts hidden; RefreshHeaderView, registered below as a UI handler,
        // receives the pull states.
        refreshHeaderView.arrowView.setVisibility(View.INVISIBLE);
        ptrFrameLayout.setHeaderView(refreshHeaderView);
        ptrFrameLayout.addPtrUIHandler(refreshHeaderView);
        refreshHeaderView.setRefreshCompleteListener(new NewsFragmentHelper(this, 10));

        // Both branches cap view types 3 and 4 at 10 and 3 cached views; the non-video branch also
        // caps types 0, 1 and 2 at 10. Types without a cap keep RecyclerView's default of five.
        if (mChannel.isVideo() || (mReadSource !=null && mReadSource == StatisticsAPI.ReadSource.VIDEO_TAB)) {
            mRecycledViewPool = new RecyclerView.RecycledViewPool();
            mRecycledViewPool.setMaxRecycledViews(3, 10);
            mRecycledViewPool.setMaxRecycledViews(4,3);
            mRecyclerView.setRecycledViewPool(mRecycledViewPool);
        } else {
            mRecycledViewPool = new RecyclerView.RecycledViewPool();
            mRecycledViewPool.setMaxRecycledViews(3, 10);
            mRecycledViewPool.setMaxRecycledViews(0, 10);
            mRecycledViewPool.setMaxRecycledViews(1, 10);
            mRecycledViewPool.setMaxRecycledViews(2, 10);
            mRecycledViewPool.setMaxRecycledViews(4,3);
            mRecyclerView.setRecycledViewPool(mRecycledViewPool);
        }
        // Has to run before LoadMoreFooter is created, because the footer receives
        // mLinearLayoutManager.
        setLayoutManager();
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new NewsAdapter(mFollowSource, mChannel, mNewses, mNativeAds);
        mAdapter.setReadSource(mReadSource);
        mAdapter.setLastReadTime(mLastPullTime);
        mAdapter.setLastReadPosition(mLastReadPosition);
        mLoadListViewProxy = new LoadMoreFooter(mRecyclerView, mLinearLayoutManager);
        mLoadListViewProxy.threshold = 2; // 提前多少个item加载更多
        if (mNewses.size() > 0) {
            mLoadListViewProxy.showTapToLoad();
        }
        // NewsAdapter is wrapped so the load-more footer can be added as an extra row. Position
        // lookups elsewhere check the outer adapter's first view type to detect a header row.
        mRecyclerAdapter = new SmartRecyclerAdapter(mAdapter);
        mRecyclerAdapter.setFooterView(mLoadListViewProxy.footerView);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Shown at creation when offline, even if a cache will load; onVisibleChanged removes it
        // once the network is back and the list has items.
        if (!NetworkUtil.isConnected(getContext())) {
            showErrorView();
        }
        setListener();

        // Community channels skip the cache entirely. Other channels load it on the first view
        // creation, and on a recreated view with the cache already loaded they only re-render.
        if (!mChannel.isCommunity()) {
            if (isCacheLoaded == false) {
                loadCacheNewses();
            } else {
                loadNewsesUI();
            }
        }

        mNewses.size();
        // Guarded because the view can be created again for the same fragment instance;
        // onDestroyView unregisters.
        if (!ActivityRegistry.getDefault().isRegistered(this)) {
            ActivityRegistry.getDefault().register(this);
        }
    }

    /**
     * Set outside this class once the cache load finishes. onViewCreated uses it to pick between
     * loading the cache and re-rendering, and tryRefresh uses it to hold back pulls.
     */
    boolean isCacheLoaded;


    /**
     * Overridable; a subclass may install another manager, but the position helpers below work
     * only with a LinearLayoutManager.
     */
    public void setLayoutManager() {
        mLinearLayoutManager =  new FeedsLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    public int getFirstVisibleItemPosition() {
        return mLinearLayoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) mLinearLayoutManager).findFirstVisibleItemPosition() : -1;
    }

    public int getLastVisibleItemPosition() {
        return mLinearLayoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) mLinearLayoutManager).findLastVisibleItemPosition() : -1;
    }

    private void saveData() {
        new Thread(new DeferredTask2(this, 0)).run();
    }

    /**
     * Despite the name, passing true sets pullDisabled and so blocks pull-to-refresh. Before the
     * view exists the call does nothing.
     */
    public void disablePullRefreshEnable(boolean enable) {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.pullDisabled = enable;
        }
    }

    /**
     * Only a real change of the hidden flag triggers onVisibleChanged, so repeated calls with the
     * same value are ignored.
     */
    public void dispatchHiddenChanged(boolean hidden) {
        if (this.mHidden != hidden) {
            this.mHidden = hidden;
            onVisibleChanged();
        }
    }

    /**
     * The fragment counts as visible only when it is not hidden, is the selected tab and is
     * resumed. Work runs only on a change of that combined value. Becoming visible clears the
     * error and loading overlays when there is data and network, creates the reward window for
     * video lists, resumes inline video and tells a web header it appeared. Becoming invisible
     * pauses or removes video and schedules the end of impression collection.
     */
    private void onVisibleChanged() {

        boolean newVisible = !mHidden && mSelected && mResumed;
        if (mUserVisible != newVisible) {
            mUserVisible = newVisible;
            if (mUserVisible) {
                if (NetworkUtil.isConnected(getContext()) && mNewses.size() > 0) {
                    hideErrorView();
                    hideLoadingView();
                }
                // The reward window exists only for the video tab or video channels, and it is
                // created once on the first visible transition.
                if (mReadSource == StatisticsAPI.ReadSource.VIDEO_TAB || (mChannel != null && mChannel.isVideo())) {
                    if (mCountDownRewardWindowManager == null) {
                        mCountDownRewardWindowManager = new CountDownRewardWindowManager(getActivity(), mChannel, mReadSource, null, 0L, true);
                    }
                }
                if (mCountDownRewardWindowManager != null) {
                    mCountDownRewardWindowManager.resume();
                }
                if (mSelected) {
                    resumeItemsVideoView(null);

                    if (mAdapter.getHeaderView() instanceof TopNewsWebView) {
                        ((TopNewsWebView) mAdapter.getHeaderView()).onAppear();
                    }
                }

            }
            if (!mUserVisible) {

                if(mCountDownRewardWindowManager != null)
                    mCountDownRewardWindowManager.pause();

                // Still selected and not hidden means only the fragment was paused, as on a screen
                // switch, so video is paused and can resume. Otherwise, after a tab switch or
                // hide, the video views are removed and the reward window is hidden.
                if (mSelected && !mHidden) {
                    pauseItemsVideoView(null);
                } else {
                    removeItemsVideoView(null);

                    if (mCountDownRewardWindowManager != null) {
                        mCountDownRewardWindowManager.hide(getActivity());
                    }
                }
                postNewImpCollectEnd();
            }
        }
    }

    /**
     * When the fragment becomes selected while resumed, it logs a browsing_category event and
     * recomputes visibility; when it is deselected while resumed, it recomputes visibility. In
     * every other case, for example before onResume, only the flag is stored and onResume does the
     * rest. tryRefresh runs after every call.
     */
    @Override
    public void setSelected(boolean selected) {
        if (!mSelected && selected && mResumed) {
            mSelected = true;

            // 频道选中次数
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mChannel != null ? mChannel.getCid() : "");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mChannel != null ? mChannel.getName() : "");
            FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(bundle, "browsing_category");

            onVisibleChanged();

        } else if (mSelected && !selected && mResumed) {
            mSelected = false;

            onVisibleChanged();

        } else {
            mSelected = selected;
        }
        tryRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;

        // Time since the previous resume. On the first resume mLastResumeTime is 0, so the gap is
        // always above two seconds.
        long duration = System.currentTimeMillis() - mLastResumeTime;

        // Resumes within two seconds of the previous one neither log nor recompute visibility.
        // onPause uses the same window, so a quick pause and resume keeps mUserVisible as it was.
        if (mSelected && duration > 2000) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mChannel != null ? mChannel.getCid() : "");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mChannel != null ? mChannel.getName() : "");
            FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(bundle, "browsing_category");
            onVisibleChanged();
        }

        tryRefresh();
        try {


            // Watches connectivity changes while resumed. Registration is split by SDK level at
            // TIRAMISU, and failures are only printed.
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                com.google.android.gms.internal.ads.ReceiverRegistrar.ވ(getActivity(),mReceiver, filter);
            } else {
                getActivity().registerReceiver(mReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshTextFont();
        mLastResumeTime = System.currentTimeMillis();

        // Applies edits made elsewhere while this fragment was away, such as on an article page,
        // to the items in this list.
        checkChangedArticles();
        checkChangedUsers();

    }

    /**
     * Copies changed articles and comments from DataCenter into the matching list items in place.
     * When something changed and DataCenter has deletions, items flagged deleted are removed,
     * walking backward so removals do not shift the indices still to be visited. Only the selected
     * fragment clears the shared change sets, so unselected fragments resumed earlier apply the
     * same changes without consuming them.
     */
    private void checkChangedArticles() {


        if (DataCenter.getInstance().changedNewses.size() > 0) {
            boolean needNotify = false;
            boolean needRemvoe = false;
            for (News news : mNewses) {
                News temp = DataCenter.getInstance().getChangedArticle(news.getContentId());
                if (temp != null) {
                    news.updateTo(temp);
                    needNotify = true;
                }

                Comment comment = news.getComment();
                if (comment != null) {
                    Comment changedComment = DataCenter.getInstance().getChangedComment(comment.getId());
                    if (changedComment != null) {
                        comment.updateTo(changedComment);
                        needNotify = true;
                    }
                }
            }
            if (needNotify) {
                if (DataCenter.getInstance().hasDeleted()) {
                    for (int i = mNewses.size() - 1; i >= 0; i--) {
                        if (mNewses.get(i).isDeleted()) {
                            needRemvoe = true;
                            mNewses.remove(i);
                        }
                    }
                }

                if (mSelected) {
                    if (mChannel != null) {
                        mChannel.getName();
                    }
                    DataCenter.getInstance().changedNewses.clear();// 清空
                    DataCenter.getInstance().changedComments.clear();
                }

                if (needRemvoe) {
                    newsDataChangeCallback();// 更新完数据
                }

                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same pattern for users: each item's author and every recommended user are updated from
     * DataCenter, and only the selected fragment clears changedUsers.
     */
    private void checkChangedUsers() {

        boolean needNotify = false;
        for (News news : mNewses) {
            User author = news.getAuthor();
            if (author != null) {
                User temp = DataCenter.getInstance().getChangedUser(author.getId());
                if (temp != null) {
                    author.updateTo(temp);
                    needNotify = true;
                }
            }
            if (news.getRecommendUsers() != null) {
                for (News.RecommendUser user : news.getRecommendUsers()) {
                    User temp = DataCenter.getInstance().getChangedUser(user.getId());
                    if (temp != null) {
                        user.updateTo(temp);
                        needNotify = true;
                    }
                }
            }
        }

        if (needNotify) {
            if (mSelected) {

                if (mChannel != null) {

                    mChannel.getName();
                }

                DataCenter.getInstance().changedUsers.clear();// 清空
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    private BroadcastReceiver mReceiver = new AppBroadcastReceiver(this, 0);

    /**
     * Within two seconds of the last resume, visibility is left as it is and only impression
     * collection is closed; otherwise onVisibleChanged sees mResumed false and pauses the visible
     * work.
     */
    @Override
    public void onPause() {
        super.onPause();

        mResumed = false;

        long duration = System.currentTimeMillis() - mLastResumeTime;
        if (mSelected) {
            if (duration > 2000) {
                onVisibleChanged();
            } else {
                postNewImpCollectEnd();
            }
        }
        try {
            // unregisterReceiver throws when the receiver is not registered, for example after a
            // failed registration in onResume, so the call is wrapped.
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves state, then removes every inline video and hides the reward window before the fragment
     * is stopped.
     */
    @Override
    public void onStop() {

        saveData();

        removeItemsVideoView(null);
        if (mCountDownRewardWindowManager != null) {
            mCountDownRewardWindowManager.hide(getActivity());
        }
        super.onStop();
    }

    /**
     * Closes the pin banner, releases every alliance native ad and empties the map, then releases
     * the share callbacks and destroys the reward window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mNewses.size();
        if (mPinBannerLayout != null) {
            mPinBannerLayout.close();
        }

        for (Map.Entry<String, SspNativeAd> entry: mNativeAds.entrySet()) {
            entry.getValue().ad.getPlacementId();
            entry.getValue().release();
        }
        mNativeAds.clear();

        if (mShareCallbackManager != null) {
            ((FacebookShareCallbackManager) mShareCallbackManager).release();
            mShareCallbackManager = null;
        }

        if (mCountDownRewardWindowManager != null) {
            mCountDownRewardWindowManager.destroy(getActivity());
        }
    }

    /**
     * Unregisters from the event registry and cancels all three requests so no callback touches
     * the dead view. It then destroys the web header, clears mRequestLast so a pull cut off here
     * cannot block later pulls, cancels the pending toast hide, empties the view pools and
     * disposes the cache-load and delayed-pull subscriptions.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        if (ActivityRegistry.getDefault().isRegistered(this)) {
            ActivityRegistry.getDefault().unregister(this);
        }

        mNewses.size();

        if (mRequestMoreCall != null) {
            mRequestMoreCall.cancel();
            mRequestMoreCall = null;
        }
        if (mRequestCall != null) {
            mRequestCall.cancel();
            mRequestCall = null;
        }

        if (mRequestHeadViewCall!= null) {
            mRequestHeadViewCall.cancel();
            mRequestHeadViewCall = null;
        }

        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }

        mRequestLast = false;

        if (mHideSucRunnable != null) {
            mHandler.removeCallbacks(mHideSucRunnable);
            mHideSucRunnable = null;
        }

        mRecycledViewPool.clear();
        mAdapter.trimViewPool();

        disposables.clear();

    }

    /**
     * Runs TaskRunnable with code 1 on the main handler after 200 ms.
     */
    private void postNewImpCollectEnd() {
        mHandler.postDelayed(new TaskRunnable(1), 200);
    }

    /**
     * With an empty list there is nothing to page from, so it falls back to a full newest pull.
     * Otherwise it reports the funnel stage and requests older items with the content id taken
     * from TextConcat.ԩ(1, mNewses) as top_id and no bottom_id; helper code 3 receives the result.
     */
    final void loadMore() {
        if (mNewses.size() == 0) {
            loadLast(false);
        }
        else {
            GuideFunnelTracker guideFunnelTracker = GuideFunnelTracker.getInstance();
            if (GuideStage.HOME == guideFunnelTracker.currentStage) {
                guideFunnelTracker.reportEvent("guide_home_request", null);
            }

            else if (GuideStage.PULLED_DATA == guideFunnelTracker.currentStage) {
                guideFunnelTracker.reportEvent("guide_home_data_other_pull", null);
                guideFunnelTracker.reportEvent("guide_home_data_other_pull.up", null);
            }

            long contentId = ((News) android.support.v4.media.TextConcat.ԩ(1, mNewses)).getContentId();
            mRequestMoreCall = requestMoreNews(StatisticsAPI.ReadSource.VIDEO_TAB == mReadSource,
                    contentId ,-1, new NewsFragmentHelper(this, 3));

        }

    }

    /**
     * Starts a newest-items pull. It reports the guide funnel event (refresh button versus
     * pull-down, chosen by clickRefreshButton). Offline, it ends the refresh at once with a
     * no-network message and tells the host, which has to be a MainTabActivity. A web header is
     * refreshed alongside the list.
     */
    final void loadLast(boolean fromAuto) {
        GuideFunnelTracker guideFunnelTracker = GuideFunnelTracker.getInstance();
        boolean guideRefresh = clickRefreshButton;
        if (GuideStage.HOME == guideFunnelTracker.currentStage) {
            guideFunnelTracker.reportEvent("guide_home_request", null);
        }
        else if (GuideStage.PULLED_DATA == guideFunnelTracker.currentStage) {
            guideFunnelTracker.reportEvent("guide_home_data_other_pull", null);
            if (guideRefresh) {
                guideFunnelTracker.reportEvent("guide_home_data_other_pull.refreshbutton", null);
            } else {
                guideFunnelTracker.reportEvent("guide_home_data_other_pull.down", null);
            }
        }

        if (!NetworkUtil.isConnected(getContext())) {
            mRequestLast = false;
            mToastText = getResources().getString(R.string.pull_net_error);
            ptrFrameLayout.refreshComplete();
            ((MainTabActivity) getActivity()).onNewsRefreshDone();
            GuideFunnelTracker.getInstance().onHomeLoadError(NetworkErrorType.NO_NETWORK);
            return;
        }


        if (mAdapter.getHeaderView() instanceof TopNewsWebView) {
            ((TopNewsWebView)mAdapter.getHeaderView()).refreshData();
        }

        mRequestLast = true;
        hideErrorView();

        // The newest item's id is sent as bottom_id so the server can return items above it; with
        // an empty list the id stays -1 and the parameter is left out.
        long topId = -1;  // 从开始位置
        if (mNewses.size() > 0) {
            topId = mNewses.get(0).getContentId();
        }
        mRequestCall = requestLastNews(StatisticsAPI.ReadSource.VIDEO_TAB == mReadSource,
                fromAuto,
                topId,
                new NewsFragmentHelper(this, 1));

    }

    /**
     * Builds the JSON request for the newest page. "d" is "0" here and "1" for older pages,
     * auto_refresh marks pulls not started by the user, and bottomId is sent only when it is not
     * negative. Operator and device fields come from static values. The response is parsed as a
     * PullNewsWrapper and handed to the callback.
     */
    public RequestCall requestLastNews(boolean isVideo, boolean autoRefresh, long bottomId, ResponseCallback callback) {
        String cid = mChannel.getCid();
        DispatchTask dispatchTask = new DispatchTask(DispatchTask.buildHttpsUrl("rec")
                + (isVideo? "/api/video/home_feed" : "/api/main/home_feed"));

        dispatchTask.put(autoRefresh, "auto_refresh");

        if (cid != null) {
            dispatchTask.put(cid, "cid");
        }
        dispatchTask.put("0", "d");

        if (bottomId >= 0) {
            dispatchTask.put(bottomId, "bottom_id");
        }
        AdSdkManager.getInstance();
        dispatchTask.put(AdConfigManager.getInstance().getSdkCache("feeds"), "sdk_cache");
        String Key = ArticleCacheUtil.installChannel;
        ((HashMap) dispatchTask.params).put("operator_id", Key);
        String Name = ArticleCacheUtil.lastKey;
        ((HashMap) dispatchTask.params).put("operator_name", Name);
        String DeviceModel = Build.MANUFACTURER;
        ((HashMap) dispatchTask.params).put("device_model", DeviceModel);
        String DeviceBrand = Build.MODEL;
        ((HashMap) dispatchTask.params).put("device_brand", DeviceBrand);

        dispatchTask.put(AppSettings.getListNewsImgStatus(),"img_show_type");
        return HttpClient.post((String) dispatchTask.url,
                dispatchTask.toJsonObject().toString(),
                new ResponseParser(PullNewsWrapper.class),
                callback
        );
    }

    /**
     * Builds the older-page request on the same endpoint with "d" set to "1". Each id is sent only
     * when it is not negative, and the response's "data" field is parsed as a News array. Unlike
     * the newest-page request, it sends no auto_refresh or device fields.
     */
    public RequestCall requestMoreNews(boolean isVideo, long topId, long bottomId, ResponseCallback callback) {
        String cid = mChannel.getCid();
        DispatchTask dispatchTask = new DispatchTask(DispatchTask.buildHttpsUrl(
                "rec") + (isVideo?"/api/video/home_feed" : "/api/main/home_feed"));

        if (cid != null) {
            dispatchTask.put(cid, "cid");
        }
        dispatchTask.put("1", "d");
        if (topId >= 0) {
            dispatchTask.put(topId, "top_id");
        }
        if (bottomId >= 0) {
            dispatchTask.put(bottomId, "bottom_id");
        }
        AdSdkManager.getInstance();
        dispatchTask.put(AdConfigManager.getInstance().getSdkCache("feeds"), "sdk_cache");
        String Key = ArticleCacheUtil.installChannel;
        ((HashMap) dispatchTask.params).put("operator_id", Key);
        String Name = ArticleCacheUtil.lastKey;
        ((HashMap) dispatchTask.params).put("operator_name", Name);

        dispatchTask.put(AppSettings.getListNewsImgStatus(),"img_show_type");

        String url = (String) dispatchTask.url;
        String body = dispatchTask.toJsonObject().toString();
        Object defaultParser = ResponseParser.DEFAULT;
        String[] dataPath = {"data"};
        return HttpClient.post(url,
                body,
                new ResponseParser(News[].class, dataPath),
                callback
        );
    }

    /**
     * Load failures are ignored; the entry stays in mNativeAds and is released later by
     * onTrimMemory or onDestroy.
     */
    @Override
    public void onError(SspNativeAd ad,int error_code, String error_message) {

    }


    /**
     * A full notify lets the row that owns this ad bind the loaded content.
     */
    @Override
    public void onAdLoaded(SspNativeAd ad) {
        ad.ad.getPlacementId();

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdClicked(SspNativeAd ad) {
        AdClickTracker.track(ad.ad);
        ad.ad.getId();
    }

    /**
     * Runs only when the list can still scroll up, that is when it is not at the top; autoRefresh
     * then scrolls to the top and refreshes.
     */
    public void onBackpressRefresh() {
        if (mRecyclerView != null && mRecyclerView.canScrollVertically(-1)) {
            autoRefresh();
        }
    }

    /**
     * Returns true only when a refresh actually started. Online, it always scrolls to the top
     * first, but it returns false if a pull is already running. Offline, it shows the no-network
     * toast and returns false.
     */
    @Override
    public boolean autoRefresh() {
        if (mRecyclerView != null) {
            if (NetworkUtil.isConnected(getContext())) {
                mRecyclerView.scrollToPosition(0);
                if (!mRequestLast) {
                    clickRefreshButton = true;
                    GuideFunnelTracker guideFunnelTracker = GuideFunnelTracker.getInstance();
                    if (GuideStage.HOME == guideFunnelTracker.currentStage) {
                        guideFunnelTracker.reportEvent("guide_home_userpull", null);
                    }
                    ptrFrameLayout.autoRefresh();
                    return true;
                }
                return false;
            } else if (getContext() != null) {
                showToastHeader(getContext().getString(R.string.pull_net_error), false);
            }
        }
        return false;
    }



    /**
     * Gate and scheduler for automatic pulls, called from lifecycle and selection changes. It
     * needs the fragment selected and either resumed or behind the new-user guide, asks for the
     * pinned header once while online outside the video tab, and waits for the cache on feed
     * channels. With no cached items it pulls at once behind the loading view. With items whose
     * last pull is stale, it pulls after a 500 ms delay. Otherwise it only fills alliance ads.
     */
    public void tryRefresh() {
        // 简单判断
        if (!mSelected || !(mResumed || isShowingNewUserGuide())) {
            return;
        }

        boolean hasNetwork = NetworkUtil.isConnected(getContext());
        if (hasNetwork && mRequestHeadViewCall == null) {

            if (mReadSource == null || mReadSource != StatisticsAPI.ReadSource.VIDEO_TAB)
                refreshListHeadView();
        }

        // Feed pulls wait for the cache load, so a network result cannot be overwritten by an
        // older cached list arriving later. Community channels load no cache, so they do not wait.
        if (!isCacheLoaded && !mChannel.isCommunity()) {
            return;
        }

        // For example, with ten cached items and a last pull 10 minutes ago there is no pull. At
        // 31 minutes the delayed pull runs. With no items, the pull runs regardless of time.
        boolean hasCacheForChannel = mNewses != null && !mNewses.isEmpty();
        boolean pastPullTime = System.currentTimeMillis() - mLastPullTime >= NEED_PULL_TIME;

        // 初始化广告 SDK
        if (hasNetwork && pastPullTime) {
            // Every registered and disabled ad SDK is initialised whenever a stale-time pull is
            // due, before the pull starts.
            AdSdkManager.getInstance();
            AdConfigManager adConfigManager = AdConfigManager.getInstance();
            for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) adConfigManager.adSdks).entrySet()) {
                ((AdSdkBase) entry.getValue()).init();
            }
            Iterator iterator = ((LinkedList) adConfigManager.disabledAdSdks).iterator();
            while (iterator.hasNext()) {
                ((AdSdkBase) iterator.next()).init();
            }
        }

        if (hasNetwork && hasCacheForChannel){
            GuideFunnelTracker guideFunnelTracker = GuideFunnelTracker.getInstance();
            guideFunnelTracker.onHomeLoaded();
        }

        if (!hasNetwork) {
            GuideFunnelTracker guideFunnelTracker = GuideFunnelTracker.getInstance();
            if (GuideStage.HOME == guideFunnelTracker.currentStage) {
                guideFunnelTracker.reportEvent("guide_home_nonetwork", null);
            }
        }

        boolean shouldPull = hasNetwork && (!hasCacheForChannel || pastPullTime);
        // Set before either branch so a second tryRefresh inside the 500 ms delay does not
        // schedule another pull.
        if (shouldPull && !mRequestLast) {
            mRequestLast = true;
            GuideFunnelTracker guideFunnelTracker = GuideFunnelTracker.getInstance();
            if (GuideStage.HOME == guideFunnelTracker.currentStage) {
                guideFunnelTracker.reportEvent("guide_home_autopull", null);
            }
            if (!hasCacheForChannel) {
                if (ptrFrameLayout.status == 3) {
                    ptrFrameLayout.refreshComplete();
                }
                // Marks this pull as automatic; loadLast forwards it as fromAuto, and
                // handleLastNews then replaces the list instead of merging.
                autoRefresh = true;
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mChannel != null ? mChannel.getCid() : "");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mChannel != null ? mChannel.getName() : "");
                FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(bundle, "pull_refresh");
                if (!autoRefresh) {
                    // 用户主动刷新
                    Dispatcher.putBooleanPreference("key.user_have_pull", true);
                }

                showLoadingView();
                loadLast(autoRefresh);
                return;
            }
            // 延时 500ms 后在主线程回调
            TimeUnit unit = TimeUnit.MILLISECONDS;
            AdVideoPlayerHolder scheduler = ExecutorHolder.executorB;
            RxDefaults.requireNonNull(unit, "unit is null");
            RxDefaults.requireNonNull(scheduler, "scheduler is null");
            AvatarUploadChain timer = new DelayCompletable(Math.max(500L, 0L), scheduler).deliverOn(MainScheduler.get());
            // When the delay completes, helper code 0 continues the pull; helper code 8 sits in
            // the subscriber's second slot. The subscription is kept in disposables so
            // onDestroyView can cancel a pending pull.
            NewsFragmentHelper onComplete = new NewsFragmentHelper(this, 0);
            NewsFragmentHelper onError = new NewsFragmentHelper(this, 8);
            AppBridgeHandler onSubscribe = RxDefaults.EMPTY_CONSUMER;
            ChannelSubscriber subscriber = new ChannelSubscriber(onSubscribe, onError, () -> onComplete.accept(null));
            timer.subscribe(subscriber);
            disposables.add(subscriber);
            return;
        }
        // 加载联盟广告
        loadAllianceAds();
    }

    /**
     * Opens the not-interested dialog; its BaseHolder listener is bound to this content id and
     * dialog.
     */
    final void showNoInteresetWindow(View view, long contentId) {

        NoInterestDialog dialog = new NoInterestDialog(getActivity());
        dialog.listener = new BaseHolder(this, contentId, dialog, 0);
        dialog.show();
    }

    /**
     * Computes the set of list positions whose divider is hidden. In a video channel only rows
     * backed by an advert keep a divider; rows with no data index are hidden too. Elsewhere the
     * loading row, the last-read row and the row before each are hidden, plus the rows tied to
     * boutique items. The adapter offset for boutique items depends on whether the item comes
     * before or after the read marker.
     */
    private void setDisabledDividers() {

        if (mChannel.isVideo()) {
            Set<Integer> disableds = new HashSet<Integer>();

            int itemCount = mLinearLayoutManager.getItemCount();
            for (int i = 0; i < itemCount; i++) {

                // The layout position is shifted by one before it is mapped to a data index.
                int itemType = mAdapter.newsDataPos(i + 1);

                if (itemType < 0 || itemType >= mNewses.size()) {
                    disableds.add(i);
                }
                else {
                    News news = mNewses.get(itemType);
                    if (!news.isAdvert()) {
                        disableds.add(i);
                    }
                }
            }
            mRecyclerView.setDisablePostions(disableds);
            return;
        }

        Set<Integer> disableds = new HashSet<Integer>();

        int loadPos = mAdapter.viewPosForLoading();
        if (loadPos >= 0) {
            disableds.add(loadPos);
            if (loadPos > 0) {
                disableds.add(loadPos - 1);
            }
        }

        int lastReadPos = mAdapter.viewPosForRead();
        if (lastReadPos >= 0) {
            disableds.add(lastReadPos);
            if (lastReadPos > 0) {
                disableds.add(lastReadPos - 1);
            }
        }

        int i = mAdapter.viewPosForHeader();
        // For example, with viewPosForHeader() 0 and lastReadPos 3, a boutique item at data index
        // 1 hides position 1, while one at index 5 hides position 6, one step further because of
        // the marker row.
        for (int n = 0; n < mNewses.size(); n++) {

            if (mNewses.get(n).getBoutique() != null) {
                if (lastReadPos < 0 || n < lastReadPos) {
                    disableds.add(n - 1 + i + 1);
                } else if (lastReadPos > 0 && n >= lastReadPos) {
                    disableds.add(n + i + 1);
                }
            }
        }

        mRecyclerView.setDisablePostions(disableds);
    }

    /**
     * Merges a newest-page response. An automatic pull first reports unseen items and empties the
     * list. Ad assets are preloaded, duplicates and pinned items are dropped, valid new items go
     * to the front in response order, and the read marker is set to the first item that was
     * already there. The deferred article, adapter state, toast text, pull time and empty or error
     * view are updated at the end.
     */
    final void handleLastNews(News[] response, boolean fromAuto) {

        if (fromAuto) {
            // Reports items never shown before the list is cleared, so they are counted as not
            // impressed.
            reportUnImpNews(mNewses, null);
            mNewses.clear();
            mLastReadPosition = -1;
        }

        for (News news: response) {
            AdvertData advert = news.getAdvert();
            if (advert!=null && advert instanceof SspAdvert) {

                AssetLoader.preload(NewsApplication.getInstance(), (SspAdvert)advert);
            }

            AdHelper.prepareAd(news);
        }


        HashSet<Long> cids = new HashSet<>();
        for (News news: response) {
            cids.add(news.getContentId());
        }

        // 删除重复
        for (int i = mNewses.size() - 1; i >= 0 ; i--) {
            News news = mNewses.get(i);
            if (news.isNews() && (cids.contains(news.getContentId()) || news.isPin())) {
                mNewses.remove(i);
                continue;
            }

            // Index 40 and beyond, counted after duplicate removal, is dropped only if never
            // shown, and each dropped item is reported.
            if ( i > 39 && !news.isImp()) { // 超过40条的进行删除
                mNewses.remove(i);
                reportUnImpNews(null, news);
            }
        }

        // Count of old items kept, measured before any insert; the number of new items added is
        // computed from it later.
        int size = mNewses.size();
        boolean hast = false;
        ArrayList<String> urls = null;
        int insertPos = 0;
        for (int i = 0; i < response.length; i++) {
            News news = response[i];
            if (!news.isStructAvalid()) {
                reportUnImpNews(null, news);
                news.toString();
                continue;
            }

            // insertPos moves past each inserted item, so the response keeps its order at the
            // head. For example, [A, B] with response [X, Y] becomes [X, Y, A, B]; a skipped
            // invalid item does not move insertPos.
            mNewses.add(insertPos, news);
            insertPos++;

            if (news.getAdvert() != null && news.getAdvert() instanceof SspAdvert) {

                // 有效数据进行广告统计
                AdvertData advert = news.getAdvert();
                // Each valid SSP advert is reported as a fill. Its landing URL is collected for
                // prefetch only when the link has open type 0 and an http or https scheme.
                SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(advert);
                SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true,0,null,0);
                StatsDispatcher.reportNow(new StatEvent[]{new SspAdFillStat(new SspAdStat.AdAllInfo(null,orderInfo, resultInfo))});

                if (advert.getAdObject() != null && advert.getAdObject().getLink() != null && !TextUtils.isEmpty(advert.getAdObject().getLink().getUrl())) {

                    String url = advert.getAdObject().getLink().getUrl();

                    if (advert.getAdObject().getLink().getOpenType() == 0) {
                        if(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                            if (urls == null)
                                urls = new ArrayList<>();
                            urls.add(advert.getAdObject().getLink().getUrl());
                        }
                    }
                }
            }

            hast = true;
        }

        // The URL list is null when no advert qualified.
        CustomTabsController.getInstance(getContext()).mayLaunchUrls(getContext(), urls);

        loadAllianceAds();
        loadSSPLinkInfo();
        loadVastData();
        int finalSize = mNewses.size();
        // Number of items added in front, which is also the index of the first old item. For
        // example, ten old items plus eight new ones give 18 and a marker at index 8. When the
        // list was empty before, the count equals the size, so no marker is set.
        int lastReadPosition = finalSize - size;
        if (lastReadPosition > 0 && finalSize > 0 && lastReadPosition < finalSize) {
            mLastReadPosition = lastReadPosition;
        }

        if (mDeferredArticle != null) {
            // If the pulled list already holds the deferred article at index 1, nothing is
            // inserted and the article stays pending. Otherwise it goes in at index 1, or at the
            // end of a shorter list, and the marker moves down one place.
            if (mNewses.size() >= 2  && mNewses.get(DEFERRED_ARTICLE_POSITION).getContentId() == mDeferredArticle.getContentId()) {
                // do nothing ...

            } else {
                int toAddPos = Math.min(DEFERRED_ARTICLE_POSITION, mNewses.size());
                mNewses.add(toAddPos, mDeferredArticle);
                mDeferredArticle = null;
                mLastReadPosition = mLastReadPosition + 1;
                StatusBarUtils.logEvent2(DeferredArticleEvent.SHOW_LIST);
            }
        }


        mNewses.size();

        Dispatcher.putIntPreference(CHANNEL_READ_POSITION + mChannel.getCid(), mLastReadPosition);
        // The adapter gets the marker only when a previous pull has finished, because
        // mLastPullTime is updated only at the end of this method.
        if (mLastReadPosition < mNewses.size() && mLastPullTime > 0) {
            mAdapter.setLastReadTime(mLastPullTime);
            mAdapter.setLastReadPosition(mLastReadPosition);
        }

        setDisabledDividers();

        if (hast) {
            newsDataChangeCallback();
        }

        mAdapter.notifyDataSetChanged();

        if (mNewses.size() > 0) {
            mLoadListViewProxy.showTapToLoad();
        }

        // Zero or fewer added items selects the empty-pull message; otherwise the message carries
        // the count.
        int pullCount = lastReadPosition;
        if (pullCount > 0) {
            mToastText = getResources().getString(R.string.pull_count, pullCount);
        } else {
            mToastText = getResources().getString(R.string.pull_empty);
        }

        ptrFrameLayout.refreshComplete();

        mLastPullTime = System.currentTimeMillis();

        if (mNewses.size() > 0) {
            hideErrorView();
            GuideFunnelTracker.getInstance().onHomeLoaded();
        } else {
            showEmptyView();
            GuideFunnelTracker.getInstance().onHomeLoadError(NetworkErrorType.EMPTY);
        }
    }

    /**
     * Accepts either a list or a single item, or both. Only items that were never shown and are
     * not adverts are reported, all with the LIST read source; a list with nothing to report sends
     * no event.
     */
    private void reportUnImpNews(List<News> newses, News news) {
        if (newses != null && newses.size() > 0) {
            ArrayList<NewsUnImpStat> unImps = new ArrayList<>();
            for (News n : newses) {
                if (!n.isImp() && !n.isAdvert()) {
                    unImps.add(new NewsUnImpStat(StatisticsAPI.ReadSource.LIST, n));
                }
            }

            if (unImps.size() > 0) {
                StatsDispatcher.report(unImps.toArray(new StatEvent[unImps.size()]));
            }
        }

        if (news != null && !news.isImp() && !news.isAdvert()) {
            StatsDispatcher.report(new StatEvent[]{new NewsUnImpStat(StatisticsAPI.ReadSource.LIST, news)});
        }
    }

    /**
     * Appends an older page. Valid items are added at the end, SSP adverts are counted and their
     * http links prefetched, and ad, link and VAST state are refreshed. Only the new range is
     * notified, based on the adapter's item count before and after the append, so the rows above
     * are not rebound.
     */
    final void handleMoreNews(News[] response) {

        for (News news: response) {
            AdvertData advert = news.getAdvert();
            if (advert!=null && advert instanceof SspAdvert)
                AssetLoader.preload(NewsApplication.getInstance(), (SspAdvert) advert);
        }


        int startInsertedPosition = mAdapter.getItemCount();
        ArrayList<String> urls = null;

        boolean hast = false;
        for (int i = 0; i < response.length; i++) {
            News news = response[i];
            if (!news.isStructAvalid()) {
                reportUnImpNews(null, news);
                continue;
            }

            mNewses.add(news);

            if (news.getAdvert() != null && news.getAdvert() instanceof SspAdvert) {

                // 有效数据进行广告统计
                AdvertData advert = news.getAdvert();
                SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(advert);
                SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true,0,null,0);
                StatsDispatcher.reportNow(new StatEvent[]{new SspAdFillStat(new SspAdStat.AdAllInfo(null,orderInfo, resultInfo))});

                if (advert.getAdObject() != null && advert.getAdObject().getLink() != null && !TextUtils.isEmpty(advert.getAdObject().getLink().getUrl())) {

                    String url = advert.getAdObject().getLink().getUrl();
                    if (advert.getAdObject().getLink().getOpenType() == 0) {
                        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                            if (urls == null)
                                urls = new ArrayList<>();
                            urls.add(advert.getAdObject().getLink().getUrl());
                        }
                    }

                }

            }

            hast = true;
        }

        CustomTabsController.getInstance(getContext()).mayLaunchUrls(getContext(), urls);

        mNewses.size();
        if (mLastReadPosition < mNewses.size()) {
            mAdapter.setLastReadPosition(mLastReadPosition);
        }
        setDisabledDividers();
        loadAllianceAds();
        loadSSPLinkInfo();
        loadVastData();


        int endInsertedPosition = mAdapter.getItemCount();

        if (hast) {
            newsDataChangeCallback();
        }

        // Durations are set to zero so appended rows appear without animation; removeItem sets
        // non-zero durations again for its own removal.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        animator.setAddDuration(0);
        animator.setChangeDuration(0);
        animator.setMoveDuration(0);
        mAdapter.notifyItemRangeInserted(startInsertedPosition, endInsertedPosition - startInsertedPosition);
        mLoadListViewProxy.showTapToLoad();
        if (mNewses.size() > 0) {
            mLoadListViewProxy.ensureTapState();
        }

    }

    /**
     * Sizes the VAST player at full screen width with a 1.79 width-to-height ratio; for example,
     * 1080 px wide gives 1080 / 1.79 ≈ 603 px high. It then starts loading the VAST tag of every
     * VAST video advert in the list, scanning the whole list on each call.
     */
    private void loadVastData() {
        float deviceW = getResources().getDisplayMetrics().widthPixels;
        double deviceH = deviceW / 1.79;
        TypedHolder typedHolder = TypedHolder.getInstance();
        typedHolder.width = (int) deviceW;
        typedHolder.height = (int) deviceH;

        for (News ne : mNewses) {
                if (ne.getAdvert() instanceof SspAdvert) {
                    SspAdvert ad = (SspAdvert) ne.getAdvert();
                    if (ad.getAdObject() instanceof FlowVastVideoAdObject) {
                        FlowVastVideoAdObject vastVideoAdObject = (FlowVastVideoAdObject) ad.getAdObject();
                        if (vastVideoAdObject.getVast() != null) {
                            vastVideoAdObject.getVast().getVasttag();
                            TypedHolder.getInstance().loadVast(vastVideoAdObject.getVast().getVasttag(), null);
                        }
                    }
                }
        }
    }

    /**
     * For each alliance advert in the list that has no native ad yet, it asks for one and stores
     * it under the item's unique id, with this fragment as listener. Items that already have an
     * entry are skipped, so repeated calls do not reload them. The iterator's remove is used for
     * the removal below, so the list can change while it is being walked.
     */
    private void loadAllianceAds() {

        Iterator<News> iterator = mNewses.iterator();
        while (iterator.hasNext()) {
            News news = iterator.next();
            AdvertData advert = news.getAdvert();
            if (news.getAdvert() == null || !(advert instanceof AllianceAdvert)) {
                continue;
            }

            String placementId = news.getUniqueId();
            if (mNativeAds.containsKey(placementId)) {
                continue;
            }

            SspNativeAd ad = AdHelper.fillAllianceAd(news, true);
            if (ad != null) {
                ad.listener = this;
                mNativeAds.put(placementId, ad);
            } else {
                if (AdHelper.fillStructSpareAd(news, true) == null) {
                    // 备用广告也没有填充到, 删除该条广告
                    iterator.remove();
                }
            }
        }
    }

    // 汇总广告落地页版本
    private void loadSSPLinkInfo() {

        // Keeps the highest landing-page version for each creative id, ignoring empty ids and
        // version 0. For example, versions 3 and then 5 for id "a" store 5, and 5 then 3 also keep
        // 5.
        HashMap<String, Long> map = new HashMap<>();
        for (int i = 0; i < mNewses.size(); i++) {
            AdvertData advert = mNewses.get(i).getAdvert();
            if (advert instanceof SspAdvert) {

                SspAdvert sspAdvert = (SspAdvert) advert;
                long version = sspAdvert.getLandingPageVersion();
                String crid = sspAdvert.getCrid();

                if (!TextUtils.isEmpty(crid) && version != 0) {
                    if (map.containsKey(crid)) { // 对于相同的创意,取最大的版本号
                        long oldVersion = map.get(crid);
                        if (oldVersion > version) {
                            continue;
                        }
                    }
                    map.put(crid, version);
                }
            }
        }

        FeatureFlags.updateLandingPageVersions(map);
    }

    /**
     * The loading overlay is inflated on first use into the pull-to-refresh layout's parent,
     * filling it. hideLoadingView removes it and drops the reference, so each later show inflates
     * a new one.
     */
    public void showLoadingView() {
        mLoadListViewProxy.hideFooter();
        hideErrorView();
        if (mLoadingView == null) {
            ViewGroup parent = (ViewGroup) ptrFrameLayout.getParent();
            mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_request_loading, parent, false);
            parent.addView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            ViewParent parent = mLoadingView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(mLoadingView);
            }
            mLoadingView = null;
        }
    }

    /**
     * Reuses the error layout as an empty state: empty icon and message, settings button hidden
     * and both click listeners cleared. It shares mErrorView with showErrorView, so whichever is
     * called last decides the content.
     */
    public void showEmptyView() {
        mLoadListViewProxy.hideFooter();
        if (mErrorView == null) {
            // ptrFrameLayout is passed only so the inflater can build layout params; the view is
            // added to the layout's parent instead.
            mErrorView = LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_request_error, ptrFrameLayout, false);
            mErrorView.setVisibility(View.GONE);
            ((ViewGroup)ptrFrameLayout.getParent()).addView(mErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ((ImageView)mErrorView.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.ic_news_empty);
        ((TextView)mErrorView.findViewById(R.id.tv_message)).setText(R.string.history_empty_msg);
        mErrorView.findViewById(R.id.btn_net_setting).setVisibility(View.GONE);
        mErrorView.findViewById(R.id.btn_retry).setOnClickListener(null);
        mErrorView.findViewById(R.id.btn_net_setting).setOnClickListener(null);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the network-error state with the retry button (listener code 0) and the
     * network-settings button (code 1). The footer is hidden first so it does not show under the
     * overlay.
     */
    public void showErrorView() {
        mLoadListViewProxy.hideFooter();
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_request_error, ptrFrameLayout, false);
            mErrorView.setVisibility(View.GONE);
            ((ViewGroup)ptrFrameLayout.getParent()).addView(mErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mErrorView.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
        ((TextView)mErrorView.findViewById(R.id.tv_message)).setText(R.string.str_news_error_text);
        mErrorView.findViewById(R.id.btn_net_setting).setVisibility(View.VISIBLE);
        mErrorView.findViewById(R.id.btn_retry).setOnClickListener(new ErrorViewClickListener(this, 0));
        mErrorView.findViewById(R.id.btn_net_setting).setOnClickListener(new ErrorViewClickListener(this, 1));
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the overlay from its parent and drops the reference, so the next show inflates a
     * fresh view.
     */
    public void hideErrorView() {
        if (mErrorView != null) {
            ViewParent parent = mErrorView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(mErrorView);
            }
            mErrorView = null;
        }
    }

    /**
     * Wires item clicks, load-more (helper code 7) and ad impression tracking on scroll.
     */
    private void setListener() {
        mAdapter.setOnItemClickListener(new NewsChannelView(this));
        mLoadListViewProxy.loadListener = new NewsFragmentHelper(this, 7);
        mRecyclerView.addOnScrollListener(new AdImpListener(this));
    }

    /**
     * Empty hook for subclasses.
     */
    public void onRemoteConfigChanged() {

    }

    /**
     * Returns the position, in NewsAdapter's index space, of the visible row showing this content
     * id, or -1. When the outer adapter's first row has type 111, the scan starts one earlier,
     * because the visible positions come from the outer adapter. Callers that need a RecyclerView
     * position add one back when that first row exists.
     */
    public int findArticleViewPosition(long contentId) {

        int firstVisibleItemPosition = getFirstVisibleItemPosition();
        int lastVisibleItemPosition = getLastVisibleItemPosition();

        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return -1;
        }

        if (mRecyclerAdapter.getItemViewType(0) == 111) {
            firstVisibleItemPosition--;
        }

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {

            int itemViewType = mAdapter.getItemViewType(i);

            if (itemViewType < 0) {
                continue;
            }

            int newsDataPos = mAdapter.newsDataPos(i);
            if (newsDataPos < 0 || newsDataPos >= mNewses.size()) {
                continue;
            }

            News news = mNewses.get(newsDataPos);
            if (news.getContentId() == contentId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes a visible item by content id and returns it, or returns null when the item is not on
     * screen. A read marker below the removed item moves up one, for example from 8 to 7 when
     * index 3 is removed. The visible rows from the removed one down are rebound so their dividers
     * follow the new dividers set.
     */
    final News removeItem(long contentId) {
        int viewPosition = findArticleViewPosition(contentId);
        int newsDataPos = mAdapter.newsDataPos(viewPosition);
        boolean hasHeader = mRecyclerAdapter.getItemViewType(0) == 111;
        if (newsDataPos >= 0 && newsDataPos < mNewses.size()) {
            News news = mNewses.remove(newsDataPos);
            if (mLastReadPosition > newsDataPos) {
                mLastReadPosition = mLastReadPosition - 1;
                mAdapter.setLastReadPosition(mLastReadPosition);
                setDisabledDividers();
            } else if (news.getBoutique() != null) {
                setDisabledDividers();
            }
            // Shifts back from NewsAdapter's index space to the outer adapter's position before
            // notifying.
            if (hasHeader) {
                viewPosition++;
            }
            newsDataChangeCallback();
            RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
            animator.setAddDuration(120);
            animator.setChangeDuration(250);
            animator.setMoveDuration(250);
            mAdapter.notifyItemRemoved(viewPosition);
            int lastVisibleItemPosition = getLastVisibleItemPosition();
            if (lastVisibleItemPosition > 0) {
                mAdapter.notifyItemRangeChanged(viewPosition, lastVisibleItemPosition - viewPosition + 1);
            }
            return news;
        }
        return null;
    }

    /**
     * Removes every item whose content id is in the array, walking backward, and notifies only
     * when something was removed. mAdapter may be null before the view exists, in which case the
     * list changes without a notify.
     */
    public void deleteArticles(long[] contentIds) {
        if (mNewses != null) {
            HashSet<Long> ids = new HashSet<>();
            boolean removed = false;
            for (long id : contentIds) {
                ids.add(id);
            }
            for (int i = mNewses.size() - 1; i >= 0; i--) {
                if (ids.contains(mNewses.get(i).getContentId())) {
                    if (mChannel != null) {
                        mChannel.getCid();
                    }
                    mNewses.remove(i);
                    removed = true;
                }
            }
            if (removed && mAdapter != null) {
                newsDataChangeCallback();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A boutique result sets the unread count on every item that belongs to the same boutique. A
     * feeds-video result removes the first item with the returned content id. Every request code
     * is then forwarded to the share callback manager when one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_BOUTIQUE_NEWS) {
            if (resultCode == Activity.RESULT_OK) {
                News.NewsBoutique newsBoutique = (News.NewsBoutique) data.getParcelableExtra("extra.news_boutique");
                int unreadCount = data.getIntExtra("extra.unread_count", 0);
                if (newsBoutique != null) {
                    for (News news : mNewses) {
                        News.NewsBoutique boutique = news.getBoutique();
                        if (boutique != null && boutique.getId() == newsBoutique.getId()) {
                            boutique.setUnread(unreadCount);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == RQ_FEEDS_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            long contentId = data.getLongExtra("extra.content_id", 0L);
            for (int i = 0; i < mNewses.size(); i++) {
                if (contentId == mNewses.get(i).getContentId()) {
                    mNewses.remove(i);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (mShareCallbackManager != null) {
            ((FacebookShareCallbackManager) mShareCallbackManager).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Feed-style videos open the video feeds screen for a result. Other videos play inline when
     * their row is on screen as a VideoViewHolder: other inline videos are removed, play and click
     * stats are reported, and the item is marked read; if the row is already playing nothing
     * happens. Everything else goes to onNewsClicked.
     */
    public void onCoverClicked(News news, boolean fromComment) {

            if (news.isVideo() && news.getVideoDesc() != null && News.VideoDesc.Action.FEEDS == news.getVideoDesc().getAction()) {
                Intent startIntent = VideoFeedsActivity.createIntent(getContext(), news, mReadSource.paramValue, mChannel);
                startActivityForResult(startIntent, RQ_FEEDS_VIDEO);
                return;
            }

            if (news.isVideo()) {

                int viewPosition = findArticleViewPosition(news.getContentId());
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(viewPosition);
                if (viewHolder instanceof VideoViewHolder) {
                    VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                    if (!videoViewHolder.hasVideoView()) {
                        removeItemsVideoView(videoViewHolder);
                        videoViewHolder.showVideoView(news, mChannel, mReadSource);
                        StatsDispatcher.report(new StatEvent[]{new FeedsActionEvent(mChannel.getIntCid(), news, FeedsActionEvent.Action.PLAY)});
                        NewsApplication.getInstance().incNewsReadCount();
                        String cid = null;
                        if (mChannel != null) {
                            cid = mChannel.getCid();
                        }
                        ArticleClickStat.ArticleClickInfo info = new ArticleClickStat.ArticleClickInfo(cid, null,
                                news.getContentId(), news.getAlg(), news.getSessionId(), mReadSource.paramValue);
                        StatsDispatcher.report(new StatEvent[]{new ArticleClickStat(info)});


                        news.setRead(true);
                        GuideFunnelTracker.getInstance().onUserReadArticle();

                    }
                    return;
                }
            }

        onNewsClicked(news, fromComment);
    }

    /**
     * Stops inline video, then routes the click. SSP adverts open their link, and any other advert
     * does nothing. Boutique rows, comment clicks on funny images, advert descriptions and plain
     * articles each open their own screen. For image item types it looks up the row's picture view
     * and first image URL, by the layout manager's view type, and passes them to openArticle
     * unless the click came from comments.
     */
    public void onNewsClicked(News news, boolean fromComment) {
        removeItemsVideoView(null);

        String url = null;
        View sdvPic = null;
        if(news.getAdvert()!=null) {
            if (news.getAdvert() instanceof SspAdvert) {
                SspAdvert sspAdvert = (SspAdvert)news.getAdvert();
                AdObject.AdLink adLink = sspAdvert.getAdObject().getLink();
                AdEventHelper.openAdLink(getActivity(), new SspLinkSources(0,sspAdvert.getCrid(),adLink.isAnalytic()),null, adLink.getUrl(),adLink.isTrusted());


            }
            return;
        }
        //单个数据
        if (News.ItemType.HORIZONTAL_SLIDING_NEWS == news.getItemType()
                && news.getSpecial_column() != null) {


            startActivity(BoutiqueNewsActivity.createIntent(getActivity(), news.getBoutique()));
            return;
        }

        if (News.ItemType.FUNNY_IMG == news.getItemType() && fromComment) {
            Intent startIntent = CommentListActivity.createIntent(getContext(), news.getContentType(), news);
            startActivity(startIntent);
            return;
        }

        if (News.ItemType.SMALL_IMG == news.getItemType()
                || News.ItemType.SMALL_ALBUM == news.getItemType()
                || News.ItemType.BIG_ALBUM == news.getItemType()
                || News.ItemType.FUNNY_IMG == news.getItemType()) {


            // find article view
            View articleView = null;

            int viewPosition = findArticleViewPosition(news.getContentId());
            // Converts the NewsAdapter index from findArticleViewPosition into a layout position
            // when the outer adapter has a first row of type 111.
            if (mRecyclerAdapter.getItemViewType(0) == 111) {
                viewPosition = viewPosition + 1;
            }
            articleView = mLinearLayoutManager.findViewByPosition(viewPosition);

            if (articleView != null) {

                int itemViewType = mLinearLayoutManager.getItemViewType(articleView);
                if (itemViewType == 0) {
                    sdvPic = articleView.findViewById(R.id.sdv_s_pic);
                    if (!com.facebook.imageutils.ArrayHelpers.֏(news.getImgList())) {
                        url = news.getImgList()[0];
                    }
                } else if (itemViewType == 1) {
                    sdvPic = articleView.findViewById(R.id.sdv_s_pics0);
                    if (!com.facebook.imageutils.ArrayHelpers.֏(news.getImgList())) {
                        url = news.getImgList()[0];
                    }
                } else if (itemViewType == 2 || itemViewType == 16) {
                    sdvPic = articleView.findViewById(R.id.sdv_b_pic);
                    if (!com.facebook.imageutils.ArrayHelpers.֏(news.getImgList())) {
                        url = news.getImgList()[0];
                    } else if (!com.facebook.imageutils.ArrayHelpers.֏(news.getPics()) && news.getPics()[0].getLarge() != null) {
                        url = news.getPics()[0].getLarge().getUrl();
                    }
                }
            }
        }

        if (news.getContentId() == mDeferredArticleContentId) {
            StatusBarUtils.logEvent2(DeferredArticleEvent.CLICK_LIST);
        }

        if (news.getAdvertDesc() != null && news.getItemType() != News.ItemType.VIDEO) {
            AdEventHelper.openAdvertDesc(news, mChannel.getCid(), AdvertReadSource.LIST);
            return;
        }

        if (fromComment) {
            AdEventHelper.openArticle(getActivity(), news, mChannel, mReadSource, true, null, null);
        }
        else {
            AdEventHelper.openArticle(getActivity(), news, mChannel, mReadSource, false, sdvPic, url);
        }
    }


    /**
     * Opens the short-video player with the whole array and reports the click using the first
     * item's ids. Nothing happens when there is no activity or the array is empty.
     */
    public void onShortVideoClicked(News[] news) {

        Activity activity = getActivity();
        Channel channel = mChannel;
        StatisticsAPI.ReadSource readSource = mReadSource;
        int selectIndex = news.length;

        if (activity != null && news.length > 0) {
            NewsApplication.getInstance().incNewsReadCount();
            String cid = null;
            if (channel != null) {
                cid = channel.getCid();
            }

            ArticleClickStat.ArticleClickInfo info = new ArticleClickStat.ArticleClickInfo(cid, null,
                    news[0].getContentId(), news[0].getAlg(), news[0].getSessionId(), readSource.paramValue);
            StatsDispatcher.report(new StatEvent[]{new ArticleClickStat(info)});

            GuideFunnelTracker.getInstance().onUserReadArticle();
            activity.startActivity(ShortVideoPlayActivity.createIntent(activity, news, channel));
        }
    }

    /**
     * A smooth scroll from far down first jumps to row 10, so the animation covers at most ten
     * rows; for example, from row 200 it jumps to 10 and then glides to 0.
     */
    public void onTop(boolean smooth) {
        if (mRecyclerView != null) {
            if (smooth) {
                if (getFirstVisibleItemPosition() > 10) {
                    mRecyclerView.scrollToPosition(10);
                }
                mRecyclerView.smoothScrollToPosition(0);
                return;
            }
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Pushes the current font scale to the adapter; onResume calls it so a scale changed elsewhere
     * shows up on return.
     */
    public void refreshTextFont() {
        getActivity().getApplicationContext();
        float fontScale = AdEventHelper.getFontScale();
        mAdapter.setFontScale(fontScale);
    }

    /**
     * Walks the visible layout positions and removes the video view from every VideoViewHolder
     * except exclude; null removes them all. Nothing happens when the positions are unavailable.
     */
    public void removeItemsVideoView(RecyclerView.ViewHolder exclude) {

        int firstVisibleItemPosition = getFirstVisibleItemPosition();
        int lastVisibleItemPosition = getLastVisibleItemPosition();

        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return;
        }

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                if (videoViewHolder != exclude) {
                    videoViewHolder.removeVideoView();
                }
            }
        }
    }

    /**
     * Same walk as removeItemsVideoView, pausing instead of removing; onVisibleChanged uses it
     * when only the fragment was paused.
     */
    public void pauseItemsVideoView(RecyclerView.ViewHolder exclude) {
        int firstVisibleItemPosition = getFirstVisibleItemPosition();
        int lastVisibleItemPosition = getLastVisibleItemPosition();

        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return;
        }

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                if (videoViewHolder != exclude) {
                    videoViewHolder.pauseVideoView();
                }
            }
        }
    }

    /**
     * Same walk, resuming playback in each visible video row except exclude.
     */
    public void resumeItemsVideoView(RecyclerView.ViewHolder exclude) {
        int firstVisibleItemPosition = getFirstVisibleItemPosition();
        int lastVisibleItemPosition = getLastVisibleItemPosition();

        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return;
        }

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                if (videoViewHolder != exclude) {
                    videoViewHolder.resumeVideoView();
                }
            }
        }
    }

    /**
     * Drops items more than twenty data positions past the last visible one; for example, with
     * last visible data index 15 and a list of 50, indices 35 to 49 are removed. A marker at or
     * below the last visible item is cleared. Native ads whose item is gone are released, missing
     * ones are refilled, and the view pools are emptied.
     */
    public void onTrimMemory(int trimLevel) {
        // release imgs
        int lastVisibleItemPosition = getLastVisibleItemPosition();
        if (lastVisibleItemPosition < 0) {
            return;
        }
        int lastNewsDataPos = mAdapter.newsDataPos(lastVisibleItemPosition);
        int removeBegin = lastNewsDataPos + 20;
        if (removeBegin >= 0 && removeBegin < mNewses.size()) {

            String.format("remove newses: [%d - %d]", removeBegin, mNewses.size() - 1);

            boolean remove = false;
            for (int index = mNewses.size() - 1; index >= removeBegin; index--) {
                mNewses.remove(index);
                remove = true;
            }
            // The marker is reset whenever it is at or past the last visible data index, even if
            // trimming did not reach it.
            if (mLastReadPosition >= lastNewsDataPos) {
                mLastReadPosition = -1;
                mAdapter.setLastReadPosition(mLastReadPosition);
                setDisabledDividers();
            }


            if (remove) {
                newsDataChangeCallback();
            }

            mAdapter.notifyDataSetChanged();
        }

        // remove invalid ad info
        HashSet<String> validAdPlacementIds = new HashSet<>();
        for (News news : mNewses) {
            if (news.isAllianceAdvert()) {
                validAdPlacementIds.add(news.getUniqueId());
            }
        }
        String[] keys = mNativeAds.keySet().toArray(new String[mNativeAds.keySet().size()]);
        for (String key : keys) {
            if (!validAdPlacementIds.contains(key)) {

                SspNativeAd sspNativeAd = mNativeAds.get(key);
                sspNativeAd.ad.getPlacementId();
                sspNativeAd.release();
                mNativeAds.remove(key);
            }
        }
        loadAllianceAds();

        mRecycledViewPool.clear();
        mAdapter.trimViewPool();
    }

    /**
     * Opens the image viewer at imgIndex. Nothing happens when the item is not found from the
     * visible area down.
     */
    final void toImageActivity(long contentId, int imgIndex) {

        News news = findContentById(contentId);
        if(null == news)
            return ;
        startActivity(ImageViewActivity.createIntent(getActivity(),
                mChannel,
                news,
                news.getImgList(),
                imgIndex));
    }

    /**
     * Same visible scan as findArticleViewPosition, but it matches on each BaseNewsViewHolder's
     * own content id and returns that row's item view, or null.
     */
    private View findArticleView(long docId) {

        int firstVisibleItemPosition = getFirstVisibleItemPosition();
        int lastVisibleItemPosition = getLastVisibleItemPosition();

        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return null;
        }

        if (mRecyclerAdapter.getItemViewType(0) == 111) {
            firstVisibleItemPosition--;
        }

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {

            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(i);
            if (!(viewHolder instanceof BaseNewsViewHolder)) {
                continue;
            }
            BaseNewsViewHolder abstractViewHolder = (BaseNewsViewHolder) viewHolder;
            if (abstractViewHolder.getContentId() == docId) {
                return abstractViewHolder.itemView;
            }
        }
        return null;
    }

    /**
     * Refreshes the social counters and icons on the first visible row that shows this item; rows
     * off screen are rebound later by the adapter.
     */
    public final void changeArticleViewHolder(News news) {
        int firstVisibleItemPosition = getFirstVisibleItemPosition();
        int lastVisibleItemPosition = getLastVisibleItemPosition();

        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return;
        }

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {

            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(i);
            if (!(viewHolder instanceof BaseNewsViewHolder)) {
                continue;
            }

            BaseNewsViewHolder abstractViewHolder = (BaseNewsViewHolder) viewHolder;
            if (abstractViewHolder.getContentId() == news.getContentId()) {
                abstractViewHolder.refreshSocialUI(news);
                return;
            }
        }
    }

    /**
     * Searches from the data index of the row just above the first visible one down to the end of
     * the list. For example, if the first visible row maps to index 10, the search covers roughly
     * index 9 onward, so items further up are not found and null is returned.
     */
    final News findContentById(long contentId) {

        int firstVisibleItemPosition = getFirstVisibleItemPosition();

        // 加多1个刷新栏
        int newsDataPos = mAdapter.newsDataPos(firstVisibleItemPosition - 1);
        if (newsDataPos < 0) {
            newsDataPos = 0;
        }
        for (int i = newsDataPos; i < mNewses.size(); i++) {
            News _news = mNewses.get(i);
            if (_news.getContentId() == contentId) {
                return _news;
            }
        }
        return null;
    }

    /**
     * Returns false, which leaves the sticky event in place, when the root is missing or the
     * event's cid does not match this channel. A null cid with event cid 0 matches, and so does
     * cid "0" with event cid 0. The banner view is built on first use at the top of the root
     * layout. An image URL selects the picture banner; otherwise the URL selects a web banner.
     */
    private boolean processEvent(PinBannerEvent event) {

        if (rootView == null || (!TextUtils.isEmpty(getCid()) || event.getCid() != 0)
                && !TextUtils.equals(getCid(), String.valueOf(event.getCid()))) {
            return false;
        }
        if (mPinBannerLayout == null) {

            Context context = getContext();
            PinBannerView pinBannerView = new PinBannerView(context);
            View.inflate(context, R.layout.layout_banner, pinBannerView);
            pinBannerView.imageView = (SimpleDraweeView) pinBannerView.findViewById(R.id.drawee_banner);
            mPinBannerLayout = pinBannerView;
            pinBannerView.setOnPinBannerListener(new NewsFragmentHelper(this, 12));
            rootView.addView(mPinBannerLayout, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        PinBannerView pinBannerLayout = mPinBannerLayout;
        boolean show = PinBannerEvent.ACTION_SHOW.equals(event.getAction());
        // Default width-to-height ratio; with no positive aspect in the event, a 1080 px wide
        // banner is 360 px high.
        float wRatio = 3.0F;
        if (!TextUtils.isEmpty(event.getImgUrl())) {
            float aspect = event.getAspect();
            String imgUrl = event.getImgUrl();
            String link = event.getLink();
            boolean autoClose = event.isAutoClose();
            if (pinBannerLayout.getView() != null) {
                SimpleDraweeView bannerView = pinBannerLayout.imageView;
                // Acts only when the banner is not already in the requested state: show needs it
                // not visible, hide needs it not gone. Otherwise it falls through and still
                // reports the event as handled.
                if (bannerView != null && (bannerView.getVisibility() != View.VISIBLE || !show)
                        && (bannerView.getVisibility() != View.GONE || show)) {
                    if (!(aspect <= 0.0F)) {
                        wRatio = aspect;
                    }
                    if (show) {
                        int widthPixels = pinBannerLayout.getResources().getDisplayMetrics().widthPixels;
                        bannerView.setLayoutParams(new FrameLayout.LayoutParams(widthPixels,
                                (int) (widthPixels * 1.0F / wRatio)));
                        bannerView.setImageURI(imgUrl);
                        bannerView.setOnClickListener(new BannerClickListener(pinBannerLayout, link, autoClose));
                        pinBannerLayout.setPadding(0, 0, 0, 0);
                        pinBannerLayout.setVisibility(View.VISIBLE);
                        bannerView.setVisibility(View.VISIBLE);
                        return true;
                    }
                    bannerView.setVisibility(View.GONE);
                    PinBannerListener listener = pinBannerLayout.listener;
                    if (listener != null) {
                        ((NewsFragmentHelper) listener).onClose();
                        return true;
                    }
                }
            }
        } else {
            float aspect = event.getAspect();
            String url = event.getUrl();
            String.valueOf(event.getCid());
            if (show) {
                if (!TextUtils.isEmpty(url)) {
                    // The WebView, its client and settings are created once and added to the
                    // banner; later shows only load the URL again.
                    if (pinBannerLayout.webView == null) {
                        pinBannerLayout.webView = new WebView(pinBannerLayout.getContext());
                        if (pinBannerLayout.webClient == null) {
                            pinBannerLayout.webClient = new LinkInterceptWebViewClient(pinBannerLayout.getContext(),
                                    new BannerWebCallback(pinBannerLayout));
                            WebSettings settings = pinBannerLayout.webView.getSettings();
                            settings.setJavaScriptEnabled(true);
                            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                            settings.setSupportZoom(true);
                            settings.setDomStorageEnabled(true);
                            settings.setDatabaseEnabled(true);
                            settings.setTextZoom(100);
                            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                            settings.setMediaPlaybackRequiresUserGesture(false);
                            pinBannerLayout.webView.setWebViewClient(pinBannerLayout.webClient);
                        }
                        float webRatio = !(aspect <= 0.0F) ? aspect : wRatio;
                        int widthPixels = pinBannerLayout.getResources().getDisplayMetrics().widthPixels;
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPixels,
                                (int) (widthPixels * 1.0F / webRatio));
                        pinBannerLayout.webView.setLayoutParams(params);
                        pinBannerLayout.addView(pinBannerLayout.webView);
                        // The web banner gets 5 dp of bottom padding, which the picture banner
                        // resets to zero.
                        pinBannerLayout.setPadding(0, 0, 0, DensityUtils.dp2px(pinBannerLayout.getContext(), 5.0F));
                        pinBannerLayout.webView.setVisibility(View.VISIBLE);
                        pinBannerLayout.setVisibility(View.VISIBLE);
                        pinBannerLayout.requestLayout();
                    }
                    pinBannerLayout.webView.loadUrl(url);
                    return true;
                }
            } else {
                pinBannerLayout.close();
                PinBannerListener listener = pinBannerLayout.listener;
                if (listener != null) {
                    ((NewsFragmentHelper) listener).onClose();
                }
            }
        }

        return true;
    }

    @EventSubscriber(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        throw null;
    }

    /**
     * Handled sticky events are removed so they are not delivered again when another subscriber
     * registers. Unhandled ones stay for the fragment of the matching channel.
     */
    @EventSubscriber(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PinBannerEvent event) {
        if (processEvent(event)) {
            ActivityRegistry.getDefault().removeStickyEvent(event);
        }
        if (mChannel != null) {
            mChannel.getCid();
        }
    }

    /**
     * Routes the framework's hidden flag into the visibility logic.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchHiddenChanged(hidden);
    }

    /**
     * Emptying the pool means rows bound after a theme switch are created fresh instead of reusing
     * recycled views.
     */
    public void refreshTheme(boolean flag) {
        mRecyclerView.getRecycledViewPool().clear();
    }

    /**
     * Requests the pinned header for this channel, with tab "video" on the video tab and "home"
     * otherwise. The "data" field is parsed as a PinnedEntryBean and delivered to helper code 9.
     * The handle is kept in mRequestHeadViewCall, which keeps tryRefresh from asking again.
     */
    private void refreshListHeadView() {

        boolean isVideo = StatisticsAPI.ReadSource.VIDEO_TAB == mReadSource;
        String cid = mChannel.getCid();
        NewsFragmentHelper listener = new NewsFragmentHelper(this, 9);

        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "config", "/v1/config/get_pinned_entry");
        DispatchTask task = new DispatchTask(url);
        if (isVideo) {
            task.put("video", "tab");
        } else {
            task.put("home", "tab");
        }
        if (cid != null) {
            task.put(cid, "cid");
        }
        String taskUrl = (String) task.url;
        String body = task.toJsonObject().toString();
        Object defaultParser = ResponseParser.DEFAULT;
        String[] dataPath = {"data"};
        mRequestHeadViewCall = HttpClient.post(taskUrl, body,
                new ResponseParser(PinnedEntryBean.class, dataPath),
                listener);
    }

    /**
     * Applies a pinned-header response to the adapter. It does nothing while isReviewing2 is set
     * or before the adapter exists. A missing type, no payload, or an empty payload for the given
     * type clears the header. A web type loads or reuses the single header WebView, slides build a
     * new banner view each time, and icons build a new icon row.
     */
    final void updateViewToListHead(PinnedEntryBean pinnedEntryResponse) {
        if (AppSettings.isReviewing2()) {
            return;
        }

        if (mAdapter == null) {
            return;
        }

        // 是否展示头布局
        if (!TextUtils.isEmpty(pinnedEntryResponse.getType()) &&
                (pinnedEntryResponse.getWebview() != null || pinnedEntryResponse.getSlides() != null || pinnedEntryResponse.getIcons() != null)) {

            if (PinnedEntryBean.PinnedEntryType.WEBVIEW.paramValue.equals(pinnedEntryResponse.getType())) {
                if (pinnedEntryResponse.getWebview() == null || TextUtils.isEmpty(pinnedEntryResponse.getWebview().getUrl())) {
                    mAdapter.setHeaderView(null);
                    mAdapter.notifyDataSetChanged();
                    return;
                } else {

                    String url = pinnedEntryResponse.getWebview().getUrl();

                    if (mWebView == null) {// 第一次
                        headWebViewBean = pinnedEntryResponse.getWebview();
                        // The WebView is built on the application context; its layer type follows
                        // the remote config, with software rendering unless the config says
                        // "hardware".
                        mWebView = new TopNewsWebView(getActivity().getApplicationContext());
                        RemoteConfig remoteConfig = AppConfigManager.getInstance(getActivity().getApplicationContext()).config;
                        if (remoteConfig != null && remoteConfig.getWebViewConfig() != null && "hardware".equals(remoteConfig.getWebViewConfig().getLayerType())) {
                            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        } else {
                            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }
                        mWebView.setVerticalScrollBarEnabled(false);
                        mWebView.setHorizontalScrollBarEnabled(false);
                        mWebView.attach(getActivity(), null, null);
                        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        WebViewClient webViewClient = new WebViewClient();
                        mWebView.setWebViewClient(webViewClient);
                        mWebView.setBackgroundColor(0);
                        mWebView.setOnActionListener(new NewsFragmentHelper(this, 2));
                        mWebView.loadUrl(pinnedEntryResponse.getWebview().getUrl());
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        // Header height is screen width divided by the aspect ratio, with 1.77 as
                        // the default; for example, 1080 px wide gives 610 px.
                        if (pinnedEntryResponse.getAspectRatio() > 0) {
                            mAdapter.setHeaderViewHeight((int) (dm.widthPixels / pinnedEntryResponse.getAspectRatio()));
                        } else {
                            mAdapter.setHeaderViewHeight((int) (dm.widthPixels / 1.77d));
                        }

                        mAdapter.setHeaderView(mWebView);
                        mAdapter.notifyDataSetChanged();
                        return;
                    } else if (headWebViewBean == null || !url.equals(headWebViewBean.getUrl())) {
                        headWebViewBean = pinnedEntryResponse.getWebview();
                        mWebView.loadUrl(headWebViewBean.getUrl());
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        if (pinnedEntryResponse.getAspectRatio() > 0) {
                            mAdapter.setHeaderViewHeight((int) (dm.widthPixels / pinnedEntryResponse.getAspectRatio()));
                        } else {
                            mAdapter.setHeaderViewHeight((int) (dm.widthPixels / 1.77d));
                        }
                        mAdapter.setHeaderView(mWebView);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }

            } else if (PinnedEntryBean.PinnedEntryType.SLIDES.paramValue.equals(pinnedEntryResponse.getType())) {

                if (pinnedEntryResponse.getSlides() == null || pinnedEntryResponse.getSlides().length < 1) {
                    mAdapter.setHeaderView(null);
                    mAdapter.notifyDataSetChanged();
                    return;
                } else {

                    FragmentActivity activity = getActivity();
                    PinnedBannerView pinnedBannerView = new PinnedBannerView(activity);
                    pinnedBannerView.dragging = false;
                    pinnedBannerView.scrollPaused = false;
                    SlidesPagerAdapter pagerAdapter = pinnedBannerView.pagerAdapter = new SlidesPagerAdapter(pinnedBannerView);
                    // Starts with an empty item array while the views are wired; the response's
                    // slides are assigned after setup, with a null array replaced by an empty one.
                    pinnedBannerView.items = new PinnedEntryBean.Item[0];
                    pinnedBannerView.gestureDetector = new GestureDetector(new SlidesGestureListener(pinnedBannerView));
                    pinnedBannerView.viewPager = new SlidesViewPager(pinnedBannerView, activity);
                    FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(-1, -1);
                    pagerParams.leftMargin = DensityUtils.dp2px(activity, 13.0F);
                    pagerParams.rightMargin = DensityUtils.dp2px(activity, 13.0F);
                    pinnedBannerView.addView(pinnedBannerView.viewPager, pagerParams);
                    pinnedBannerView.indicator = new PageIndicator(activity);
                    FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(-2, -2);
                    indicatorParams.gravity = 5;
                    indicatorParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F,
                            pinnedBannerView.getResources().getDisplayMetrics());
                    indicatorParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F,
                            pinnedBannerView.getResources().getDisplayMetrics());
                    pinnedBannerView.addView(pinnedBannerView.indicator, indicatorParams);
                    pinnedBannerView.indicator.setVisibility(View.GONE);
                    new IndicatorBinder(pinnedBannerView.indicator, pinnedBannerView.viewPager).bind(pagerAdapter);
                    pinnedBannerView.viewPager.setOnTouchListener(new SlidesTouchListener(pinnedBannerView, 0));
                    pinnedBannerView.titleView = new TextView(activity);
                    FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-1, -2);
                    titleParams.gravity = 80;
                    pinnedBannerView.titleView.setTextColor(activity.getResources().getColor(R.color.white));
                    titleParams.leftMargin = DensityUtils.dp2px(activity, 13.0F);
                    titleParams.rightMargin = DensityUtils.dp2px(activity, 13.0F);
                    pinnedBannerView.titleView.setPadding(DensityUtils.dp2px(activity, 20.0F), DensityUtils.dp2px(activity, 7.0F),
                            DensityUtils.dp2px(activity, 20.0F), DensityUtils.dp2px(activity, 7.0F));
                    pinnedBannerView.titleView.setBackgroundColor(Color.parseColor("#4c000000"));
                    pinnedBannerView.titleView.setTextSize(16.0F);
                    pinnedBannerView.titleView.setMaxLines(2);
                    pinnedBannerView.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    pinnedBannerView.titleView.setEllipsize(TextUtils.TruncateAt.END);
                    pinnedBannerView.addView(pinnedBannerView.titleView, titleParams);
                    pinnedBannerView.viewPager.addOnPageChangeListener(new SlidesPageChangeListener(pinnedBannerView));

                    PinnedEntryBean.Item[] items = pinnedEntryResponse.getSlides();

                    float aspectRatio = pinnedEntryResponse.getAspectRatio();
                    if (items == null) {
                        items = new PinnedEntryBean.Item[0];
                    }
                    pinnedBannerView.items = items;
                    pinnedBannerView.aspectRatio = aspectRatio;

                    mAdapter.setHeaderView(pinnedBannerView);
                    mAdapter.notifyDataSetChanged();
                }

            } else if (PinnedEntryBean.PinnedEntryType.ICONS.paramValue.equals(pinnedEntryResponse.getType())) {
                if (pinnedEntryResponse.getIcons() == null || pinnedEntryResponse.getIcons().length < 1) {
                    mAdapter.setHeaderView(null);
                    mAdapter.notifyDataSetChanged();
                    return;
                } else {
                    FragmentActivity hostActivity = getActivity();
                    PelriLinView view = new PelriLinView(hostActivity);
                    view.activity = hostActivity;

                    PinnedEntryBean.IconsBean[] iconsBeans = pinnedEntryResponse.getIcons();
                    FragmentActivity activity = getActivity();
                    if (iconsBeans != null && iconsBeans.length > 0) {
                        // If binding the icons throws, the row is hidden but still set as the
                        // header.
                        try{
                            view.bindEntries(activity, iconsBeans);
                        } catch (Exception e) {
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }

                    mAdapter.setHeaderView(view);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            mAdapter.setHeaderView(null);
            mAdapter.notifyDataSetChanged();
            return;
        }

    }


    /**
     * Updates the like state and count right away, with the count never below zero, refreshes the
     * visible row, then sends the request. The callback receives the previous liked flag and
     * count.
     */
    final void postLike(News news, boolean like) {

        boolean lastLike = news.isLiked();
        int lastLikeNum = news.getLikedNum();

        news.setLiked(like);
        if (like) {
            news.setLikedNum(news.getLikedNum() + 1);
        } else {
            news.setLikedNum(Math.max(news.getLikedNum() - 1, 0));
        }
        changeArticleViewHolder(news);

        CommentApi.likeArticle(news, like,
                new AdVideoListener(this, news, lastLike, lastLikeNum));
    }

    /**
     * Toggles the collect flag right away and plays the icon flip. The callback receives the
     * previous flag along with the item.
     */
    final void switchCollect(News news) {

        boolean lastCollected = news.isCollect();
        boolean collected = !lastCollected;

        news.setCollect(collected);
        showCollectAnim(news);

        CommentApi.collectArticle(news.getContentId(),
                collected,
                new com.facebook.imagepipeline.producers.StateHolderCallbacks(this, 1, news, lastCollected));
    }
}
