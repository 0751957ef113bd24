/*
 * Builds and refreshes the personal tab: the user's avatar, nickname, invite code and coin wallet,
 * a badge for unread comments, shortcut and activity entries supplied by the server, and an
 * offer-wall summary with its task list. onCreateView binds every view and routes all taps to the
 * single onClick. Each time the tab turns visible, onUserVisible redraws from locally stored state
 * and starts the user-info, entry-config and offer-wall requests. showInviteCode,
 * refreshNavigationViewUI, showOffWall and the two offer-wall fetches are never called inside the
 * class; they are package-private and reached from outside it, and the callback objects created
 * here hold a reference to the fragment. mLogined keeps the last login state seen, so
 * refreshUserUI can detect sign-in and sign-out between visits.
 */
package com.calvedor.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.adapter.NewsAdapter;
import indicator.IndicatorAdapter;
import com.xb.topnews.localevent.UnreadMessageLocalEvent;
import com.xb.topnews.net.bean.InterfaceConfig;
import com.xb.topnews.net.bean.OffwallItemInfo;
import com.xb.topnews.net.bean.OffwallUserInfo;
import com.xb.topnews.net.bean.UnreadMessageCount;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.statsevent.OffWallMoudleClick;
import com.xb.topnews.statsevent.OffWallMoudleItemClick;
import com.xb.topnews.ui.AvatarView;
import com.xb.topnews.ui.PersonalNavigationEntryView;
import com.xb.topnews.views.other.SettingsActivity;
import com.xb.topnews.views.personal.CollectionsActivity;
import com.xb.topnews.views.personal.HistoryActivity;
import com.xb.topnews.views.personal.PersonalTrendsActivity;
import com.xb.usermanager.bean.UserBean;

import app.account.UserApi;
import app.dispatch5.ActivityRegistry;
import app.dispatch5.EventSubscriber;
import app.net.task.RequestCall;
import reactive.AvatarUploadChain;
import app.config.AppSettings;
import device.DeviceEnv;
import app.widget.EntryClickListener2;
import app.widget.EntryGroupView;
import app.widget.EntryClickListener;
import app.widget.EntryListView;
import app.widget.EntryPagerAdapter;
import app.widget.EntryPagerView;
import events.LoginChangedEvent;
import events.TabBadgeEvent;
import singletons.ExecutorHolder;
import http.HttpClient;
import indicator.IndicatorPagerAdapter;
import indicator.IndicatorView;
import indicator.IndicatorViewPager;
import logging.ErrorConsumer;
import app.callback2.MoreActionType;
import request.UrlBuilder;
import response.NetworkCallbacks;
import mainthread.MainScheduler;
import source.AvatarUploadSource;
import stats.StatsDispatcher;
import rx.internal.ChannelSubscriber;
import ui.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick serves every clickable view and branches on the view id, so any new clickable view
 * needs its own case there as well as its listener.
 */
public class TabPersonalFragment extends BaseTabActivity.TabFragment implements View.OnClickListener {

    public static final String OBJECT_INTERFACE_CONFIG = "object.interface_config";

    private ScrollView scrollView;
    private AvatarView avatarView;
    private TextView tvNickname;
    private TextView tvInviteCode;
    private TextView copyText;
    private LinearLayout tvInviteCodeLin;
    private TextView TvCoinUnit;
    private TextView cionRembTv;
    private SimpleDraweeView sdvMedal;
    private View vCoinExchange;
    private View vCoinToday;
    private TextView tvCoin;
    private TextView btnExchangeOrLogin;
    private TextView tvCoinToday;
    private TextView tvCoinTotal;
    private TextView tvCommentBadge;
    /**
     * Shows the server's shortcut entries in NAVIGATION style; refreshNavigationViewUI hides it in
     * review mode, when no config has arrived, or when the shortcut check fails.
     */
    private PersonalNavigationEntryView mNavigationEntryView;
    /**
     * Holds one view per activity group from the entry config; refreshNavigationViewUI clears it
     * and refills it on each call, reusing child views of matching type.
     */
    private LinearLayout mEntryViewContainer;
    View vFeedback;

    /**
     * Set together with mInviteText by showInviteCode; onClick copies mInviteText when it is
     * non-empty and falls back to this code otherwise.
     */
    private String mInviteCode;

    /**
     * Request handles: while one is non-null, the matching fetch method returns at once without
     * sending another request.
     */
    RequestCall offwallUserInfoBrige;
    RequestCall offwallListBrige;
    RequestCall mInterfaceConfigRequestCall;
    private TextView offwallCoinTv;
    private TextView offwallInprogressTv;
    private TextView offwallFinishTv;
    private LinearLayout offwallTaskList;
    private LinearLayout offwallDataLin;
    private String mInviteText;
    /**
     * Offer-wall data that showOffWall renders; null (or an empty array) means nothing has been
     * received, and the section hides only when both are missing.
     */
    OffwallUserInfo mOffwallUserInfo;
    OffwallItemInfo[] mOffwallItemInfos;

    /**
     * Login state as of the previous refreshUserUI; it starts false, so the first refresh with a
     * signed-in user counts as a change.
     */
    private boolean mLogined = false;

