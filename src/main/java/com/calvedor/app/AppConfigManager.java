/*
 * Holds the process-wide RemoteConfig and returns values from it, with built-in defaults wherever
 * the config or one of its sections is absent. The singleton is created on first use and loads its
 * config from ChannelStorage under "object.remote_config", the key that
 * RemoteConfigCallback.onSuccess writes after each successful fetch. The static getters go through
 * getInstance, and the instance getters read the config field directly. Multi-process mode is
 * decided by flag files in the app's files directory, which RemoteConfigCallback keeps in line
 * with the WebView config.
 */
package com.calvedor.app;

import android.content.Context;
import android.os.Build;

import app.advert.stat.ShareDestination;
import app.ads.core.ChannelStorage;
import app.webview.ArticleWebView;
import com.facebook.imageutils.CollectionUtils;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.RemoteConfig;

import java.io.File;

public final class AppConfigManager {

    /**
     * Stays null until a stored config is found in getInstance or RemoteConfigCallback.onSuccess
     * assigns a freshly fetched one. Every getter here checks for null before reading it.
     */
    public RemoteConfig config;
    public static AppConfigManager instance;

    /**
     * Returns the default home tab list (recommend + personal).
     */
    public static RemoteConfig.HomeTab[] defaultHomeTabs(NewsApplication context) {
        RemoteConfig.HomeTab tab1 = new RemoteConfig.HomeTab(RemoteConfig.HomeTab.HomeTabType.RECOMMEND, null);
        tab1.setIcon("res://" + context.getPackageName() + "/2131755199");
        tab1.setIconSelected("res://" + context.getPackageName() + "/2131755200");
        tab1.setTitle(context.getString(R.string.tab_home));

        RemoteConfig.HomeTab tab2 = new RemoteConfig.HomeTab(RemoteConfig.HomeTab.HomeTabType.PERSONAL, null);
        tab2.setIcon("res://" + context.getPackageName() + "/2131755203");
        tab2.setIconSelected("res://" + context.getPackageName() + "/2131755204");
        tab2.setTitle(context.getString(R.string.tab_personal));

        return new RemoteConfig.HomeTab[] {tab1, tab2};
    }

    /**
     * Returns the default keep-live service config (all off / zero).
     */
    public static RemoteConfig.KeepLive defaultKeepLive() {
        RemoteConfig.KeepLive kl = new RemoteConfig.KeepLive();
        kl.setKeepLive(false);
        kl.setReshowNotifyTimeout(0);
        kl.setReshowNotifyCount(0);
        // notifyMaxWhenBoot is the one non-zero value in these defaults.
        kl.setNotifyMaxWhenBoot(3);
        kl.setBlockSuspendTime(0);
        kl.setBlockSuspendShowTime(0);
        kl.setBlockKill(false);
        kl.setBlockService(false);
        return kl;
    }

    /**
     * Returns the article impression config, or defaults if none is configured.
     */
    public static RemoteConfig.ArticleImpConfig getArticleImpConfig() {
        NewsApplication app = NewsApplication.getInstance();
        AppConfigManager configManager = AppConfigManager.getInstance(app);
        RemoteConfig config = configManager.config;

        if (config == null || config.getArticleImpConfig() == null) {
            RemoteConfig.ArticleImpConfig defaults = new RemoteConfig.ArticleImpConfig();
            // These fallback values are used only when there is no config or it has no article
            // impression section.
            defaults.setMinImpDuration(300);
            defaults.setUploadInterval(3000);
            return defaults;
        }

        return config.getArticleImpConfig();
    }

    /**
     * Returns the home tab list, falling back to {@link #defaultHomeTabs} if
     * the config has none.
     */
    public static RemoteConfig.HomeTab[] getHomeTabs() {
        NewsApplication app = NewsApplication.getInstance();
        AppConfigManager configManager = AppConfigManager.getInstance(app);
        RemoteConfig config = configManager.config;

        if (config == null) {
            return defaultHomeTabs(NewsApplication.getInstance());
        }

        RemoteConfig.HomeTab[] tabs = config.getHomeTabs();
        // A null or empty tab array also falls back to the default recommend and personal tabs.
        if (CollectionUtils.isEmpty(tabs)) {
            return defaultHomeTabs(NewsApplication.getInstance());
        }

        return tabs;
    }

