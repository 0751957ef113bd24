/*
 * Holds the process-wide instance and the activity state, and runs start-up in onCreate.
 * Preferences, network, images, the ad managers and stats are set up in every process. Only the
 * main process, whose name equals the package, then joins attribution, starts the init and
 * device-info threads and applies the stored remote ad config. Screens and start parts later call
 * into the same instance: initSdkAd runs once per process, readCopyCommand and
 * addOfferWallFeedbackIcon act on an activity, and the broadcast helpers send intents limited to
 * this package. Only one kill timer exists at a time.
 */
package com.calvedor.app;

import ad.alliance.AdLoaderFactory;
import ad.alliance.AdRequestFactory;
import ad.alliance.AllianceAdLoader;
import ads.applovin.AppLovinNetworkAdapter;
import ads.mintegral.MintegralNetworkAdapter;
import ads.pangle.PangleAdPlugin;
import ads.tapjoy.TapjoyAdapter;
import app.adcache.AdClickTracker;
import app.ads.facebook.FacebookAdapter;
import util.NetworkUtil;
import version.info.CommentFetchCallback;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.thtopnews.app.R;
import com.calvedor.views.SplashActivity;
import com.calvedor.views.WebViewActivity;
import com.xb.topnews.ad.splash.SplashAdPolicy;
import com.xb.topnews.localevent.LocalEvent;
import com.xb.topnews.net.bean.InterfaceConfig;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.usermanager.bean.reportevent.DeepLinkEvent;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ad.mediation.AdHelper;
import app.account.UserApi;
import app.ads.MultiTypeCallback;
import app.callback2.MultiCallback;
import app.common.AppLaunchManager;
import app.config.AppSettings;
import app.dispatch5.ActivityRegistry;
import app.dispatch5.EventSubscriber;
import com.xb.topnews.localevent.PopupWebViewEvent;
import org.greenrobot.eventbus.ThreadMode;
import deeplink2.DeepLinks;
import listeners.TelegramClickListener;
import source.AvatarUploadSource;
import popup.PopupManager;
import mainthread.MainScheduler;
import singletons.ExecutorHolder;
import unnamed.CopyCommandHolder;

/**
 * The application: keeps the activity counters that ActivityLifecycleListener maintains, and at
 * start joins the start parts (lifecycle listener, init thread, device info thread, popup manager,
 * remote config subscriber, attribution listener).
 */
public class NewsApplication extends Application {
    public static final String TAG = "NewsApplication";

    /** Action of the broadcast sent when the main screen is destroyed. */
    public static final String ACTION_APP_EXIT = "com.xb.topnews.action.app_exit";
    /** Action of the broadcast sent after a new remote config was stored. */
    public static final String ACTION_RELOAD_REMOTE_CONFIG = "com.xb.topnews.action.reload_remote_config";

    /** Time in the background after which the low-memory timer ends the process. */
    private static final long KILL_PROCESS_DELAY = 10 * 60 * 1000L;

    private static final String KEY_NEWS_READ_COUNT = "key.news_read_count";

    /**
     * Set at the start of onCreate and never cleared in this class, so getInstance returns null
     * only before the application is created.
     */
    private static NewsApplication sInstance;

    /**
     * Read by numCreatedActivities; nothing in this class changes it.
     */
    public int createdActivities;
    /**
     * Read by numStartedActivities and isAppInForground; any value above zero counts as the
     * foreground.
     */
    public int startedActivities;
    public LinkedList<Activity> mCreatedActivies = new LinkedList<>();
    /**
     * Weak, so a destroyed screen can be collected; getResumeActivity then returns null.
     */
    public WeakReference<Activity> mResumedActivityReference = new WeakReference<>(null);
    public long mLastActiveTime;
    public long mLastInActiveTime;

    public DeviceInfoThread mDeviceInfoThread;
    /** Shows the web popups the server pushes (PopupWebViewEvent) on their screens. */
    public PopupManager mPopupManager;
    public String mUid;
    /**
     * Read by reportDeepLink; while it is null, no deep link is reported.
     */
    public Map<String, Object> mConversionData;