    /**
     * Latest entry config; refreshNavigationViewUI and the exchange and feedback taps read it, and
     * every one of them treats null as "no config".
     */
    InterfaceConfig mInterfaceConfig;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tab_personal, container, false);

        // Kept as a field so onTop can scroll back to the top; onTop checks it for null first.
        scrollView = (ScrollView) view.findViewById(com.appsflyer.R.id.scrollView);
        scrollView.setVerticalScrollBarEnabled(false);
        avatarView = (AvatarView) view.findViewById(R.id.avatar_view);
        tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        tvInviteCode = (TextView) view.findViewById(R.id.tv_invite_code);
        copyText = (TextView) view.findViewById(R.id.copy_text);
        tvInviteCodeLin = (LinearLayout) view.findViewById(R.id.tv_invite_code_lin);
        sdvMedal = (SimpleDraweeView) view.findViewById(R.id.sdv_medal);
        vCoinExchange = view.findViewById(R.id.coin_exchange);
        vCoinToday = view.findViewById(R.id.coin_today);
        tvCoin = (TextView) view.findViewById(R.id.tv_coin);
        TvCoinUnit = view.findViewById(R.id.coin_unit_tv);
        btnExchangeOrLogin = (TextView) view.findViewById(R.id.btn_exchange_login);
        tvCoinToday = (TextView) view.findViewById(R.id.tv_coin_today);
        tvCoinTotal = (TextView) view.findViewById(R.id.tv_coin_total);
        cionRembTv = view.findViewById(R.id.cion_remb_tv);
        tvCommentBadge = (TextView) view.findViewById(R.id.tv_comment_badge);
        mNavigationEntryView = (PersonalNavigationEntryView) view.findViewById(R.id.navigation_view);
        mEntryViewContainer = (LinearLayout) view.findViewById(R.id.entry_view_container);
        // The settings row has no field of its own; only its click listener is needed.
        view.findViewById(R.id.settings).setOnClickListener(this);
        vFeedback = view.findViewById(R.id.feedback);

        offwallDataLin = view.findViewById(R.id.offwall_data_lin);
        offwallCoinTv = view.findViewById(R.id.offwall_coin_tv);
        offwallInprogressTv = view.findViewById(R.id.offwall_in_progress_tv);
        offwallFinishTv = view.findViewById(R.id.offwall_finish_tv);
        offwallTaskList = view.findViewById(R.id.offwall_task_list);

        // offwall_data_lin is left out here; showOffWall attaches its listener only once
        // offer-wall user info is present.
        avatarView.setOnClickListener(this);
        tvNickname.setOnClickListener(this);
        tvInviteCodeLin.setOnClickListener(this);
        btnExchangeOrLogin.setOnClickListener(this);
        view.findViewById(R.id.collection).setOnClickListener(this);
        view.findViewById(R.id.personal_trends).setOnClickListener(this);
        view.findViewById(R.id.history).setOnClickListener(this);
        vFeedback.setOnClickListener(this);
        sdvMedal.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The check keeps the fragment from being registered twice when the view is recreated;
        // onDestroyView does the matching unregister.
        if (!ActivityRegistry.getInstance().isRegistered(TabPersonalFragment.this)) {
            ActivityRegistry.getInstance().register(TabPersonalFragment.this);
        }
        // initOffwall also runs on every onUserVisible(true), so when the tab is first shown the
        // offer wall can be requested twice.
        initOffwall();
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        super.lazyInit(view, savedInstanceState);

        // Each OffwallCallbacks in this class gets a different integer: 1 for this source, 0 for
        // completion, 2 in initOffwall, 3 for the task list and 4 for the user info.
        OffwallCallbacks sourceCallback = new OffwallCallbacks(this, 1);
        // The chain subscribes on ExecutorHolder.executorC and observes on MainScheduler's
        // scheduler. Results therefore reach the subscriber's callbacks on that scheduler, not on
        // the worker thread.
        AvatarUploadChain chain = new AvatarUploadSource(sourceCallback, 0)
                .subscribeOn(ExecutorHolder.executorC)
                .observeOn(MainScheduler.getScheduler());
        FeedbackConfigCallback resultCallback = new FeedbackConfigCallback(this);
        ErrorConsumer errorConsumer = new ErrorConsumer(3);
        OffwallCallbacks completeCallback = new OffwallCallbacks(this, 0);
        // ChannelSubscriber gets three handlers: FeedbackConfigCallback for results, an
        // ErrorConsumer built with 3 for errors, and the completion OffwallCallbacks.
        chain.subscribe(new ChannelSubscriber(resultCallback, errorConsumer, completeCallback));
    }

    /**
     * Runs on the main thread with priority 100. It redraws the comment badge only when the
     * fragment is attached and this tab is selected, which includes the TabBadgeEvent that
     * setSelected posts itself.
     */
    @EventSubscriber(sticky = false, threadMode = ThreadMode.MAIN, priority = 100)
    public void handleEvent(TabBadgeEvent event) {
        if (isAdded() && isSelected()) {
            refreshUnreadMessageUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public String getIdentifier() {
        // Tab identity, title and remote icon strings all come from mHomeTab, which the base class
        // provides; getScreenName reuses the identifier.
        return mHomeTab.getIdentifier();
    }

    @Override
    public String getButtonTitle(Context context) {
        return mHomeTab.getTitle();
    }

    @Override
    public String getTabButtonOnSrc() {
        return mHomeTab.getIconSelected();
    }

    @Override
    public int getTabButtonOnDefaultSrc() {
        return R.mipmap.ic_tab_personal_selected;
    }

    @Override
    public String getTabButtonOffSrc() {
        return mHomeTab.getIcon();
    }

    @Override
    public int getTabButtonOffDefaultSrc() {
        return R.mipmap.ic_tab_personal_normal;
    }

    /**
     * Without a stored count the tab falls back to mHomeTab's own badge text. Otherwise it prefers
     * this tab's entry among the home-tab messages and then the personal count.
     */
    @Override
    public String getBadge() {
        UnreadMessageCount unreadMessageCount = AppSettings.getUnreadMessageCount();
        if (unreadMessageCount == null) {
            return mHomeTab.getBadge();
        }

        int badge = 0;
        UnreadMessageLocalEvent.UnreadMessage[] messages = unreadMessageCount.getHomeTabMessages();
        if (messages != null) {
            // Every matching message is visited and the last match wins, so duplicate ids resolve
            // to whichever comes later in the array.
            for (UnreadMessageLocalEvent.UnreadMessage message : messages) {
                if (TextUtils.equals(message.getId(), mHomeTab.getIdentifier())) {
                    badge = message.getCount();
                }
            }
        }

        // A home-tab count of zero, or no match at all, falls back to the personal count. Example:
        // home-tab entry 0 and personal count 5 give "5".
        if (badge == 0) {
            badge = unreadMessageCount.getPersonalCount();
        }

        // Positive counts are shown as a number, for example 3 gives "3". A negative count clears
        // the badge with an empty string, and zero defers to mHomeTab.getBadge().
        if (badge > 0) {
            return String.valueOf(badge);
        } else if (badge < 0) {
            return "";
        } else {
            return mHomeTab.getBadge();
        }
    }

    @Override
    public String getScreenName() {
        return mHomeTab.getIdentifier();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // mResumed comes from the base class; selecting the tab before it resumes leaves the
        // stored counts untouched.
        if (mResumed && selected) {
            // The clear is written back before the event is posted, so subscribers that rebuild
            // badges read the zeroed count.
            clearTabUnreadMessage();

            ActivityRegistry.getInstance().post(new TabBadgeEvent());
        }
    }

    @Override
    public void onUserVisible(boolean visible) {
        super.onUserVisible(visible);

        // Order matters: refreshUserUI updates mLogined and may trigger the config fetch before
        // the other steps. showWalletInfo is called again even though refreshUserUI already calls
        // it for a signed-in user, so the wallet is also redrawn when the user is signed out.
        if (visible) {
            refreshUserUI();
            showWalletInfo();
            refreshUnreadMessageUI();
            fetchUserInfo();
            fetchInterfaceConfig();
            initOffwall();

            // In review mode the coin, exchange and feedback blocks are hidden. showWalletInfo,
            // initOffwall and refreshNavigationViewUI also check the same flag.
            boolean isReviewing = AppSettings.isReviewing2();

            // vCoinToday is not checked separately because onCreateView binds it together with
            // vCoinExchange.
            if (vCoinExchange != null) {
                vCoinExchange.setVisibility(isReviewing ? View.GONE : View.VISIBLE);
                vCoinToday.setVisibility(isReviewing ? View.GONE : View.VISIBLE);
            }
            if (vFeedback != null) {
                vFeedback.setVisibility(isReviewing ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshTheme(boolean isRender) {
        super.refreshTheme(isRender);

        refreshThemeUI();
    }

    private void refreshThemeUI() {
    }

    /**
     * Only this tab's entry among the home-tab messages is zeroed; the personal count and comment
     * messages keep their values. As a result, getBadge can still show the personal count
     * afterwards, for example "5" after a home-tab count of 3 is cleared.
     */
    private void clearTabUnreadMessage() {
        UnreadMessageCount unreadMessageCount = AppSettings.getUnreadMessageCount();
        if (unreadMessageCount == null) {
            return;
        }

        UnreadMessageLocalEvent.UnreadMessage[] messages = unreadMessageCount.getHomeTabMessages();
        if (messages == null) {
            return;
        }

        for (UnreadMessageLocalEvent.UnreadMessage message : messages) {
            if (TextUtils.equals(message.getId(), mHomeTab.getIdentifier())) {
                message.setCount(0);
            }
        }

        // The whole object is stored again, so the change lasts beyond this call.
        AppSettings.setUnreadMessageCount(unreadMessageCount);
    }

    /**
     * The comment badge reflects only getCommentMessages; a missing stored count or missing
     * comment message counts as 0 and hides the badge.
     */
    private void refreshUnreadMessageUI() {
        UnreadMessageCount unreadMessageCount = AppSettings.getUnreadMessageCount();

        UnreadMessageLocalEvent.UnreadMessage commentMessage = unreadMessageCount != null ? unreadMessageCount.getCommentMessages() : null;
        int totalCount = commentMessage != null ? commentMessage.getCount() : 0;

        if (totalCount > 0) {
            tvCommentBadge.setText(String.valueOf(totalCount));
            tvCommentBadge.setVisibility(View.VISIBLE);
        } else {
            tvCommentBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTop(boolean isMore) {
        super.onTop(isMore);

        if (scrollView == null) {
            return;
        }
        scrollView.smoothScrollTo(0, 0);
    }

    final void refreshUserUI() {
        User user = AppSettings.getCurrentUser();

        // && binds tighter than ||, so this reads as (was signed in and now no user) or (was
        // signed out and now a user). Example: mLogined false and a stored user give a change,
        // which refetches the entry config and posts LoginChangedEvent before mLogined is updated
        // below.
        if (mLogined && user == null || !mLogined && user != null) {
            // fetchInterfaceConfig returns early while an earlier request handle is still held, so
            // the refetch happens only if that handle has been cleared.
            fetchInterfaceConfig();

            postLoginChangedEvent();
        }

        if (user != null) {
            mLogined = true;

            avatarView.bindUser(user, true);
            tvNickname.setText(user.getNickname());
            btnExchangeOrLogin.setText(R.string.personal_exchagne_coin);
            tvInviteCodeLin.setVisibility(View.VISIBLE);

            // The wallet figures come from UserApi's login user, not from the AppSettings user
            // checked above, so the two sources can disagree.
            showWalletInfo();
        } else {
            mLogined = false;

            // Binding null resets the avatar; the login placeholder image is then set directly on
            // its image view, so this order has to stay as it is.
            avatarView.bindUser(null, true);
            avatarView.imageView.setImageResource(R.mipmap.ic_login_avatar);
            tvNickname.setText(R.string.personal_login_prompt_1);
            // The coin numbers are not reset here; they keep whatever showWalletInfo last wrote
            // until it runs again.
            copyText.setVisibility(View.GONE);
            cionRembTv.setVisibility(View.GONE);
            btnExchangeOrLogin.setText(R.string.personal_login);

            tvInviteCodeLin.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the shortcut row and the activity groups from mInterfaceConfig, reusing existing group
     * views where their type matches the group's style.
     */
    final void refreshNavigationViewUI() {
        if (AppSettings.isReviewing2()) {
            mNavigationEntryView.setVisibility(View.GONE);
            mEntryViewContainer.setVisibility(View.GONE);
            return;
        }

        // With no config the container is emptied but its visibility is left as it was.
        if (mInterfaceConfig == null) {
            mNavigationEntryView.setVisibility(View.GONE);
            mEntryViewContainer.removeAllViews();
            return;
        }

        // The shortcut row is filled only when this check on the shortcuts array returns false;
        // otherwise its children are removed and it is hidden.
        if (!com.facebook.imageutils.ArrayHelpers.֏(mInterfaceConfig.getShortcuts())) {
            mNavigationEntryView.updateEntries(InterfaceConfig.ActivityEntry.Style.NAVIGATION, mInterfaceConfig.getShortcuts(), 0);
            mNavigationEntryView.setVisibility(View.VISIBLE);
        } else {
            mNavigationEntryView.removeAllViews();
            mNavigationEntryView.setVisibility(View.GONE);
        }

        InterfaceConfig.ActivityEntry[] activities = mInterfaceConfig.getActivities();
        if (activities == null || activities.length == 0) {
            mEntryViewContainer.removeAllViews();
            mEntryViewContainer.setVisibility(View.GONE);
            return;
        }

        // Existing children are gathered into a pool before the container is cleared, so groups
        // can reuse views of the right type instead of rebuilding them. Pool views that no group
        // claims are dropped.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < mEntryViewContainer.getChildCount(); i++) {
            views.add(mEntryViewContainer.getChildAt(i));
        }
        mEntryViewContainer.removeAllViews();

        mEntryViewContainer.setVisibility(View.VISIBLE);
        for (InterfaceConfig.ActivityEntry activity : activities) {

            InterfaceConfig.Entry[] items = activity.getItems();
            // Groups with no items are skipped entirely, so they neither take a view from the pool
            // nor add one.
            if (items == null || items.length == 0) {
                continue;
            }

            InterfaceConfig.ActivityEntry.Style style = activity.getStyle();
            View entryView = findStyleEntryView(views, style);
            // Removing the found view means each pooled view is used by at most one group; when
            // nothing matched, removing null changes nothing.
            views.remove(entryView);
            if (InterfaceConfig.ActivityEntry.Style.PAGE == style) {
                // A new pager view starts with an empty entries array, so the comparison below
                // fails and its pages are filled on first use.
                if (entryView == null) {
                    // Pager-style entry view: a view pager with a page indicator below it
                    Context context = mEntryViewContainer.getContext();
                    EntryPagerView pagerView = new EntryPagerView(context);
                    entryView = pagerView;
                    pagerView.entries = new InterfaceConfig.Entry[0];
                    EntryPagerAdapter pagerAdapter = pagerView.adapter = new EntryPagerAdapter(pagerView);
                    pagerView.setOrientation(LinearLayout.VERTICAL);
                    pagerView.addView(pagerView.viewPager = new ViewPager(context),
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                    pagerView.pageCallback = new IndicatorView(context);
                    LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    indicatorParams.gravity = Gravity.CENTER_HORIZONTAL;
                    pagerView.addView(pagerView.pageCallback, 1, indicatorParams);
                    // IndicatorViewPager ties the indicator to the pager and installs the shared
                    // adapter, whose inner adapters are refreshed below.
                    new IndicatorViewPager(pagerView.pageCallback, pagerView.viewPager).setAdapter(pagerAdapter);
                }
                EntryPagerView newEntryView = (EntryPagerView) entryView;
                // The pages, indicator and height are rebuilt only when this check on the new
                // items and the stored entries returns false; otherwise the reused view stays as
                // it is.
                if (!com.facebook.imageutils.ArrayHelpers.ԯ(items, newEntryView.entries)) {
                    newEntryView.entries = items;

                    com.facebook.soloader.BannerPageBinder entryAdapter = newEntryView.adapter;
                    ((IndicatorAdapter) entryAdapter.ֈ).refresh();
                    ((IndicatorPagerAdapter) entryAdapter.ՠ).notifyDataSetChanged();
                    // The page indicator appears only for more than 8 items; 8 or fewer are
                    // treated as fitting on one page.
                    newEntryView.pageCallback.setVisibility(items.length > 8 ? View.VISIBLE : View.GONE);

                    ViewGroup.LayoutParams layoutParams = newEntryView.viewPager.getLayoutParams();
                    // The height is one 67dp row for up to 4 items and two rows for more. The dp
                    // value is truncated to whole pixels before doubling. Example: 6 items give
                    // 134dp, with the indicator hidden.
                    if (items.length > 4) {
                        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                67, newEntryView.getResources().getDisplayMetrics()) * 2;
                    } else {
                        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                67, newEntryView.getResources().getDisplayMetrics());
                    }
                }
            } else if (InterfaceConfig.ActivityEntry.Style.LIST == style) {
                if (entryView == null) {
                    EntryGroupView groupView = new EntryGroupView(mEntryViewContainer.getContext());
                    entryView = groupView;
                    groupView.clickListener = new EntryClickListener2(groupView);
                    groupView.setOrientation(LinearLayout.VERTICAL);
                }
                EntryGroupView newEntryView = (EntryGroupView) entryView;
                // Style is reassigned on every pass, even when the entries are unchanged and the
                // rows are not rebuilt.
                newEntryView.style = activity.getStyle();
                if (!com.facebook.imageutils.ArrayHelpers.ԯ(items, newEntryView.entries)) {
                    newEntryView.entries = items;

                    newEntryView.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(newEntryView.getContext());
                    for (int i = 0; i < items.length; i++) {
                        // Inflated without attaching so the row gets the explicit full-width
                        // layout params passed to addView below.
                        View view = inflater.inflate(R.layout.personal_activity_entry_listitem_view, newEntryView, false);
                        SimpleDraweeView icon_iv = view.findViewById(R.id.sdv_icon);
                        TextView title_tv = view.findViewById(R.id.tv_title);
                        TextView subTitle_tv = view.findViewById(R.id.tv_subtitle);

                        NewsAdapter.setImageUri(icon_iv, items[i].getIcon(), true, true, 0, 0);
                        title_tv.setText(items[i].getTitle() != null ? items[i].getTitle() : "");
                        subTitle_tv.setText(items[i].getSubtitle() != null ? items[i].getSubtitle() : "");
                        // The tag holds the item's index in the entries array, set for the click
                        // listener on this view.
                        view.setTag(i);
                        view.setOnClickListener(newEntryView.clickListener);
                        newEntryView.addView(view,
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));

                        // Dividers go only between rows, so n items get n-1 lines. Each line is
                        // 0.7dp high, inset 17dp on the left and 32dp on the right.
                        if (i < items.length - 1) {
                            View lineView = new View(newEntryView.getContext());
                            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    0.7f, newEntryView.getResources().getDisplayMetrics());
                            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                            lineParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    17, newEntryView.getResources().getDisplayMetrics());
                            lineParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    32, newEntryView.getResources().getDisplayMetrics());
                            lineView.setBackgroundColor(Color.parseColor("#f4f4f4"));
                            newEntryView.addView(lineView, lineParams);
                        }
                    }
                }
            } else if (InterfaceConfig.ActivityEntry.Style.GRID == style) {
                if (entryView == null) {
                    EntryListView gridView = new EntryListView(mEntryViewContainer.getContext());
                    entryView = gridView;
                    gridView.clickListener = new EntryClickListener(gridView);
                    gridView.setOrientation(LinearLayout.VERTICAL);
                }
                EntryListView newEntryView = (EntryListView) entryView;
                newEntryView.style = activity.getStyle();
                if (!com.facebook.imageutils.ArrayHelpers.ԯ(items, newEntryView.entries)) {
                    newEntryView.entries = items;

                    newEntryView.removeAllViews();

                    // Items are laid out two per row, rounding up. Example: 5 items give ceil(2.5)
                    // = 3 rows, the last holding items[4] alone.
                    int groupCount = (int) Math.ceil(items.length / 2f);
                    for (int i = 0; i < groupCount; i++) {
                        // The upper bound is clamped to the array length so the last row of an odd
                        // count copies a single item instead of running past the end.
                        InterfaceConfig.Entry[] groupItems = Arrays.copyOfRange(items, i * 2, Math.min(i * 2 + 2, items.length));
                        LinearLayout linearLayout = new LinearLayout(newEntryView.getContext());
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                                LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                        LayoutInflater inflater = LayoutInflater.from(newEntryView.getContext());
                        for (int j = 0; j < 2; j++) {
                            View view = null;
                            if (j < groupItems.length) {
                                view = inflater.inflate(R.layout.personal_activity_entry_griditem_view, linearLayout, false);
                                SimpleDraweeView icon_iv = view.findViewById(R.id.sdv_icon);
                                TextView title_tv = view.findViewById(R.id.tv_title);
                                TextView subTitle_tv = view.findViewById(R.id.tv_subtitle);

                                NewsAdapter.setImageUri(icon_iv, groupItems[j].getIcon(), true, true, 0, 0);
                                title_tv.setText(groupItems[j].getTitle() != null ? groupItems[j].getTitle() : "");
                                subTitle_tv.setText(groupItems[j].getSubtitle() != null ? groupItems[j].getSubtitle() : "");
                                // i * 2 + j maps the cell back to its index in the full items
                                // array; for example, row 2, column 0 gives 4.
                                view.setTag(i * 2 + j);
                                view.setOnClickListener(newEntryView.clickListener);
                            } else {
                                // An empty filler view takes the missing second cell so a lone
                                // item in the last row keeps half the width instead of stretching.
                                view = new View(newEntryView.getContext());
                            }
                            // Width 0 with weight 1 splits each row evenly between its two cells.
                            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            lParams.weight = 1;
                            linearLayout.addView(view, lParams);
                        }
                        newEntryView.addView(linearLayout);
                    }
                }
            }

            // entryView is null only for a style other than PAGE, LIST or GRID, because
            // findStyleEntryView matches no view for it and no branch creates one; such groups add
            // nothing.
            if (entryView != null) {
                // Fresh params with 9dp top and bottom margins are applied on every add, replacing
                // whatever a reused view carried before.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        9, getResources().getDisplayMetrics());
                layoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        9, getResources().getDisplayMetrics());

                mEntryViewContainer.addView(entryView, layoutParams);
            }
        }
    }

    /**
     * Returns the first pooled view whose class fits the style: PAGE to EntryPagerView, LIST to
     * EntryGroupView, GRID to EntryListView. It returns null when none fits or the style is
     * anything else.
     */
    private static View findStyleEntryView(List<View> views, InterfaceConfig.ActivityEntry.Style style) {
        for (View view : views) {
            if (InterfaceConfig.ActivityEntry.Style.PAGE == style && view instanceof EntryPagerView) {
                return view;
            } else if (InterfaceConfig.ActivityEntry.Style.LIST == style && view instanceof EntryGroupView) {
                return view;
            } else if (InterfaceConfig.ActivityEntry.Style.GRID == style && view instanceof EntryListView) {
                return view;
            }
        }
        return null;
    }

    /**
     * Both values are stored even when empty, which affects the copy choice in onClick. With an
     * empty code the views are not touched, so earlier text and visibility remain.
     */
    final void showInviteCode(String inviteCode, String inviteText) {
        mInviteText = inviteText;
        this.mInviteCode = inviteCode;
        if (!TextUtils.isEmpty(inviteCode)) {
            tvInviteCodeLin.setVisibility(View.VISIBLE);
            tvInviteCode.setText(getResources().getString(R.string.personal_invite_code_format, inviteCode));
            copyText.setVisibility(View.VISIBLE);

            // The copy label is wrapped in an HTML underline tag and parsed with Html.fromHtml, so
            // it shows as underlined link-style text.
            copyText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.personal_copy) + "</u>"));
        }
    }

    private void showWalletInfo() {
        // Returns before touching any view in review mode, when the wallet block is hidden anyway.
        if (AppSettings.isReviewing2()) {
            return;
        }

        UserBean.CoinInfo coinInfo = null;
        if (UserApi.getInstance().getLoginUser() != null) {
            coinInfo = UserApi.getInstance().getLoginUser().getCoin();
        }

        // With no login user or no coin info every figure shows "0" and the currency line is
        // hidden; the unit text keeps its previous value.
        if (coinInfo != null) {
            tvCoin.setText(coinInfo.getBalanceText());
            TvCoinUnit.setText(coinInfo.getBalanceUnit());
            tvCoinToday.setText(coinInfo.getTodayBalanceText());
            tvCoinTotal.setText(coinInfo.getSumInText());

            if (TextUtils.isEmpty(coinInfo.getBalanceCurrencyText())) {
                cionRembTv.setVisibility(View.GONE);
            } else {
                cionRembTv.setVisibility(View.VISIBLE);
                // The balance in currency is shown with an approximately-equal sign in front; the
                // line is hidden when that text is empty.
                cionRembTv.setText("\u2248 " + coinInfo.getBalanceCurrencyText());
            }
        } else {
            tvCoin.setText("0");
            tvCoinToday.setText("0");
            tvCoinTotal.setText("0");

            cionRembTv.setVisibility(View.GONE);
        }
    }

    /**
     * The offer wall is loaded only when UserApi's app settings exist and enable the user entry;
     * otherwise, and in review mode, the whole section is hidden.
     */
    private void initOffwall() {
        if (AppSettings.isReviewing2()) {
            offwallDataLin.setVisibility(View.GONE);
            return;
        }
        if (UserApi.getInstance().getAppSettings() != null && UserApi.getInstance().getAppSettings().isUserEntryOfferwall()) {
            MoreActionType.getInstance().loadOfferWall(getContext(), AppSettings.getApiSuffix(), AppSettings.getUserProduct(), new OffwallCallbacks(this, 2));
        } else {
            offwallDataLin.setVisibility(View.GONE);
        }
    }


    /**
     * Redraws the offer-wall section from mOffwallUserInfo and mOffwallItemInfos. The section is
     * shown when either is present and hidden only when both are missing. Example: no user info
     * and 3 items give a visible list with "-" for both counts.
     */
    final void showOffWall() {

        if (mOffwallUserInfo != null) {
            offwallDataLin.setVisibility(View.VISIBLE);
            offwallDataLin.setOnClickListener(this);

            // The section title comes from app settings; without one the title view is hidden, and
            // it is never made visible again in this method.
            if (UserApi.getInstance().getAppSettings() != null && !TextUtils.isEmpty(UserApi.getInstance().getAppSettings().getOfferwallTitle())) {
                offwallCoinTv.setText(UserApi.getInstance().getAppSettings().getOfferwallTitle());
            } else {
                offwallCoinTv.setVisibility(View.GONE);
            }

            // Counts are shown only with a login token; without one both show "-", even when user
            // info exists.
            if (TextUtils.isEmpty(AppSettings.getLoginToken())) {
                offwallFinishTv.setText("-");
                offwallInprogressTv.setText("-");
            } else {
                offwallFinishTv.setText(String.valueOf(mOffwallUserInfo.getCompleteNum()));
                offwallInprogressTv.setText(String.valueOf(mOffwallUserInfo.getProgressNum()));
            }
        } else {
            offwallFinishTv.setText("-");
            offwallInprogressTv.setText("-");
        }

        if (mOffwallItemInfos != null && mOffwallItemInfos.length > 0) {
            offwallDataLin.setVisibility(View.VISIBLE);
            offwallTaskList.removeAllViews();

            for (OffwallItemInfo mOffwallItemInfo : mOffwallItemInfos) {
                // Inflating with a null parent ignores the layout_ attributes on the item's root,
                // so the list applies its own default layout params to each row.
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.personal_tab_offwall_list_item_layout, null);
                SimpleDraweeView ad_icon = inflate.findViewById(R.id.ad_icon);
                TextView item_title = inflate.findViewById(R.id.item_title);
                TextView item_coin = inflate.findViewById(R.id.item_coin);

                NewsAdapter.setImageUri(ad_icon, mOffwallItemInfo.getLogoImageUrl(), true, true, 0, 0);
                item_title.setText(mOffwallItemInfo.getTitle());
                item_coin.setText("+" + String.valueOf(mOffwallItemInfo.getCoin()));

                offwallTaskList.addView(inflate);
                // The tag stores the item's link, which onClick reads back as a String for the
                // offwall_item_c case.
                inflate.setTag(mOffwallItemInfo.getLink());
                inflate.setOnClickListener(this);
            }

        } else {
            offwallTaskList.removeAllViews();
        }

        if ((mOffwallItemInfos == null || mOffwallItemInfos.length < 1) && mOffwallUserInfo == null) {
            offwallDataLin.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the offer-wall task list with publisher, userId, a fixed userlist placement and
     * envContext. NetworkCallbacks is given OffwallItemInfo[] as the target type and OfferInfos as
     * the key. The handle is stored, so later calls do nothing while it is held.
     */
    final void fetchOffwallList() {
        if (offwallListBrige != null) {
            return;
        }

        OffwallCallbacks callback = new OffwallCallbacks(this, 3);
        String path = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "offer", "/api/ggw_offer/v1/list");
        UrlBuilder urlBuilder = new UrlBuilder(path);
        urlBuilder.addParam(AppSettings.getUserProduct(), "publisher");
        urlBuilder.addParam(AppSettings.getUserId(), "userId");
        urlBuilder.addParam("userlist", "placement");
        urlBuilder.addParam(DeviceEnv.getEnvContext(), "envContext");
        String url = (String) urlBuilder.url;
        String params = urlBuilder.getParams().toString();
        offwallListBrige = HttpClient.request(url, params,
                new NetworkCallbacks(OffwallItemInfo[].class, new String[]{"OfferInfos"}), callback);
    }

    /**
     * Same pattern as fetchOffwallList but without the placement parameter; it targets a single
     * OffwallUserInfo under the Infos key.
     */
    final void fetchOffwallUserInfo() {
        if (offwallUserInfoBrige != null) {
            return;
        }

        OffwallCallbacks callback = new OffwallCallbacks(this, 4);
        String path = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "offer", "/api/ggw_offer/v1/useroffer_info");
        UrlBuilder urlBuilder = new UrlBuilder(path);
        urlBuilder.addParam(AppSettings.getUserProduct(), "publisher");
        urlBuilder.addParam(AppSettings.getUserId(), "userId");
        urlBuilder.addParam(DeviceEnv.getEnvContext(), "envContext");
        String url = (String) urlBuilder.url;
        String params = urlBuilder.getParams().toString();
        offwallUserInfoBrige = HttpClient.request(url, params,
                new NetworkCallbacks(OffwallUserInfo.class, new String[]{"Infos"}), callback);
    }

    /**
     * Requests the entry config with no extra parameters. Within this class the handle is cleared
     * only in onDestroyView, so after the first request further calls return early until the view
     * is rebuilt.
     */
    private void fetchInterfaceConfig() {
        if (mInterfaceConfigRequestCall != null) {
            return;
        }

        InterfaceConfigCallback callback = new InterfaceConfigCallback(this);
        String path = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "config", "/v1/config/get_user_entry");
        UrlBuilder urlBuilder = new UrlBuilder(path);
        String url = (String) urlBuilder.url;
        String params = urlBuilder.getParams().toString();
        mInterfaceConfigRequestCall = HttpClient.request(url, params,
                new NetworkCallbacks(InterfaceConfig.class, new String[]{"data"}), callback);
    }

    /**
     * Unlike the other fetches there is no guard, so every visible pass sends a new user-info
     * request.
     */
    private void fetchUserInfo() {
        UserApi.getInstance().getUserInfo("personal", new UserInfoCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_view:
            case R.id.tv_nickname:
                // The avatar and nickname only lead to login; once signed in, tapping them does
                // nothing.
                if (!mLogined) {
                    startActivity(LoginActivity.createIntent(getContext(), null, LoginActivity.LoginSource.PERSONAL.paramValue, null, null));
                }
                break;
            case R.id.tv_invite_code_lin:
                if (mLogined) {
                    // The full invite text is copied in preference to the bare code; with neither
                    // set, the tap does nothing and shows no toast.
                    if (!TextUtils.isEmpty(mInviteText)) {
                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(null, mInviteText);
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtils.showToast(getContext(), R.string.copy_success);
                    } else if (!TextUtils.isEmpty(mInviteCode)) {
                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(null, mInviteCode);
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtils.showToast(getContext(), R.string.copy_success);
                    }

                } else {
                    startActivity(LoginActivity.createIntent(getContext(), null, LoginActivity.LoginSource.PERSONAL.paramValue, null, null));
                }
                break;
            case R.id.btn_exchange_login:
                if (mLogined) {
                    String url = null;
                    // A wallet URL from the entry config takes priority; the built exchange page
                    // is used only when the config has none.
                    if (mInterfaceConfig != null && mInterfaceConfig.getWallet() != null
                            && !TextUtils.isEmpty(mInterfaceConfig.getWallet().getUrl())) {
                        url = mInterfaceConfig.getWallet().getUrl();
                    }
                    if (TextUtils.isEmpty(url)) {
                        // Open the exchange page inside the in-app webview
                        String exchangeUrl = "https://static-task" + AppSettings.getApiSuffix() + "/exchange/?from=personal";
                        if (!TextUtils.isEmpty("url") && !TextUtils.isEmpty(exchangeUrl)) {
                            StringBuilder builder = new StringBuilder(2048);
                            builder.append("xblocal://webview?");
                            try {
                                builder.append(URLEncoder.encode("url", "UTF-8"));
                                builder.append("=");
                                builder.append(URLEncoder.encode(exchangeUrl, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            url = builder.toString();
                        } else {
                            url = "xblocal://webview";
                        }
                    }

                    AdEventHelper.openUrl(getActivity(), null, url, true);
                } else {
                    startActivity(LoginActivity.createIntent(getContext(), null, LoginActivity.LoginSource.PERSONAL.paramValue, null, null));
                }
                break;
            case R.id.collection:
                startActivity(new Intent(getContext(), CollectionsActivity.class));
                break;
            case R.id.personal_trends:
                startActivity(new Intent(getContext(), PersonalTrendsActivity.class));
                break;
            case R.id.history:
                startActivity(new Intent(getContext(), HistoryActivity.class));
                break;
            case R.id.settings:
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            case R.id.feedback:
                // Feedback opens only when the config carries a feedback entry; before the config
                // arrives the tap does nothing.
                if (mInterfaceConfig != null && mInterfaceConfig.getFeedback() != null) {
                    AdEventHelper.openUrl(getActivity(), null, mInterfaceConfig.getFeedback().getUrl(), true);
                }
                break;
            case R.id.offwall_item_c:
                // Without a login token the item opens the login screen instead of its link; the
                // click is counted for stats either way.
                if (TextUtils.isEmpty(AppSettings.getLoginToken())) {
                    startActivity(LoginActivity.createSimpleIntent(getContext(), null, LoginActivity.LoginSource.OTHER.paramValue));
                } else {
                    AdEventHelper.openUrl(getActivity(), "", (String) v.getTag(), true);
                }
                StatsDispatcher.dispatch(new OffWallMoudleItemClick("personal_tab"));
                break;
            case R.id.offwall_data_lin:
            case R.id.sdv_medal:
                // The section body and the medal open the same fixed offer-wall deep link and log
                // the same module click.
                AdEventHelper.openUrl(getActivity(), "", "xblocal://offerwall?id=5&placement=DefaultOfferWall&sourcePage=entry_main", true);
                StatsDispatcher.dispatch(new OffWallMoudleClick("personal_tab"));
                break;
        }
    }

    /**
     * Posted from refreshUserUI when the login state it sees differs from mLogined.
     */
    private void postLoginChangedEvent() {
        ActivityRegistry.getInstance().post(new LoginChangedEvent());
    }

    @Override
    public void onDestroyView() {

        // Unregisters only if registered, matching the guarded register in onViewCreated.
        if (ActivityRegistry.getInstance().isRegistered(TabPersonalFragment.this)) {
            ActivityRegistry.getInstance().unregister(this);
        }

        // The handle is also reset to null so a recreated view can request the entry config again.
        // The two offer-wall handles are left as they are.
        if (mInterfaceConfigRequestCall != null) {
            mInterfaceConfigRequestCall.cancel();
            mInterfaceConfigRequestCall = null;
        }

        super.onDestroyView();
    }
}
