/*
 * Runs the home tab of a tabbed news screen: a collapsing app bar above a channel indicator and a
 * view pager whose pages are per-channel news fragments. onViewCreated wires the views, registers
 * with EventBus and starts loads for the channels, the app bar background, an entry config and a
 * withdrawal popup; most answers return through TabHomeCallbacks objects, which are told apart by
 * an integer kind. refreshChannelsUI rebuilds the channel list and keeps the selected channel by
 * its cid. This happens when the channel screen returns, when a ChannelChangedEvent arrives, or
 * when the app config brings a different list. Theme, back, hidden and memory-trim calls are
 * passed on to the page fragments. An exit-reward status, fetched whenever the tab becomes
 * visible, decides whether leaving the app first shows a reward screen.
 */
package com.calvedor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.thtopnews.app.R;
import com.facebook.imageutils.CollectionUtils;
import com.mbridge.msdk.click.UrlJoiner;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.AppbarBackgroundDrawable;
import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.ArticlePageState;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.adapter.ChannelPagerAdapter;
import com.xb.topnews.adapter.ChannelTabsController;
import com.xb.topnews.localevent.UnreadMessageLocalEvent;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.AppConfig;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.DeletedArticles;
import com.xb.topnews.net.bean.ExitRewardStatus;
import com.xb.topnews.net.bean.FirstPopupItem;
import com.xb.topnews.net.bean.HomeOtherConfigBean;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.net.bean.UnreadMessageCount;
import com.xb.topnews.views.reward.ExitRewardActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import app.config.AppSettings;
import app.media.Dispatcher;
import app.http.StatusBarUtils;
import app.dispatch3.ImageLoader;
import app.ui.MultiTargetHandler;
import app.reward2.FirstPopupView;
import ad.vast.TypedHolder;
import indicator.IndicatorViewPager;
import disposable.CompositeDisposable;
import functions.RxDefaults;
import reactive.AvatarUploadChain;
import source.AvatarUploadSource;
import rx.internal.ChannelSubscriber;
import mainthread.MainScheduler;
import schedulers.RxSchedulers;
import events.TabBadgeEvent;
import event.ChannelChangedEvent;
import events.ConfigChangedEvent;
import events.ExitRewardResetEvent;
import app.advert.stat.PageSource;
import bitmap.BitmapFileUtils;
import http.HttpClient;
import request.ApiRequest;
import app.image.CommonUtils;
import util.DataParser;
import app.net.task.RequestCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabHomeFragment extends BaseTabActivity.TabFragment {

    static final String TAG = "TabHomeFragment";

    /**
     * Request codes matched in onActivityResult to tell which started screen has returned.
     */
    private static final int RQ_LOGIN = 101;

    private static final int RQ_CHANNELS = 100;

    private static final int RQ_EXIT_REWARD = 7248;

    /**
     * Bundle key under which onCreate looks for mLastResumeTime.
     */
    private static final String SAVED_LAST_RESUME_TIME = "saved.last_resume_time";

    private static final String FIREBASE_SELECT_IMG_TYPE = "feeds_img_show_type";

    /**
     * Wall-clock milliseconds compared in onResume. While it is 0, any current time lies more than
     * 30 minutes past it, so the first resume always fetches deleted articles.
     */
    long mLastResumeTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh fragment starts at 0. A recreated one takes the saved value, which also defaults
        // to 0 when the key is absent.
        if (savedInstanceState == null) {
            mLastResumeTime = 0;
        } else {
            mLastResumeTime = savedInstanceState.getLong(SAVED_LAST_RESUME_TIME, 0L);
        }
    }

    private View ivAdd;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout toolbarLayout;
    private FrameLayout contentView;
    private IndicatorViewPager mIndicatorViewPager;
    private ScrollIndicatorView mIndicator;
    ViewPager mViewPager;
    ChannelTabsController mChannelAdapter;
    /**
     * Created once in onViewCreated and handed to ChannelTabsController. It is never reassigned
     * afterwards; refreshChannelsUI clears and refills this same instance before calling refresh.
     */
    List<Channel> mChannels;
    /**
     * Status read by onExitPressed. Null means unknown, or cleared after the reward screen's
     * details result or a reset event, and null lets requestExitRewardStatus ask again.
     */
    public ExitRewardStatus mExitRewardStatus;
    /**
     * While this is non-null, requestExitRewardStatus sends nothing; onDestroyView cancels it.
     */
    public RequestCall mExitRewardRequestCall;
    AppbarBackgroundDrawable mAppbarBackground;
    /**
     * Image-display setting captured in onViewCreated, later compared by refreshAdapter with the
     * current setting.
     */
    private String mImgShowType;
    /**
     * Item behind the popup last shown by showNewUserDialog; its URL is opened after a successful
     * login.
     */
    FirstPopupItem mFirstPopupItem;
    FirstPopupView mNewUserDialogView;
    /**
     * Holds the channel-loading subscribers; it is cleared in onDestroyView and at the start of
     * refreshChannelsUI.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tab_home, container, false);
    }

    /**
     * Each time the tab becomes visible to the user, the exit-reward status is requested, subject
     * to the checks in requestExitRewardStatus. The pages are also redrawn if the image-display
     * setting changed meanwhile.
     */
    @Override
    public void onUserVisible(boolean uv) {
        super.onUserVisible(uv);
        if (uv) {
            requestExitRewardStatus();
        }
        if(uv){
            refreshAdapter();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBarLayout = view.findViewById(R.id.appbar);
        // The page currently shown is looked up in the pager cache on every offset change, so it
        // follows channel switches. Only at offset 0, with the bar fully expanded, does it get
        // disablePullRefreshEnable(false); any other offset, such as -40 while collapsing, passes
        // true.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
        {
                Fragment fragment=mChannelAdapter.pagerAdapter.getItemFromCache(mViewPager,mViewPager.getCurrentItem());
                if(verticalOffset==0)//offset是相对于Toolbar的偏移距离
                {
                    if (fragment instanceof BaseNewsFragment) {
                        ((BaseNewsFragment) fragment).disablePullRefreshEnable(false);
                    }
                }else{
                    if (fragment instanceof BaseNewsFragment) {
                        ((BaseNewsFragment) fragment).disablePullRefreshEnable(true);
                    }
                }

        });
        toolbarLayout = view.findViewById(R.id.collapsing_toolbar);
        RemoteConfig rc = AppConfigManager.getInstance(NewsApplication.getInstance()).config;
        RemoteConfig.SearchConfig sc = rc != null ? rc.getSearchConfig() : null;
        // The toolbar stays pinned unless a remote search config exists and asks for
        // hide-on-scroll-up; a missing config counts as no.
        if(sc == null || !sc.isScrollUpHide()){
            stopScroll();
        }
        contentView = view.findViewById(com.appsflyer.R.id.content);
        ivAdd = view.findViewById(R.id.btn_add);
        mIndicator = view.findViewById(R.id.indicator);
        mIndicator.setSplitAuto(false);
        mViewPager = view.findViewById(R.id.viewpager);
        // The pager keeps pages up to two positions on either side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mChannels = new ArrayList<>();
        // The adapter starts with the still-empty list, so pages appear only once the list is
        // filled.
        mChannelAdapter = new ChannelTabsController(getChildFragmentManager(), mViewPager, mChannels, StatisticsAPI.ReadSource.LIST, PageSource.LIST);
        mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        mIndicatorViewPager.setAdapter(mChannelAdapter);
        setListener();

        // Registration lasts until onDestroy, not onDestroyView, so a view recreated for the same
        // fragment would reach this line again. EventBus throws when one subscriber is registered
        // twice, which this check prevents.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fetchAppbarBackground();
        loadChannels();
        fetchMiniEntryConfig();
        // Baseline for refreshAdapter, taken after the pager is built.
        mImgShowType = AppSettings.getListNewsImgStatus();
        queryWithDrawalPop();
    }

    private void setListener() {
        mIndicator.setOnItemSelectListener(new TabHomeCallbacks(this, 4));
        mIndicatorViewPager.pageListener = new ChannelSwitchListener(this);
        mIndicator.setOnTransitionListener(new TypedHolder(1,this));
        ivAdd.setOnClickListener(new SwitchClickListener(this,7));
    }

    /**
     * Only when the fragment is resumed and selected: the home-tab unread count is zeroed and a
     * TabBadgeEvent is posted. This fragment also receives that event and updates its channel
     * badges.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mResumed && selected) {
            clearTabUnreadMessage();
            EventBus.getDefault().post(new TabBadgeEvent());
        }
    }

    /**
     * Runs on the main thread for every TabBadgeEvent, including those posted here. isAdded skips
     * events that arrive while the fragment is not attached.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(TabBadgeEvent event) {
        if (isAdded()) {
            updateChannelBadge();
        }
    }

    /**
     * Zeroes every stored home-tab message whose id equals this tab's identifier, then writes the
     * whole count object back. When the object or its home-tab array is missing, nothing is
     * written.
     */
    private void clearTabUnreadMessage() {
        UnreadMessageCount umc = AppSettings.getUnreadMessageCount();
        if (umc != null) {
            UnreadMessageLocalEvent.UnreadMessage[] messages = umc.getHomeTabMessages();
            if (messages != null) {
                for (UnreadMessageLocalEvent.UnreadMessage message : messages) {
                    if (TextUtils.equals(message.getId(), mHomeTab.getIdentifier())) {
                        message.setCount(0);
                    }
                }
                AppSettings.setUnreadMessageCount(umc);
            }
        }
    }

    /**
     * With a non-empty background URL, the drawable is loaded at width and height 0 and arrives
     * later on the kind-0 callback, so the current background stays until then. An empty URL
     * clears the drawable and repaints the default colour if the fragment is attached. A missing
     * RemoteConfig changes nothing.
     */
    private void fetchAppbarBackground() {
        RemoteConfig rc = AppConfigManager.getInstance(NewsApplication.getInstance()).config;
        if (rc != null) {
            RemoteConfig.ThemeConfig themeConfig = rc.getThemeConfig();
            String appbarBackground = themeConfig != null ? themeConfig.getAppbarBackground() : null;
            if (!TextUtils.isEmpty(appbarBackground)) {
                ImageLoader.loadDrawable(getContext(), appbarBackground, 0, 0, new TabHomeCallbacks(this, 0));
                return;
            }
            mAppbarBackground = null;
            if (isAdded()) {
                refreshAppBarBackground();
            }
        }
    }

    /**
     * Returns without change when the pager index lies outside the channel list, for example index
     * 0 with an empty list before channels load. Otherwise it paints the drawable, or the default
     * toolbar colour when there is none.
     */
    final void refreshAppBarBackground() {
        int selected = mViewPager.getCurrentItem();
        if(selected < 0 || selected >= mChannels.size()){
            return;
        }
        if (mAppbarBackground == null) {
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.bg_home_toolbar));
        } else {
            appBarLayout.setBackgroundDrawable(mAppbarBackground);
        }
    }

    /**
     * A source built on the kind-3 callback is subscribed on the IO scheduler and delivers on the
     * main thread to the kind-2 callback. Errors go to the default error consumer. The subscriber
     * is kept in disposables so onDestroyView or refreshChannelsUI can drop it.
     */
    private void loadChannels() {
        TabHomeCallbacks channelsLoader = new TabHomeCallbacks(this, 3);
        AvatarUploadChain channelsChain = new AvatarUploadSource(channelsLoader, 0)
                .subscribeOn(RxSchedulers.IO)
                .observeOn(MainScheduler.mainThread());
        TabHomeCallbacks channelsConsumer = new TabHomeCallbacks(this, 2);
        ChannelSubscriber subscriber = new ChannelSubscriber(channelsConsumer, RxDefaults.ERROR_CONSUMER, RxDefaults.EMPTY_ACTION);
        channelsChain.subscribe(subscriber);
        disposables.add(subscriber);
    }

    /**
     * Refills the list from ArticleCacheUtil.getMyChannels, refreshes the adapter and selects the
     * first page whose cid equals currentCid. For example, cid "b" with the new order [a, c, b]
     * selects index 2. A null or vanished cid skips the selection.
     */
    private void refreshChannelsUI(String currentCid) {
        // Drops any channel subscriber still held before the list is replaced.
        disposables.clear();
        mChannels.clear();
        Channel[] channels = ArticleCacheUtil.getMyChannels(getContext(), false);
        // A null result leaves the list empty, so the pager then has no pages.
        if (channels != null) {
            mChannels.addAll(Arrays.asList(channels));
        }
        mChannelAdapter.refresh();
        for (int i = 0; i < mChannels.size(); i++) {
            if (TextUtils.equals(currentCid, mChannels.get(i).getCid())) {
                mViewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * Sets the badge of each channel message by its id, zero counts included, so counts cleared
     * elsewhere clear the channel tab too. Nothing happens when no count object or channel array
     * is stored.
     */
    private void updateChannelBadge() {
        UnreadMessageCount umc = AppSettings.getUnreadMessageCount();
        UnreadMessageLocalEvent.UnreadMessage[] messages = umc != null ? umc.getChannelMessages() : null;
        if (messages != null) {
            for (UnreadMessageLocalEvent.UnreadMessage message : messages) {
                mChannelAdapter.setBadgeCount(message.getCount(), message.getId());
            }
        }
    }

    /**
     * Posts the request parameters to the entry-config path; the "data" field of the response is
     * parsed into HomeOtherConfigBean for MiniEntryConfigCallback.
     */
    private void fetchMiniEntryConfig() {
        MiniEntryConfigCallback callback = new MiniEntryConfigCallback(this);
        String path = UrlJoiner.join(new StringBuilder(), "config", "/v1/config/get_main_entry");
        ApiRequest request = new ApiRequest(path);
        String url = (String) request.url;
        String body = request.buildParams().toString();
        String[] dataPath = {"data"};
        HttpClient.post(url, body, new DataParser(HomeOtherConfigBean.class, dataPath), callback);
    }

    /**
     * Same request pattern for the withdrawal popup query; the FirstPopupItem parsed from "data"
     * goes to the kind-1 callback.
     */
    private void queryWithDrawalPop() {
        TabHomeCallbacks callback = new TabHomeCallbacks(this, 1);
        String path = UrlJoiner.join(new StringBuilder(), "event", "/v1/popup/small_withdrawal/query");
        ApiRequest request = new ApiRequest(path);
        String url = (String) request.url;
        String body = request.buildParams().toString();
        String[] dataPath = {"data"};
        HttpClient.post(url, body, new DataParser(FirstPopupItem.class, dataPath), callback);
    }

    private void requestExitRewardStatus() {
        if (mExitRewardRequestCall == null) {
            ExitRewardStatus status = mExitRewardStatus;
            // Runs only when no request is pending, the status is missing or has a non-zero
            // reward, and the reward has not been offered yet; the answer is kept by
            // TabHomeCallbacks kind 6.
            if ((status == null || status.getRewardXu() != 0.0F)
                    && !Dispatcher.getBooleanPreference("key.exit_reward_showed", false)) {
                String path = UrlJoiner.join(new StringBuilder(), "task", "/v1/tasks/exit_reward/query");
                ApiRequest request = new ApiRequest(path);
                // The stored call blocks further requests while it is set and lets onDestroyView
                // cancel it.
                mExitRewardRequestCall = HttpClient.post((String) request.url, request.buildParams().toString(),
                        new DataParser(ExitRewardStatus.class, "data"), new TabHomeCallbacks(this, 6));
            }
        }
    }

    /**
     * Returns early when no activity is attached. The popup view is built only once, from the item
     * passed on the first call. Later calls only replace mFirstPopupItem and re-attach that same
     * view at the bottom of contentView.
     */
    final void showNewUserDialog(FirstPopupItem firstPopupItem) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        mFirstPopupItem = firstPopupItem;
        if (mNewUserDialogView == null) {
            mNewUserDialogView = new FirstPopupView(getActivity(), firstPopupItem, new NewUserDialogListener(this, activity));
        }
        // A view may have only one parent and addView throws otherwise, so the popup is detached
        // from any FrameLayout before being added again.
        if (mNewUserDialogView.getParent() instanceof FrameLayout) {
            ((FrameLayout) mNewUserDialogView.getParent()).removeView(mNewUserDialogView);
        }
        // pinned to the bottom of the content, slightly overlapping its edge
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 80;
        params.bottomMargin = -BitmapFileUtils.dp2px(activity, 3.0F);
        contentView.addView(mNewUserDialogView, params);
    }

    /**
     * Deleted articles are fetched on resume after a long gap. When the tab is selected, a
     * deferred page-state config is applied, and an existing popup is rebound.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 30 * 60 * 1000 = 1,800,000 ms, so the fetch runs when at least 30 minutes have passed
        // since mLastResumeTime.
        if (System.currentTimeMillis() - mLastResumeTime >= 30 * 60 * 1000) {
            fetchDeletedArticles();
        }
        if(isSelected()){
            // The home page is back in front: a config deferred since the main screen opened is
            // applied now, and later ones at once (RemoteConfigCallback).
            ArticlePageState pageState = ArticlePageState.getInstance();
            pageState.lastRefreshTime = System.currentTimeMillis();
            if (pageState.pendingRefresh) {
                pageState.applyConfig(NewsApplication.getInstance());
            }
        }
        if (mNewUserDialogView != null) {
            mNewUserDialogView.bindContent();
        }
    }

    /**
     * Reads the stored DeletedArticles record and passes its list id, or 0 when nothing is stored,
     * together with the kind-5 callback.
     */
    private void fetchDeletedArticles() {
        DeletedArticles lc = (DeletedArticles) Dispatcher.getObjectPreference(DeletedArticles.class, "key.deleted_articles");
        long lastId = lc != null ? lc.getListId() : 0;
        StatusBarUtils.fetchDeletedArticles((int) lastId,new TabHomeCallbacks(this, 5));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each call starts a new thread holding this fragment and the given ids.
     */
    final void asyncDeleteArticles(long[] deletedIds) {
        ChannelLoadThread tc = new ChannelLoadThread(this,deletedIds,0);
        tc.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RQ_CHANNELS:
                if (resultCode == Activity.RESULT_OK) {
                    String currentCid = null;
                    // The channel screen may name the channel to show. Otherwise the cid of the
                    // page currently shown is kept, or null when the pager index lies outside the
                    // list.
                    if(data != null && data.hasExtra("extra.selected_cid")){
                        currentCid = data.getStringExtra("extra.selected_cid");
                    }else{
                        int selected = mViewPager.getCurrentItem();
                        if(selected >= 0 && selected < mChannels.size()){
                            currentCid = mChannels.get(selected).getCid();
                        }
                    }
                    refreshChannelsUI(currentCid);
                }
                break;
            case RQ_EXIT_REWARD:
                Activity target = getActivity();
                // The activity may already be gone when the result arrives; nothing is done then.
                if (target == null) {
                    return;
                }
                // Result codes other than 2 and 3 are ignored.
                switch (resultCode) {
                    case 2:
                        // 继续退出
                        target.finish();
                        break;
                    case 3:
                        // 查看详情
                        ((MainTabActivity) target).showTab("shop");
                        // Clearing the status stops onExitPressed from offering the reward again.
                        // A new request is still blocked by key.exit_reward_showed, which
                        // onExitPressed set, until an ExitRewardResetEvent clears it.
                        mExitRewardStatus = null;
                        break;
                }
                break;
            case RQ_LOGIN:
                // Only a non-empty stored login token counts as a login. The popup is then removed
                // and, when the item has a URL, that URL is opened.
                if (!TextUtils.isEmpty(AppSettings.getLoginToken())) {
                    // 登录成功
                    if (mNewUserDialogView != null && mNewUserDialogView.getParent() instanceof FrameLayout) {
                        ((FrameLayout) mNewUserDialogView.getParent()).removeView(mNewUserDialogView);
                    }
                    if (mFirstPopupItem != null && !TextUtils.isEmpty(mFirstPopupItem.getUrl())) {
                        AdEventHelper.openUrl(getActivity(), "", mFirstPopupItem.getUrl(), true);
                    }
                }
                break;
        }
    }

    /**
     * Acts only when the tab is tapped again while resumed and selected, and the current page is a
     * news page. If that page's autoRefresh() returns true, the tab button shows the refresh
     * animation until onNewsRefreshDone clears it. Unread counts are cleared either way.
     */
    @Override
    public void onTop(boolean resume) {
        super.onTop(resume);
        if (mResumed && isSelected()) {
            Fragment fragment = mChannelAdapter.pagerAdapter.getCurrentFragment();
            if (fragment instanceof BaseNewsFragment) {
                if (((BaseNewsFragment) fragment).autoRefresh()) {
                    BaseTabActivity at = (BaseTabActivity) getActivity();
                    if (at != null) {
                        at.setTabButton(mHomeTab, R.drawable.ic_home_animated_refresh);
                    }
                    CommonUtils.logAnalyticsEvent("home_icon_refresh");
                }
                clearTabUnreadMessage();
                EventBus.getDefault().post(new TabBadgeEvent());
            }
        }
    }

    /**
     * Passing 0 replaces the refresh drawable that onTop set on the tab button.
     */
    public void onNewsRefreshDone() {

        BaseTabActivity at = (BaseTabActivity) getActivity();
        if (at != null) {
            at.setTabButton(mHomeTab, 0);
        }
    }

    @Override
    public int getTabButtonOffDefaultSrc() {
        return R.mipmap.ic_tab_home_normal;
    }

    @Override
    public int getTabButtonOnDefaultSrc() {
        return R.mipmap.ic_tab_home_selected;
    }

    @Override
    public String getTabButtonOnSrc() {
        return mHomeTab.getIconSelected();
    }

    @Override
    public String getTabButtonOffSrc() {
        return mHomeTab.getIcon();
    }

    @Override
    public String getButtonTitle(Context context) {
        return mHomeTab.getTitle();
    }

    /**
     * Looks up the home-tab message for this tab. A positive count gives its digits, for example 3
     * gives "3", and a negative count gives an empty string. A count of 0 lets the loop go on; no
     * stored data or no match falls back to mHomeTab's own badge.
     */
    @Override
    public String getBadge() {
        UnreadMessageCount umc = AppSettings.getUnreadMessageCount();
        if (umc == null) {
            return mHomeTab.getBadge();
        }
        UnreadMessageLocalEvent.UnreadMessage[] messages = umc.getHomeTabMessages();
        if (messages == null) {
            return mHomeTab.getBadge();
        }
        for (UnreadMessageLocalEvent.UnreadMessage message : messages) {
            if(TextUtils.equals(message.getId(), mHomeTab.getIdentifier())){
                int count = message.getCount();
                if(count > 0){
                    return String.valueOf(count);
                }else if(count < 0){
                    return "";
                }
            }
        }
        return mHomeTab.getBadge();
    }

    @Override
    public String getIdentifier() {
        return mHomeTab.getIdentifier();
    }

    @Override
    public String getScreenName() {
        return mHomeTab.getIdentifier();
    }

    /**
     * Repaints the app bar, then passes force on to each cached news page; pages not in the pager
     * cache are not touched.
     */
    @Override
    public void refreshTheme(boolean force) {
        super.refreshTheme(force);
        refreshAppBarBackground();
        if (mChannelAdapter != null) {
            ChannelPagerAdapter cpa = mChannelAdapter.pagerAdapter;
            for (int i = 0; i < cpa.getCount(); i++) {
                Fragment fragment = cpa.getItemFromCache(mViewPager, i);
                if (fragment != null && fragment instanceof BaseNewsFragment) {

                    ((BaseNewsFragment) fragment).refreshTheme(force);
                }
            }
        }
    }

    /**
     * Offers the exit reward at most once: only with a positive reward and the shown flag unset.
     * The flag is saved before the screen starts, so a second exit press goes to super. For
     * example, a reward of 5.0 gives the title "5.0 Xu". Returning true consumes the exit, and the
     * screen's result code decides in onActivityResult. A negative reward passes the request check
     * but is never shown here.
     */
    @Override
    public boolean onExitPressed() {
        ExitRewardStatus status = mExitRewardStatus;
        if (status != null && status.getRewardXu() > 0) {
            boolean shown = Dispatcher.getBooleanPreference("key.exit_reward_showed", false);
            if (!shown) {
                shown = true;
                Dispatcher.putBooleanPreference("key.exit_reward_showed", shown);
                String title = status.getRewardXu() + " Xu";
                Intent intent = ExitRewardActivity.createIntent(getContext(), title, status.getRewardUrl(), true);
                startActivityForResult(intent, RQ_EXIT_REWARD);
                return true;
            }
        }
        return super.onExitPressed();
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        //拦截视频View返回事件
        MultiTargetHandler mg = MultiTargetHandler.getInstance();
        NiceVideoPlayer nvp = (NiceVideoPlayer) mg.target;
        // handled becomes true only when a full-screen player leaves full screen. The current
        // page's onBackpressRefresh runs without marking the press handled, so super still
        // decides.
        if (nvp != null && nvp.isFullScreen()) {
            handled = nvp.exitFullScreen();
        } else {
            if (mChannelAdapter != null && mViewPager != null) {
                ChannelPagerAdapter cpa = mChannelAdapter.pagerAdapter;
                Fragment subFragment = cpa.getItemFromCache(mViewPager, mViewPager.getCurrentItem());
                if (subFragment != null && subFragment instanceof BaseNewsFragment) {
                    ((BaseNewsFragment) subFragment).onBackpressRefresh();
                }
            }
        }

        return handled || super.onBackPressed();
    }

    /**
     * Only the page currently shown learns of the hidden change.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Fragment subFragment=mChannelAdapter.pagerAdapter.getCurrentFragment();
        if (subFragment instanceof BaseNewsFragment) {
            ((BaseNewsFragment) subFragment).dispatchHiddenChanged(hidden);
        }
    }

    /**
     * Disposes the channel subscribers and cancels a pending exit-reward call when the views go
     * away. EventBus stays registered until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        if(mExitRewardRequestCall != null){
            mExitRewardRequestCall.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Restarts the exit-reward cycle: forgets the status and the shown flag, then asks again. If a
     * request call is still stored, requestExitRewardStatus sends nothing.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(ExitRewardResetEvent event) {
        mExitRewardStatus = null;
        Dispatcher.putBooleanPreference("key.exit_reward_showed", false);
        requestExitRewardStatus();
    }

    /**
     * Runs only while the app is in the background. In one transaction, cached pages that are
     * detached are removed from both the fragment manager and the pager cache, and attached news
     * pages receive the trim level. A garbage collection is then requested.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (!NewsApplication.getInstance().isAppInForground()) {
            if (mChannelAdapter != null) {
                ChannelPagerAdapter cpa = mChannelAdapter.pagerAdapter;
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                for (int i = 0; i < cpa.getCount(); i++) {
                    Fragment subFragment = cpa.getItemFromCache(mViewPager, i);
                    if (subFragment != null) {
                        if (subFragment.isDetached()) {
                            ft.remove(subFragment);
                            cpa.removeItemFromCache(mViewPager, i, subFragment);
                        } else {
                            if (subFragment instanceof BaseNewsFragment) {
                                ((BaseNewsFragment) subFragment).onTrimMemory(level);
                            }
                        }
                    }
                }
                // This can run after the activity has saved its state, when a plain commit would
                // throw.
                ft.commitAllowingStateLoss();
                System.gc();
            }
        }
    }

    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEvent(ChannelChangedEvent newEvent){
        // consume the sticky event so it is delivered only once
        EventBus.getDefault().removeStickyEvent(newEvent);
        if(isAdded()){
            // Remembers the current page's cid so the rebuilt list reopens the same channel if it
            // still exists.
            int selected = mViewPager.getCurrentItem();
            String currentCid = null;
            if(selected >= 0 && selected < mChannels.size()){
                currentCid = mChannels.get(selected).getCid();
            }
            refreshChannelsUI(currentCid);
        }
    }

    /**
     * On a remote config change: reloads the app bar background, notifies each cached news page,
     * loads the channels again and turns toolbar hiding on or off from the search config.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(ConfigChangedEvent ccn){
        if(isAdded()){
            fetchAppbarBackground();
            ChannelPagerAdapter cpa = mChannelAdapter.pagerAdapter;
            for (int i = 0; i < cpa.getCount(); i++) {
                Fragment fragment = cpa.getItemFromCache(mViewPager, i);
                if (fragment != null && fragment instanceof BaseNewsFragment) {
                    ((BaseNewsFragment) fragment).onRemoteConfigChanged();
                }
            }

            // A new subscriber joins disposables next to any earlier one still held.
            loadChannels();

            RemoteConfig rc = AppConfigManager.getInstance(NewsApplication.getInstance()).config;
            RemoteConfig.SearchConfig sc = rc != null ? rc.getSearchConfig() : null;
            if(sc != null && sc.isScrollUpHide()){
                startScroll();
            }else{
                stopScroll();
            }
        }
    }

    /**
     * Order-sensitive comparison of cid and name at each position, where null on either side
     * counts as different. For example, [a, b] against [b, a] differs at index 0 and returns
     * false.
     */
    private static boolean isChannelsEquals(Channel[] oldUserChannels, Channel[] userChannels) {
        if(oldUserChannels == null)
            return false;
        if(userChannels == null)
            return false;
        if(oldUserChannels.length != userChannels.length)
            return false;
        for (int i = 0; i < oldUserChannels.length; i++) {
            Channel c1 = oldUserChannels[i];
            Channel c2 = userChannels[i];
            if(!TextUtils.equals(c1.getCid(), c2.getCid())
                    || !TextUtils.equals(c1.getName(), c2.getName())){
                return false;
            }
        }
        return true;
    }

    /**
     * Skipped before the view exists and when the config lists no channels. When the config's
     * channels differ from those shown, the pager is rebuilt from stored channels and keeps the
     * current cid. An empty shown list always differs.
     */
    @Override
    public void onAppConfigChanged(AppConfig config) {
        super.onAppConfigChanged(config);
        if(mViewPager != null){
            AppConfig.ChannelInfo channelInfo = config.getChannelInfo();
            if(channelInfo != null && !CollectionUtils.isEmpty(channelInfo.getMyChannels())){
                Channel[] userChannels = channelInfo.getMyChannels();
                if(!isChannelsEquals(userChannels, mChannels.toArray(new Channel[mChannels.size()]))){
                    int selected = mViewPager.getCurrentItem();
                    String currentCid = null;
                    if(selected >= 0 && selected < mChannels.size()){
                        currentCid = mChannels.get(selected).getCid();
                    }
                    refreshChannelsUI(currentCid);
                }
            }
        }
    }

    /**
     * Selects the first channel with a matching cid, without animation, on both the pager and the
     * indicator. An unknown cid, or a call before onViewCreated, does nothing, and exceptions
     * while switching are dropped.
     */
    public void setCurrentItem(String cid) {
        if(mIndicatorViewPager != null) {
            int index = -1;
            for (int i = 0, count = mChannels.size(); i < count; i++) {
                if(TextUtils.equals(mChannels.get(i).getCid(), cid)){
                    index = i;
                    break;
                }
            }
            if(index < 0){
                return;
            }
            try {
                mIndicatorViewPager.viewPager.setCurrentItem(index, false);
                mIndicatorViewPager.indicatorView.setCurrentItem(index, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The index is passed on without a range check; exceptions from the pager or the indicator are
     * dropped.
     */
    public void setCurrentItem(int index, boolean smoothScroll) {
        if(mIndicatorViewPager != null) {
            try {
                mIndicatorViewPager.viewPager.setCurrentItem(index,smoothScroll);
                mIndicatorViewPager.indicatorView.setCurrentItem(index,smoothScroll);
            } catch (Exception e) {
            }
        }
    }

    public void startScroll() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
        // scroll | enterAlways
        layoutParams.setScrollFlags(5);
        // Setting the params again makes the new flags take effect.
        toolbarLayout.setLayoutParams(layoutParams);
    }

    /**
     * Flags 0 keep the toolbar fixed while the content scrolls.
     */
    public void stopScroll() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
        layoutParams.setScrollFlags(0);
        toolbarLayout.setLayoutParams(layoutParams);
    }

    /**
     * Compares the current image-display setting with the one stored last. When they differ, the
     * baseline is updated and the adapter is refreshed with setListItemNewsNeedFlash(true). The
     * flag is reset right after, so only this refresh sees it set.
     */
    private void refreshAdapter() {

        String imgType=AppSettings.getListNewsImgStatus();

        if(!mImgShowType.equals(imgType)){

            if(mChannelAdapter!=null){
                mImgShowType=imgType;
                mChannelAdapter.pagerAdapter.setListItemNewsNeedFlash(true);
                mChannelAdapter.refresh();
                mChannelAdapter.pagerAdapter.setListItemNewsNeedFlash(false);
            }

        }
    }
}