    /**
     * Set once by initSdkAd and never reset here, so ad set-up runs at most once per process.
     */
    private boolean mHaveInitedAd;
    private ModeCountDownTimer mKillProcessTimer;
    private String mProcessName;

    /** A user signed in: the app's current uid is the signed-in user's. */
    public void onLoginSuccess() {
        mUid = AppSettings.getUid();
    }

    public static NewsApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step, so code that calls getInstance during start-up finds the
        // instance; for example, OperatorInfo's static block would otherwise leave its values
        // empty.
        sInstance = this;
        // The preference store that AppSettings and UserSession read and write.
        app.media.Dispatcher.initPreferences(this, AppConfigManager.isMultiProcess(this)
                ? app.config.ProcessMode.MULTI_PROCESS : app.config.ProcessMode.SINGLE_PROCESS);
        // The user API's link to the app: its requests then carry the device parameters.
        UserApi.getInstance().app = new app.dispatch2.Dispatcher(this, 0);
        // The HTTP client with the app's headers (uid and access token, app and device).
        ArticleCacheUtil.initNetwork(this);
        // The image views (SimpleDraweeView) of every process need the image pipeline.
        Fresco.initialize(this);
        // The SDK ad manager that the start parts ask for (AdHelper.getSdkAdManager).
        app.ads.AdHelper.sdkAdManager = new app.ads.AdHelper(0, false);
        // The native ad view manager of the lists (AdHelper.getNativeAdViewManager): its factory and view pools.
        app.ads.AdHelper.nativeAdViewManager = new app.ads.AdHelper(21, new adholder.AdViewFactory() { }, new razerdp.util.animation.PopupAnimationBuilder());
        // Reported with the device info (ArticleCacheUtil.debugMode: null until checked).
        ArticleCacheUtil.debugMode = app.image.CommonUtils.isDeviceRooted();
        // The usage statistics and analytics uploads (app.stats.StatsDispatcher).
        app.stats.StatsDispatcher.initAnalytics(this);
        app.stats.StatsDispatcher.initStats(this);

        // Registered before the process check, so every process tracks its activities, popups and
        // bus events.
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
        mPopupManager = new PopupManager(this);
        ActivityRegistry.getInstance().register(this);

        if (!TextUtils.equals(getAppProcessName(), getPackageName())) {
            // The other processes (web view, push) only need the instance and the counters.
            return;
        }

