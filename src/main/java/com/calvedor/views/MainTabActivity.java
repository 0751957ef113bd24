/*
 * Builds the main tab bar from the home tabs in the remote config: generateTabs maps each entry
 * through newTabFragment, and getDefaultTab selects the home tab. Start-up and new intents both go
 * through handleIntent; the launch deep link runs only on a fresh creation. A connectivity
 * receiver keeps the wifi flag current until onDestroy, and a global layout listener triggers
 * lazyInit once. Bus events refresh the tab badges, and back presses, memory trims and the screen
 * name are handed to the current tab.
 */
package com.calvedor.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.calvedor.app.AdEventHelper;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.net.bean.UnreadMessageCount;
import com.xb.topnews.service.LocationTrackerService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.config.AppSettings;
import app.common.AppLaunchManager;
import app.deeplink.DeepLinkHandler;
import app.dispatch5.ActivityRegistry;
import app.dispatch5.EventSubscriber;
import events.TabBadgeEvent;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: a tab bar with the tabs that the remote config names (Home and Personal when
 * there is none). It opens the launch deep link, a URL handed over by RouteActivity, and the
 * personal tab for the show_personal action.
 */
public class MainTabActivity extends BaseTabActivity {
    public static final String ACTION_SHOW_PERSONAL = "com.xb.topnews.action.show_personal";
    public static final String EXTRA_URL = "extra.url";

    /** Kept current by the connectivity receiver that this screen registers. */
    public boolean mNetworkTypeIsWifi;

    private AppBroadcastReceiver mNetworkReceiver;
    private boolean mLazyInited;

    /** Starts a one-shot location lookup when the app may read the location. */
    public static void requestLocation(Context context) {
        // Either the coarse or the fine location permission is enough to start tracking.
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            return;
        }
        Intent intent = new Intent(context, LocationTrackerService.class);
        intent.setAction("action.location_start_track");
        try {
            // Any exception from starting the service is ignored, so a refused start does not
            // crash the caller.
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    /** Opens the main screen, which then opens the given URL. */
    public static Intent createShowUrlIntent(Context context, String url) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    public TabFragment[] generateTabs() {
        RemoteConfig.HomeTab[] homeTabs = AppConfigManager.getHomeTabs();
        ArrayList<TabFragment> list = new ArrayList<>();
        // Tabs keep the order of the config, and entries of unknown type are left out.
        for (RemoteConfig.HomeTab homeTab : homeTabs) {
            TabFragment tf = newTabFragment(homeTab);
            if (tf != null) {
                list.add(tf);
            }
        }
        return list.toArray(new TabFragment[0]);
    }

    @Override
    public int getDefaultTab() {
        // The first home tab is chosen; with no home tab, the first tab is used.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i) instanceof TabHomeFragment) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public TabFragment newTabFragment(RemoteConfig.HomeTab homeTab) {
        // A missing entry or type gives null, which generateTabs drops.
        if (homeTab == null || homeTab.getType() == null) {
            return null;
        }
        switch (homeTab.getType()) {
            case RECOMMEND:
                return TabFragment.newInstance(TabHomeFragment.class, homeTab);
            case PERSONAL:
                return TabFragment.newInstance(TabPersonalFragment.class, homeTab);
            case VIDEO:
                return TabFragment.newInstance(TabVideoFragment.class, homeTab);
            case SHORT_VIDEO:
                return TabFragment.newInstance(TabShortVideoFragment.class, homeTab);
            case WEB:
                return TabFragment.newInstance(TabWebFragment.class, homeTab);
            case OFFWALL:
                return TabFragment.newInstance(TabOffwallFragment.class, homeTab);
            default:
                return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        // The wifi flag starts from the current network, because the receiver only reports later
        // changes.
        mNetworkTypeIsWifi = netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI;
        mNetworkReceiver = new AppBroadcastReceiver(this, 1);
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new MainTabLayoutListener(this, getWindow().getDecorView()));

        // Only on a fresh creation; a screen that is recreated with saved state does not run the
        // intent or the launch deep link again.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
            DeepLinkHandler deepLinkHandler = new DeepLinkHandler();
            deepLinkHandler.activity = this;
            deepLinkHandler.handleLaunchIntent();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one, so later getIntent calls see it.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (TextUtils.equals(intent.getAction(), ACTION_SHOW_PERSONAL)) {
            showTab(RemoteConfig.HomeTab.HomeTabType.PERSONAL.identifier);
        }
        String url = intent.getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            // The URL is removed before it is opened, so handling the same intent again does not
            // open it twice.
            intent.removeExtra(EXTRA_URL);
            AdEventHelper.openUrl(this, null, url, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header's treasure box asks for its state whenever the main screen comes to the front.
        mSearchHeaderView.fetchTreasure();
        // Pages' interstitials and their ad broadcasts go through the shown main screen.
        ads.AdBroadcastHost.getInstance().attach(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // BaseActivity unregisters on every stop
        if (!ActivityRegistry.getInstance().isRegistered(this)) {
            ActivityRegistry.getInstance().register(this);
        }
    }

    /** Unread counts from an answer's local event: stored, and the tab badges redrawn. */
    @EventSubscriber(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEvent(UnreadMessageCount event) {
        ActivityRegistry.getInstance().removeStickyEvent(event);
        AppSettings.setUnreadMessageCount(event);
        updateTabBadge();
    }

    @EventSubscriber(threadMode = ThreadMode.MAIN)
    public void handleEvent(TabBadgeEvent event) {
        updateTabBadge();
    }

    /** Deferred start work, run once after the first layout (MainTabLayoutListener). */
    public void lazyInit() {
        // The work runs at most once and never after the screen is destroyed.
        if (mLazyInited || mDestoryed) {
            return;
        }
        mLazyInited = true;
        // the register answer came while the splash was in front: a new user gets the guide here
        AppLaunchManager.showNewbieGuide(this);
        FirstPopupManager manager = FirstPopupManager.getInstance();
        manager.activityRef = new WeakReference<>(this);
        manager.showPopup();
    }

    /** Selects the tab whose identifier is given (e.g. "shop", "personal"). */
    public void showTab(String identifier) {
        int index = getTabIndex(identifier);
        // A tab that is not in the bar gives a negative index, and the current tab stays as it is.
        if (index >= 0) {
            setCurrentTab(index);
        }
    }

    /** The feed finished a refresh: the home tab restores its tab icon. */
    public void onNewsRefreshDone() {
        TabFragment tab = getCurrentTab();
        if (tab instanceof TabHomeFragment) {
            ((TabHomeFragment) tab).onNewsRefreshDone();
        }
    }

    @Override
    public void onBackPressed() {
        TabFragment tab = getCurrentTab();
        // onExitPressed is asked only when onBackPressed returns false; if either returns true,
        // the screen stays open.
        if (tab != null && (tab.onBackPressed() || tab.onExitPressed())) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (tabs != null) {
            for (TabFragment tab : tabs) {
                tab.onTrimMemory(level);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The ad host is detached first, so its broadcasts stop before the screen is torn down.
        ads.AdBroadcastHost.getInstance().detach();
        if (mNetworkReceiver != null) {
            try {
                unregisterReceiver(mNetworkReceiver);
            } catch (IllegalArgumentException e) {
            }
            mNetworkReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        TabFragment tab = getCurrentTab();
        // With no current tab the screen name is null.
        return tab != null ? tab.getScreenName() : null;
    }
}
