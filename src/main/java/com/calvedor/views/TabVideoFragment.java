/*
 * Runs the video tab of a tab activity: a swipeable pager of channel pages with a scrolling
 * indicator above it and an add button beside it. onViewCreated builds the views, creates
 * mChannels, hands it to the tab controller and registers for events; lazyInit later loads the
 * app-bar background and the channels. Channel events, config changes and the channel-editing
 * result all end in refreshChannelsUI, which refills mChannels from the article cache and
 * reselects the previous channel by cid. Badge numbers come from the unread message counts kept in
 * AppSettings.
 */
package com.calvedor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.thtopnews.app.R;
import com.calvedor.app.AppbarBackgroundDrawable;
import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.adapter.ChannelPagerAdapter;
import com.xb.topnews.adapter.ChannelTabsController;
import com.xb.topnews.localevent.UnreadMessageLocalEvent;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.AppConfig;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.DeletedArticles;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.net.bean.UnreadMessageCount;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import app.advert.stat.PageSource;
import source.AvatarUploadSource;
import rx.internal.ChannelSubscriber;
import app.config.AppSettings;
import app.disposable.DisposableGroup;
import app.dispatch5.ActivityRegistry;
import app.dispatch5.EventSubscriber;
import event.ChannelChangedEvent;
import events.ConfigChangedEvent;
import events.TabBadgeEvent;
import app.http.StatusBarUtils;
import app.image.CommonUtils;
import indicator.IndicatorViewPager;
import app.dispatch3.ImageLoader;
import app.media.Dispatcher;
import functions.RxDefaults;
import mainthread.MainScheduler;
import ad.vast.TypedHolder;
import app.ui.MultiTargetHandler;
import singletons.ExecutorHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class TabVideoFragment extends BaseTabActivity.TabFragment {
    static final String TAG = "TabVideoFragment";
    /**
     * Matched in onActivityResult; only a RESULT_OK result carrying this code reloads the
     * channels.
     */
    private static final int RQ_CHANNELS = 100;
    private static final String SAVED_LAST_RESUME_TIME = "saved.last_resume_time";
    /**
     * Created in onViewCreated and passed to the controller; refreshChannelsUI clears and refills
     * this same instance rather than replacing it.
     */
    List<Channel> mChannels;
    /**
     * Null means refreshAppBarBackground paints the theme's page background colour instead of a
     * drawable.
     */
    AppbarBackgroundDrawable mAppbarBackground;
    /**
     * Starting at 0, the first onResume sees a gap far above 30 minutes and fetches deleted
     * articles.
     */
    long mLastResumeTime = 0;
    /**
     * Holds channel-load subscriptions; refreshChannelsUI and onDestroyView clear it.
     */
    DisposableGroup disposables = new DisposableGroup();
    ChannelTabsController mChannelAdapter;
    ViewPager mViewPager;
    private ScrollIndicatorView mIndicator;
    FrameLayout appBarLayout;
    private IndicatorViewPager mIndicatorViewPager;
    private ImageView ivAdd;

    private void fetchAppbarBackground() {
        AppConfigManager cfgStore = AppConfigManager.getInstance(NewsApplication.getInstance());
        RemoteConfig cfg = cfgStore.config;
        // With no remote config, the current background is left unchanged.
        if (cfg == null) {
            return;
        }
        RemoteConfig.ThemeConfig themeConfig = cfg.getThemeConfig();
        String appbarBackground = themeConfig != null ? themeConfig.getAppbarBackground() : null;
        if (!TextUtils.isEmpty(appbarBackground)) {
            // A non-empty URL is loaded asynchronously, and the result goes to the callbacks
            // object, so the background changes later rather than here.
            ImageLoader.load(getContext(), appbarBackground, 0, 0, new TabVideoCallbacks(this));
        } else {
            mAppbarBackground = null;
            // Repaint only while attached, since refreshAppBarBackground reads the pager and theme
            // attributes through getContext().
            if (isAdded()) {
                refreshAppBarBackground();
            }
        }
    }

    // Channels match when cid and name agree at every position.
    private static boolean isChannelsEquals(Channel[] srcChannels, Channel[] dstChannels) {
        // A null array on either side counts as a mismatch, even when both are null, so callers
        // treat that case as changed.
        if (srcChannels == null) return false;
        else if (dstChannels == null) return false;
        else if (srcChannels.length != dstChannels.length) return false;
        else {
            for (int i = 0; i < srcChannels.length; i++) {
                Channel src = srcChannels[i];
                Channel dst = dstChannels[i];
                if (!TextUtils.equals(src.getCid(), dst.getCid()) || !TextUtils.equals(src.getName(), dst.getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The source runs on the background scheduler and delivers on the main thread; the subscriber
     * is kept in disposables so a later clear can drop it.
     */
    private void loadChannels() {
        ChannelSubscriber subscriber = new ChannelSubscriber(new TabVideoCallbacks(this), RxDefaults.checkSubscriber, RxDefaults.emptyAction);
        new AvatarUploadSource(new TabVideoCallbacks(this), 0)
                .subscribeOn(ExecutorHolder.backgroundScheduler)
                .observeOn(MainScheduler.getScheduler())
                .subscribe(subscriber);
        disposables.add(subscriber);
    }

    final void asyncDeleteArticles(long[] deletedIds) {
        // Hands the ids to a ChannelLoadThread started on its own thread, so the caller does not
        // wait.
        new ChannelLoadThread(this, deletedIds, 1).start();
    }

    /**
     * Sets every home-tab message whose id equals this tab's identifier to 0, then saves the whole
     * count object back. It does nothing when no counts or no home-tab messages are stored.
     * Callers post a TabBadgeEvent afterwards.
     */
    private void clearTabUnreadMessage() {
        UnreadMessageCount count = AppSettings.getUnreadMessageCount();
        if (count == null) return;
        UnreadMessageLocalEvent.UnreadMessage[] messages = count.getHomeTabMessages();
        if (messages == null) return;
        for (UnreadMessageLocalEvent.UnreadMessage message : messages) {
            if (!TextUtils.equals(message.getId(), mHomeTab.getIdentifier())) continue;
            message.setCount(0);
        }
        AppSettings.setUnreadMessageCount(count);
    }

    final void refreshAppBarBackground() {
        int pos = mViewPager.getCurrentItem();
        // Nothing is painted until channels exist: with an empty list, position 0 fails the size
        // check and the method returns.
        if (pos < 0 || pos >= mChannels.size()) return;

        if (mAppbarBackground != null) {
            appBarLayout.setBackgroundDrawable(mAppbarBackground);
        } else {
            int color = CommonUtils.getThemeColor(getContext(), R.attr.page_background, R.color.page_background);
            appBarLayout.setBackgroundColor(color);
        }
    }

    private void refreshChannelsUI(String curCid) {
        // Pending channel loads are dropped before the list is rebuilt from the cache.
        disposables.clear();
        mChannels.clear();
        // A null cache result leaves mChannels empty, and the controller then shows no tabs.
        Channel[] channels = ArticleCacheUtil.getMyChannels(getContext(), true);
        if (channels != null) {
            mChannels.addAll(Arrays.asList(channels));
        }
        mChannelAdapter.refresh();
        // Reselects by cid because positions may shift. For example, with cached channels [a, b,
        // c] and curCid "b", the pager moves to item 1; a null or missing cid leaves the pager
        // where the refresh put it.
        for (int i = 0; i < mChannels.size(); i++) {
            if (!TextUtils.equals(curCid, mChannels.get(i).getCid())) continue;
            mViewPager.setCurrentItem(i);
            break;
        }
    }

    /**
     * Must run after mIndicator, mIndicatorViewPager and ivAdd are assigned, which onViewCreated
     * does before calling it.
     */
    private void setListener () {
        mIndicator.setOnItemSelectListener(new TabVideoCallbacks(this));
        mIndicatorViewPager.pageListener = new ChannelPageSelectListener(this);
        mIndicator.setOnTransitionListener(new TypedHolder(2, this));
        ivAdd.setOnClickListener(new SwitchClickListener(this, 0));
    }

    // Moves both the pager and its indicator to the given position.
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Returns quietly when called before onViewCreated has built the indicator pager.
        IndicatorViewPager receiver = mIndicatorViewPager;
        if (receiver == null) return;
        try {
            receiver.viewPager.setCurrentItem(item, smoothScroll);
            receiver.indicatorView.setCurrentItem(item, smoothScroll);
        } catch (Exception e) {
        }
    }

    public void setCurrentItem(String cid) {
        if (mIndicatorViewPager == null) return;
        int pos = -1;
        // Takes the first channel whose cid matches; an unknown cid changes nothing. Both views
        // jump without smooth scrolling.
        for (int i = 0; i < mChannels.size(); i++) {
            Channel ch = mChannels.get(i);
            if (TextUtils.equals(ch.getCid(), cid)) {
                pos = i;
                break;
            }
        }
        if (pos < 0) return;
        int item = pos;
        try {
            IndicatorViewPager receiver = mIndicatorViewPager;
            receiver.viewPager.setCurrentItem(item, false);
            receiver.indicatorView.setCurrentItem(item, false);
        } catch (Exception e) {
        }
    }

    private void updateChannelBadge() {
        UnreadMessageCount count = AppSettings.getUnreadMessageCount();
        UnreadMessageLocalEvent.UnreadMessage[] messages = count != null ? count.getChannelMessages() : null;
        if (messages == null) return;
        // Only channels that have a message get a badge update; other tabs keep whatever badge
        // they already show.
        for (UnreadMessageLocalEvent.UnreadMessage message : messages) {
            String cid = message.getId();
            mChannelAdapter.setBadgeCount(message.getCount(), cid);
        }
    }

    public void fetchDeletedArticles() {
        DeletedArticles deletedArticles = (DeletedArticles) Dispatcher.getObjectPreference(DeletedArticles.class, "key.deleted_articles");
        // Sends the stored list id, or 0 when no deleted-articles record has been saved.
        StatusBarUtils.fetchDeletedArticles(deletedArticles != null ? deletedArticles.getListId() : 0, new TabVideoCallbacks(this));
    }

    @Override
    public String getBadge() {
        UnreadMessageCount count = AppSettings.getUnreadMessageCount();
        if (count == null) return this.mHomeTab.getBadge();
        UnreadMessageLocalEvent.UnreadMessage[] messages = count.getHomeTabMessages();
        if (messages == null) return mHomeTab.getBadge();
        // A matching message with a negative count gives an empty badge, and a positive one gives
        // its number (3 gives "3"). A count of 0 keeps searching and then falls back to the tab's
        // configured badge.
        for (UnreadMessageLocalEvent.UnreadMessage message : messages) {
            if (TextUtils.equals(message.getId(), mHomeTab.getIdentifier())) {
                int badgeCount = message.getCount();
                if (badgeCount < 0) {
                    return "";
                } else if (badgeCount > 0) {
                    return String.valueOf(badgeCount);
                }
            }
        }
        return mHomeTab.getBadge();
    }

    @Override
    public int getTabButtonOnDefaultSrc() {
        // Built-in icons; the two String getters below return the icons configured on mHomeTab.
        return R.mipmap.ic_tab_video_selected;
    }

    @Override
    public int getTabButtonOffDefaultSrc() {
        return R.mipmap.ic_tab_video_normal;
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

    @Override
    public String getScreenName() {
        // The screen name is the same tab identifier that keys this tab's unread messages.
        return mHomeTab.getIdentifier();
    }

    @Override
    public String getIdentifier() {
        return mHomeTab.getIdentifier();
    }

    @EventSubscriber(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(TabBadgeEvent tle) {
        if (isAdded()) {
            updateChannelBadge();
        }
    }

    @EventSubscriber(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEvent(ChannelChangedEvent ce) {
        // The sticky event is removed first so that a later registration does not receive it
        // again.
        ActivityRegistry.getInstance().removeStickyEvent(ce);
        if (isAdded()) {
            // Captures the current cid so the same channel stays selected after a reorder. For
            // example, if the channel at position 2 moves to 0, the pager follows it to 0.
            int curPos = mViewPager.getCurrentItem();
            String curCid = null;
            if (curPos >= 0 && curPos < mChannels.size()) {
                curCid = mChannels.get(curPos).getCid();
            }
            refreshChannelsUI(curCid);
        }
    }

    @EventSubscriber(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(ConfigChangedEvent ce) {
        if (isAdded()) {
            // A new config may bring a new app-bar image and a new channel set, so both are
            // reloaded.
            fetchAppbarBackground();
            loadChannels();
        }
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        // This is the first load of background and channels, run after the base class finishes its
        // own setup.
        super.lazyInit(view, savedInstanceState);
        fetchAppbarBackground();
        loadChannels();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_CHANNELS && resultCode == Activity.RESULT_OK) {
            String cid = null;
            // A cid returned by the channel screen wins. Without one, the currently shown channel
            // stays selected. An extra holding null gives a null cid, so the selection is not
            // restored.
            if (data != null && data.hasExtra("extra.selected_cid")) {
                cid = data.getStringExtra("extra.selected_cid");
            } else {
                int curPos = mViewPager.getCurrentItem();
                if (curPos >= 0 && curPos < mChannels.size()) {
                    cid = mChannels.get(curPos).getCid();
                }
            }
            refreshChannelsUI(cid);
        }
    }

    @Override
    public void onAppConfigChanged(AppConfig cfg) {
        super.onAppConfigChanged(cfg);
        // Skipped before the view exists, because refreshChannelsUI needs the pager and
        // controller.
        if (mViewPager != null) {
            AppConfig.ChannelInfo channelInfo = cfg.getChannelInfo();
            if (channelInfo != null && !com.facebook.imageutils.ArrayHelpers.֏(channelInfo.getMyChannels())) {
                Channel[] newChannels = channelInfo.getMyChannels();
                Channel[] oldChannels = mChannels.toArray(new Channel[mChannels.size()]);
                // The refresh runs only when some position differs in cid or name. It reloads from
                // the article cache, not from this config's array.
                if (!isChannelsEquals(newChannels, oldChannels)) {
                    int curPos = mViewPager.getCurrentItem();
                    String curCid = null;
                    if (curPos >= 0 && curPos < mChannels.size()) {
                        curCid = mChannels.get(curPos).getCid();
                    }
                    refreshChannelsUI(curCid);
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        NiceVideoPlayer videoPlayer = (NiceVideoPlayer) MultiTargetHandler.getInstance().target;
        // When the shared player target passes ԫ(), the result of Ԩ() decides whether the press is
        // handled. Otherwise the current channel page is asked to refresh, but that does not count
        // as handled, so super decides.
        if (videoPlayer != null && videoPlayer.ԫ()) {
            handled = videoPlayer.Ԩ();
        } else if (mChannelAdapter != null && mViewPager != null) {
            Fragment pagerFragment = mChannelAdapter.pagerAdapter.getItemFromCache(mViewPager, mViewPager.getCurrentItem());
            if (pagerFragment != null && pagerFragment instanceof BaseNewsFragment) {
                ((BaseNewsFragment) pagerFragment).onBackpressRefresh();
            }
        }
        return handled || super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_video, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration from onViewCreated lasts until onDestroy; the isRegistered check keeps
        // register and unregister from running twice across recreated views.
        if (ActivityRegistry.getInstance().isRegistered(this)) {
            ActivityRegistry.getInstance().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending channel loads, whose results would target views that no longer exist.
        disposables.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards visibility to the page currently shown, so it can react as if it were hidden or
        // shown itself.
        Fragment pagerFragment = mChannelAdapter.pagerAdapter.getCurrentFragment();
        if (pagerFragment instanceof BaseNewsFragment) {
            ((BaseNewsFragment) pagerFragment).dispatchHiddenChanged(hidden);
        }
    }

    public void onNewsRefreshDone() {
        FragmentActivity activity = getActivity();
        BaseTabActivity baseTabActivity = (BaseTabActivity) activity;
        if (baseTabActivity == null) return;
        // Passes 0 in place of the animated refresh drawable that onTop sets, once the page
        // reports its refresh is done.
        baseTabActivity.setTabButton(this.mHomeTab, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Thirty minutes is 1,800,000 ms; a shorter gap since mLastResumeTime skips the fetch.
        if (System.currentTimeMillis() - mLastResumeTime >= DateUtils.MINUTE_IN_MILLIS * 30) {
            fetchDeletedArticles();
        }
    }

    @Override
    public void onTop(boolean doubleClicked) {
        super.onTop(doubleClicked);
        // Acts only when resumed and this tab is selected. Unread counts are cleared and the badge
        // event is posted only when the current page is a BaseNewsFragment, whether or not
        // autoRefresh started.
        if (mResumed && isSelected()) {
            Fragment pagerFragment = this.mChannelAdapter.pagerAdapter.getCurrentFragment();
            if (pagerFragment instanceof BaseNewsFragment) {
                boolean autoRefreshed = ((BaseNewsFragment) pagerFragment).autoRefresh();
                if (autoRefreshed) {
                    FragmentActivity activity = getActivity();
                    BaseTabActivity baseTabActivity = (BaseTabActivity) activity;
                    if (baseTabActivity != null) {
                        baseTabActivity.setTabButton(this.mHomeTab, R.drawable.ic_home_animated_refresh);
                    }
                }
                clearTabUnreadMessage();
                ActivityRegistry.getInstance().post(new TabBadgeEvent());
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Trims only while the app is in the background, so visible pages are not rebuilt.
        if (NewsApplication.getInstance().isAppInForground()) return;
        if (mChannelAdapter == null) return;
        ChannelPagerAdapter pagerAdapter = mChannelAdapter.pagerAdapter;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment f = pagerAdapter.getItemFromCache(mViewPager, i);
            if (f == null) continue;
            // Detached cached pages are removed from both the child fragment manager and the
            // adapter cache; attached news pages trim themselves instead.
            if (f.isDetached()) {
                ft.remove(f);
                pagerAdapter.removeItemFromCache(mViewPager, i, f);
            } else if (f instanceof BaseNewsFragment) {
                ((BaseNewsFragment) f).onTrimMemory(level);
            }
        }
        // Allows state loss because trimming can arrive after the state has been saved, when a
        // plain commit would throw.
        ft.commitAllowingStateLoss();
        System.gc();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.appBarLayout = view.findViewById(R.id.appbar);
        this.ivAdd = view.findViewById(R.id.btn_add);
        this.mIndicator = view.findViewById(R.id.indicator);
        this.mIndicator.setSplitAuto(false);
        this.mViewPager = view.findViewById(R.id.viewpager);
        // The list must exist before the controller is built, because the controller receives this
        // instance.
        this.mChannels = new ArrayList();
        this.mChannelAdapter = new ChannelTabsController(getChildFragmentManager(), this.mViewPager, mChannels, StatisticsAPI.ReadSource.VIDEO_TAB, PageSource.VIDEO_TAB);
        this.mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        // The adapter is set before setListener, and super runs last, once all fields are ready.
        mIndicatorViewPager.setAdapter(this.mChannelAdapter);
        setListener();
        if (!ActivityRegistry.getInstance().isRegistered(this)) {
            ActivityRegistry.getInstance().register(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void refreshTheme(boolean createCopyBitmap) {
        super.refreshTheme(createCopyBitmap);
        // The background is repainted first; then only pages still in the adapter cache get the
        // theme change, and uncached positions are skipped.
        refreshAppBarBackground();
        if (mChannelAdapter != null) {
            ChannelPagerAdapter pagerAdapter = mChannelAdapter.pagerAdapter;
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment f = pagerAdapter.getItemFromCache(mViewPager, i);
                if (f == null) continue;
                if (f instanceof BaseNewsFragment) {
                    ((BaseNewsFragment) f).refreshTheme(createCopyBitmap);
                }
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Unread counts are cleared only when the tab becomes selected while resumed.
        if (mResumed && selected) {
            clearTabUnreadMessage();
            ActivityRegistry.getInstance().post(new TabBadgeEvent());
        }
    }
}