        // The code carries no attribution key; the conversion listener is what the app joins.
        AppsFlyerLib.getInstance().init("", new MultiCallback((Object) this, 0), this);
        // The deferred deep link (Base64 value) is stored for the newbie guide to open.
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkHandler());
        // start comes after init and the deep link subscription, so both are in place when the SDK
        // begins.
        AppsFlyerLib.getInstance().start(this);

        new AppInitThread(this).start();

        mDeviceInfoThread = new DeviceInfoThread(this);
        mDeviceInfoThread.start();

        // Ad cache sizes and validity from the stored remote config, applied off the main thread.
        new AvatarUploadSource(new RemoteConfigSubscriber(this), 0)
                .subscribeOn(ExecutorHolder.executorC)
                .observeOn(MainScheduler.getScheduler())
                .subscribe(new TelegramClickListener(3));
    }

    /**
     * The name is worked out once and cached; later calls return the cached value.
     */
    public String getAppProcessName() {
        if (mProcessName != null) {
            return mProcessName;
        }
        // From API 28 the framework gives the name directly; older versions search the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            mProcessName = Application.getProcessName();
        } else {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // A missing service or process list leaves the name null, and the package-name
            // fallback below is used.
            List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        mProcessName = info.processName;
                        break;
                    }
                }
            }
        }
        if (mProcessName == null) {
            // The fallback makes any failed lookup count as the main process.
            mProcessName = getPackageName();
        }
        return mProcessName;
    }

    public int numCreatedActivities() {
        return createdActivities;
    }

    public int numStartedActivities() {
        return startedActivities;
    }

    public LinkedList<Activity> getCreatedActivies() {
        return mCreatedActivies;
    }

    public Activity getResumeActivity() {
        return mResumedActivityReference != null ? mResumedActivityReference.get() : null;
    }

    public boolean isAppInForground() {
        // For example, two started screens and one stopped screen still give true; false comes
        // only at zero.
        return startedActivities > 0;
    }

    /**
     * A screen opened before registration is complete goes to the splash screen first.
     */
    public void checkRegister(Activity activity) {
        // Only AppCompat screens in the main process are passed on; anything else is left as it
        // is.
        if (activity instanceof androidx.appcompat.app.AppCompatActivity
                && TextUtils.equals(getAppProcessName(), getPackageName())) {
            AppLaunchManager.redirectToSplash((androidx.appcompat.app.AppCompatActivity) activity);
        }
    }

    /**
     * On a return to the foreground the splash ad shows again when the splash policy allows it
     * and the screen coming up is not the splash itself.
     */
    public boolean isCanShowSplash(Activity activity) {
        // The checks run from cheapest to policy: the splash screen itself, then registration, and
        // only then SplashAdPolicy.
        if (activity instanceof SplashActivity) {
            return false;
        }
        if (!AppLaunchManager.isRegistrationComplete()) {
            return false;
        }
        return SplashAdPolicy.shouldShowSplash();
    }

    /**
     * Adds the feedback icon to an offer-wall screen when the app settings hold a feedback link
     * for that offer wall.
     */
    public void addOfferWallFeedbackIcon(Activity activity) {
        InterfaceConfig.OfferwallFeedBack feedBack = AppSettings.offerwallFeedBack;
        if (feedBack == null) {
            return;
        }
        // The full class name of the screen picks which feedback entry applies.
        String name = activity.getClass().getName();
        InterfaceConfig.FeedBack item;
        if (name.equals("com.tapjoy.MTJAdUnitActivity")) {
            item = feedBack.getTapjoy();
        } else if (name.equals("com.fyber.ads.ofw.OfferWallActivity")) {
            item = feedBack.getFyber();
        } else {
            // Every other screen, not only the app's own offer wall, uses the Xbnet entry.
            item = feedBack.getXbnet();
        }
        String url = item != null ? item.getUrl() : null;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }
        ImageView icon = new ImageView(activity);
        icon.setImageResource(R.mipmap.ic_offerwall_feedback);
        // 48 is turned into pixels with the display density; for example, a density of 3.0 gives a
        // 144-pixel square.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        // The icon is placed at the end edge of the content view and centred vertically.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        icon.setOnClickListener(new ClickRouter(0, activity, url));
        ((ViewGroup) content).addView(icon, params);
    }

    /** Click on the offer-wall feedback icon: opens the feedback page. */
    public static void onFeedbackIconClick(Activity activity, String url, View view) {
        // A null activity or empty link does nothing, so a missing URL never opens an empty page.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(WebViewActivity.createIntent(activity, url, true));
    }

    /**
     * Reads the clipboard; text that matches one of the copy-command patterns of the app settings
     * is opened as an in-app link, and then cleared so it runs once.
     */
    public void readCopyCommand() {
        String[] patterns = CopyCommandHolder.getInstance().patterns;
        // With no patterns set, the clipboard is never read.
        if (patterns == null || patterns.length == 0) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return;
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        CharSequence text = clip.getItemAt(0).getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        for (String p : patterns) {
            if (TextUtils.isEmpty(p)) {
                continue;
            }
            Matcher m;
            // Each pattern is compiled on every call; a pattern that does not compile is skipped,
            // and the next one is tried.
            try {
                m = Pattern.compile(p).matcher(text);
            } catch (RuntimeException e) {
                continue;
            }
            // The first pattern that finds a match decides the outcome; later patterns are not
            // tried, even when the match opens nothing.
            if (m.find()) {
                // With no screen in front, the clip is left in place, so a later read can still
                // use it.
                Activity activity = getResumeActivity();
                if (activity == null) {
                    return;
                }
                // Only the matched part of the text (m.group()), not the whole clip, is turned
                // into a link.
                Intent intent = DeepLinks.createMapIntent(activity, m.group());
                // The clipboard is changed only when a link intent was made; a text that makes no
                // intent stays on the clipboard.
                if (intent != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("", ""));
                    activity.startActivity(intent);
                }
                return;
            }
        }
    }

    /** Kill timer while in the background (see ModeCountDownTimer mode 0). */
    public void startKillProcessTimer() {
        // Any running timer is cancelled first, so repeated calls never leave two timers.
        stopKillProcessTimer();
        // For example, a move to the background starts a countdown of 600000 ms.
        mKillProcessTimer = new ModeCountDownTimer(this, KILL_PROCESS_DELAY);
        mKillProcessTimer.start();
    }

    public void stopKillProcessTimer() {
        if (mKillProcessTimer != null) {
            mKillProcessTimer.cancel();
            mKillProcessTimer = null;
        }
    }

    public void broadcastAppExit() {
        Intent intent = new Intent(ACTION_APP_EXIT);
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public void broadcastReloadRemoteConfig() {
        Intent intent = new Intent(ACTION_RELOAD_REMOTE_CONFIG);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public boolean isHaveInitedAd() {
        return mHaveInitedAd;
    }

    /**
     * Ad set-up after registration, once: each ad network plug-in joins the ad registries under its
     * platform name and starts, then the precached placements are refreshed.
     */
    public void initSdkAd() {
        // The flag is set before any plug-in runs, so a failing or nested call does not start a
        // second set-up.
        if (mHaveInitedAd) {
            return;
        }
        mHaveInitedAd = true;
        // One callback object is made lazily and shared by every plug-in's initialize.
        if (CommentFetchCallback.instance == null) {
            CommentFetchCallback.instance = new CommentFetchCallback(0);
        }
        NetworkUtil[] plugins = {new FacebookAdapter(), new AppLovinNetworkAdapter(), new TapjoyAdapter(),
                new MintegralNetworkAdapter(), new PangleAdPlugin()};
        // A plug-in can implement several interfaces and is then registered in each matching
        // registry under the same platform name.
        for (NetworkUtil plugin : plugins) {
            String name = plugin.getPlatformName();
            if (plugin instanceof AllianceAdLoader) {
                ads.loader.AdFactory.factories.put(name, plugin);
            }
            if (plugin instanceof AdLoaderFactory) {
                app.ads.core.AdFactory.factories.put(name, plugin);
            }
            if (plugin instanceof AdRequestFactory) {
                AdClickTracker.factories.put(name, plugin);
                // The network's list ads: pools by placement whose ads the factory builds (NativeAdLoader).
                app.ad2.AdLoaderFactory listAds = new app.ad2.AdLoaderFactory(this, null, true, 0);
                listAds.placementId = name;
                adconfig.AdConfigManager.getInstance().registerSdk(name, listAds, true);
            }
            // Every plug-in is initialized, whether or not it matched a registry.
            plugin.initialize(this, CommentFetchCallback.instance, null);
        }
        // The app's ad manager reads the registry's SDK caches; the rewarded-video manager keeps
        // its placement managers by alliance, made for this application with the shared stats.
        app.ads2.AdConfigManager.appAdManager = new app.ads2.AdConfigManager(0);
        // This assigns the registry's map itself, so later registrations are seen by the app's ad
        // manager.
        app.ads2.AdConfigManager.appAdManager.placements = adconfig.AdConfigManager.getInstance().sdkMap;
        app.ads2.AdConfigManager rewardedVideoManager = new app.ads2.AdConfigManager(3);
        rewardedVideoManager.placements = new java.util.HashMap<String, ad.plugin.AdPlacementManager>();
        rewardedVideoManager.cache = stats.StatsReporter.getInstance();
        rewardedVideoManager.bufferPool = this;
        app.ads2.AdConfigManager.rewardedVideoManager = rewardedVideoManager;
        // The interstitial manager hands the ad loaders the registry's per-source parameters.
        interstitial.InterstitialAdManager.instance = new interstitial.InterstitialAdManager();
        interstitial.InterstitialAdManager.instance.pathValue = adconfig.AdConfigManager.getInstance().sourceParams;
        // The placements are refreshed last, after every network has been registered and started.
        AdHelper.refreshPlacements(this);
    }

    /** Reports the deferred deep link of the attribution data, once registration is complete. */
    public void reportDeepLink() {
        Map<String, Object> data = mConversionData;
        if (data == null) {
            return;
        }
        DeepLinkEvent event = new DeepLinkEvent();
        event.setSource(DeepLinkEvent.Source.APPS_FLYER);
        event.setData(new Gson().toJsonTree(data));
        // The AppsFlyer device id goes with the event, so the server can link the report to this
        // install.
        UserApi.reportDeepLink(event, AppsFlyerLib.getInstance().getAppsFlyerUID(this));
    }

    /** Starts (or stops) the periodic heartbeat that the remote config asks for. */
    public void startHeartBeat() {
        RemoteConfig config = AppConfigManager.getInstance(this).config;
        RemoteConfig.HeartbeatConfig hb = config != null ? config.getHeartbeatConfig() : null;
        // The ads heartbeat needs a config, the enable flag and a positive frequency; otherwise
        // any scheduled alarm is cancelled.
        if (hb != null && hb.isEnable() && hb.getFreq() > 0) {
            // The frequency is multiplied by 1000; for example, 300 becomes 300000.
            MultiTypeCallback.scheduleAlarm(this, hb.getFreq() * 1000L, "action.heartbeat");
        } else {
            MultiTypeCallback.getTableInstance().cancelAlarm(this, "action.heartbeat");
        }
    }

    /** Ends the separate web view process (used when switching to single-process web views). */
    public void killWebViewProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return;
        }
        // The web view process is found by the package name plus the ":webview" suffix.
        String name = getPackageName() + ":webview";
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (TextUtils.equals(info.processName, name)) {
                // Every process with that name is ended, not only the first one.
                android.os.Process.killProcess(info.pid);
            }
        }
    }

    public void initCookieManager() {
        try {
            // Any exception from the cookie store is printed and ignored.
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCookies(String url, List<String> cookies) {
        // A null cookie list or an empty URL sets nothing.
        if (TextUtils.isEmpty(url) || cookies == null) {
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }
            // flush writes the cookies to storage once, after the whole list is set.
            cookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void incNewsReadCount() {
        android.content.SharedPreferences sp = getSharedPreferences("preference", MODE_PRIVATE);
        // Read, add one, write; for example, a stored 4 becomes 5, and a missing key starts from
        // 0. apply writes in the background.
        sp.edit().putInt(KEY_NEWS_READ_COUNT, sp.getInt(KEY_NEWS_READ_COUNT, 0) + 1).apply();
    }

    /** A web popup from the bus goes to the popup manager, which shows it when its screen is active. */
    @EventSubscriber(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PopupWebViewEvent event) {
        // The sticky copy is removed first, so a later registration does not deliver the same
        // popup again.
        ActivityRegistry.getInstance().removeStickyEvent(event);
        mPopupManager.dispatchEvent(event);
    }

    @Override
    public void onTerminate() {
        ActivityRegistry.getInstance().unregister(this);
        super.onTerminate();
    }

    /** Pushed local events go to the app's event bus. */
    public void onReceiveLocalEvents(LocalEvent[] events) {
        if (events == null) {
            return;
        }
        for (LocalEvent event : events) {
            // Null entries in the array are skipped, and the rest are still posted.
            if (event != null) {
                ActivityRegistry.getInstance().post(event);
            }
        }
    }
}