    /**
     * Returns the singleton instance, initialised from the cached remote config.
     */
    public static AppConfigManager getInstance(Context context) {
        if (instance == null) {
            AppConfigManager manager = new AppConfigManager();
            manager.config = null;
            // The same key is written by RemoteConfigCallback.onSuccess, so a config saved in an
            // earlier run is available before any fetch. If nothing is stored, config stays null
            // and the getters return their defaults.
            Object cached = ChannelStorage.load(context, RemoteConfig.class, "object.remote_config");

            if (cached != null) {
                manager.config = (RemoteConfig) cached;
            }

            instance = manager;
        }

        return instance;
    }

    /**
     * Returns true if multi-process mode is currently active.
     */
    public static boolean isMultiProcess(Context context) {
        File enableFlag = new File(context.getFilesDir(), "config.multiprocess_enable");
        File disableFlag = new File(context.getFilesDir(), "config.multiprocess_disable");

        // The enable flag is checked first, so it wins if both files exist. If neither exists, a
        // fresh WebViewConfig with multi-process set to true is returned, so the result is true.
        if (enableFlag.exists()) {
            return true;
        }

        if (disableFlag.exists()) {
            return false;
        }

        RemoteConfig.WebViewConfig config = new RemoteConfig.WebViewConfig();
        config.setMultiProcess(true);
        return config.isMultiProcess();
    }

    /**
     * Whether multi-process mode is supported on this device/build.
     */
    public static boolean isMultiProcessSupported() {
        // True on API level 22 or lower, or whenever the ArticleWebView debug flag is set,
        // whatever the API level.
        return Build.VERSION.SDK_INT <= 22 || ArticleWebView.sDebug;
    }

    /**
     * Returns the share window config, defaulting to the Facebook and other
     * channels when none are configured.
     */
    public final RemoteConfig.ShareWindow getShareWindow() {
        RemoteConfig config = this.config;
        RemoteConfig.ShareWindow shareWindow = config != null ? config.getShare() : null;

        if (shareWindow == null) {
            shareWindow = new RemoteConfig.ShareWindow();
        }

        // When a configured window has no channels, for example an empty array, two default
        // destinations are filled in. When there is no share section at all, a new window is
        // created and given the same two destinations.
        if (CollectionUtils.isEmpty(shareWindow.getChannels())) {
            shareWindow.setChannels(new ShareDestination[]
                    {ShareDestination.FACEBOOK, ShareDestination.OTHER});
        }

        return shareWindow;
    }

    /**
     * Returns the WebView config, defaulting to multi-process mode if not
     * configured.
     */
    public final RemoteConfig.WebViewConfig getWebViewConfig() {
        RemoteConfig config = this.config;
        RemoteConfig.WebViewConfig webConfig = config != null ? config.getWebViewConfig() : null;

        if (webConfig == null) {
            webConfig = new RemoteConfig.WebViewConfig();
            // Multi-process is the default when no WebView config exists. RemoteConfigCallback
            // relies on this default when it compares the old and new process modes.
            webConfig.setMultiProcess(true);
        }

        return webConfig;
    }

    /**
     * Returns true if the upload log switch {@code key} is enabled (default: true).
     */
    public final boolean isUploadLogEnabled(String key) {
        RemoteConfig config = this.config;
        JsonObject uploadLog = config != null ? config.getUploadLog() : null;

        if (uploadLog == null) {
            return true;
        }

        // A null config, a null uploadLog section, a missing key or a value that getAsBoolean
        // cannot read all give true. For example, with {"net": false}, isUploadLogEnabled("net")
        // returns false and isUploadLogEnabled("crash") returns true.
        if (!uploadLog.has(key)) {
            return true;
        }

        try {
            return uploadLog.get(key).getAsBoolean();
        } catch (Exception e) {
            return true;
        }
    }
}
