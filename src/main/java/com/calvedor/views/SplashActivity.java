/*
 * Runs the launch screen: it bounces the logo, stores a device id, installs a launcher shortcut on
 * first launch, and after registration completes loads config, images and a splash advert before
 * forwarding to the main tabs or a requested activity. Timing lives in a few shared fields:
 * mStartTimeMillis is set on each resume, mShowedTimeMillis banks the time shown before the first
 * pause, and mMinxSplashTime is the threshold that tryToMainActivity and onResume compare against.
 * A single handler message, id 100, is the pending timer, and every path removes it before
 * rescheduling or leaving, so at most one stays queued. The ad callbacks stop that timer while an
 * ad shows; a skip re-posts it at once, and a click leads to toNextActivity on the next resume.
 */
package com.calvedor.views;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.AppConfigManager;
import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.ArticlePageState;
import com.xb.topnews.ad.splash.BaseSplashAdFragment;
import com.xb.topnews.ad.splash.SplashAdCallback;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.vast.VastLinkSources;
import com.xb.topnews.afevent.GuideFunnelTracker;
import com.xb.topnews.afevent.GuideStage;
import com.xb.topnews.net.bean.AppConfig;
import com.xb.topnews.net.bean.RemoteConfig;

import app.ads.AdHelper;
import app.ads.MultiTypeCallback;
import adconfig.AdConfigManager;
import app.rx.subscribe.AdRegistry;
import app.adcache.AdSdkBase;
import app.deeplink.ActivityRef;
import app.image4.DispatchTask;
import http.HttpClient;
import imagerequest.ImageRequestBuilder;
import app.common.AppLaunchManager;
import app.image.GsonHolder;
import ad.cache.AdPrecacheManager;
import app.media.Dispatcher;
import disposable.CompositeDisposable;
import app.config.AppSettings;
import unnamed.CopyCommandHolder;
import imageloader.PhoneValidator;
import vastmodel.VastModel;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

/**
 * Acts as its own splash ad callback, so the ad fragment reports load, skip and clicks back here;
 * these callbacks and the handler are what move the screen on.
 */
public class SplashActivity extends BaseActivity implements SplashAdCallback {
    /**
     * Intent action that starts the screen in ad-only mode; with no EXTRA_TO_NEXT target, such a
     * launch just finishes instead of opening the main tabs.
     */
    public static final String ACTION_SHOW_AD = "action.show_ad";
    public static final String EXTRA_TO_NEXT = "action.to_next";
    private static int MODE_DEFAULT = 1;
    private static int MODE_SHOW_AD = 2;
    private static final String TAG = "SplashActivity";
    /**
     * Base minimum display time in ms; onCreate adds 1000 on the first launch, so a fresh install
     * waits at least 2000.
     */
    int MinSplashTime = 1000;
    AdvertData mAdvertData;
    SplashHandler mDelayHandler;
    /**
     * Upper wait in ms, raised from 4000 to 5000 on first launch; it becomes the threshold once a
     * splash ad is requested, and onResume uses it for the fallback delay.
     */
    private int MaxSplashTime = 4000;
    private ObjectAnimator logoAnimator;
    private ImageView logoImg;
    private ActivityRef mDeferredDeepLink;
    /**
     * Milliseconds shown before the first pause; it is set once, so later pauses do not overwrite
     * it.
     */
    private long mShowedTimeMillis;
    private long mStartTimeMillis;
    private String mToNext;
    private int mSplashMode = MODE_DEFAULT;
    boolean mResumed = false;
    boolean mDestroyed = false;
    private boolean showingAd = false;
    boolean clickedAd = false;
    private boolean firstFocused = false;
    /**
     * Makes toNextActivity start the next activity at most once.
     */
    private boolean hasToMain = false;
    private boolean initRequested;
    /**
     * Threshold for leaving the splash; it starts at MinSplashTime and fetchSplashAdvert lifts it
     * to MaxSplashTime.
     */
    int mMinxSplashTime = MinSplashTime;
    private CompositeDisposable disposables = new CompositeDisposable();

    // Back is ignored while the splash screen is shown.
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.logoImg = (ImageView) findViewById(R.id.logo_img);
        if (TextUtils.equals(getIntent().getAction(), ACTION_SHOW_AD)) {
            this.mSplashMode = MODE_SHOW_AD;
        }
        this.mToNext = getIntent().getStringExtra("action.to_next");
        // On API 28 and above, the window attributes are passed to a display-cutout helper before
        // anything is drawn.
        if (Build.VERSION.SDK_INT >= 28) {
            com.google.android.gms.internal.firebase_auth_api.DisplayCutoutHelper.ԫ(getWindow().getAttributes());
        }
        this.mDestroyed = false;
        SharedPreferences pre = getSharedPreferences("preference", 0);
        // The "short" flag is read once, so on the first launch the shortcut is broadcast and the
        // timings below are lengthened together.
        boolean hasInstallShortCut = pre.getBoolean("short", false);
        if (!hasInstallShortCut) {
            addShortcut();
            pre.edit().putBoolean("short", true).apply();
        }
        if (!hasInstallShortCut) {
            this.MinSplashTime += 1000;
            this.MaxSplashTime += 1000;
            GuideFunnelTracker tracker = GuideFunnelTracker.getInstance();
            // The guide funnel moves from INIT to SPLASH only once, reporting a "splash" event on
            // that change.
            if (tracker.currentStage == GuideStage.INIT) {
                tracker.reportEvent("splash", null);
                GuideStage previousStage = tracker.previousStage = tracker.currentStage;
                tracker.currentStage = GuideStage.SPLASH;
            }
        }
        // Copied again because MinSplashTime may have just grown, and the field initializer
        // captured the old value.
        this.mMinxSplashTime = this.MinSplashTime;
        ArticleCacheUtil.recordTimestamp(this);
        // The handler reaches the activity only through a weak reference, so a queued message does
        // not keep a destroyed activity alive.
        SplashHandler splashHandler = new SplashHandler();
        splashHandler.activityRef = new WeakReference<>(this);
        this.mDelayHandler = splashHandler;
        this.mDeferredDeepLink = new ActivityRef(this);
        register();
        AppConfig.Setting setting = AppSettings.getAppSetting();
        if (setting != null) {
            AppConfig.Setting.CopyCommand copyCommand = setting.getCopyCommand();
            if (copyCommand != null) {
                // Copy-command patterns from the app setting go to the shared holder; when the
                // setting or the command is absent, the holder is left unchanged.
                CopyCommandHolder holder = CopyCommandHolder.getInstance();
                String[] patterns = copyCommand.getPatterns();
                holder.patterns = patterns;
            }
        }
        Dispatcher.putLongPreference("splash_show_ts", System.currentTimeMillis());
        // The logo bounces to heights of 100, 50 and 20 px in each 2-second cycle and repeats
        // until an ad replaces it or the activity is destroyed.
        this.logoAnimator = ObjectAnimator.ofFloat(this.logoImg, "translationY", 0.0f, -100.0f, 0.0f, -50.0f, 0.0f, -20.0f, 0.0f, 0.0f);
        this.logoAnimator.setDuration(2000L);
        this.logoAnimator.setRepeatCount(-1);
        this.logoAnimator.start();
    }

    /**
     * Empty or null URIs are skipped; any other URI is parsed and prefetched into the image
     * pipeline.
     */
    private static void prefetchHomeTabIcon(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            PhoneValidator.getInstance().prefetch(ImageRequestBuilder.fromUri(Uri.parse(uri)).build());
        }
    }

    private static void prefetchHomeTabIcons() {
        for (RemoteConfig.HomeTab tab : AppConfigManager.getHomeTabs()) {
            // Both the normal and the selected icon of each home tab are fetched ahead, so the tab
            // bar can draw without waiting.
            if (!TextUtils.isEmpty(tab.getIcon())) {
                prefetchHomeTabIcon(tab.getIcon());
            }
            if (!TextUtils.isEmpty(tab.getIconSelected())) {
                prefetchHomeTabIcon(tab.getIconSelected());
            }
        }
    }

    @Override
    public void onSplashAdLoaded() {
        // Setting showingAd makes tryToMainActivity do nothing, and the pending timer is dropped,
        // so only the ad's own skip or click ends the splash.
        this.showingAd = true;
        this.mDelayHandler.removeMessages(100);
    }

    @Override
    public void onSplashAdSkip() {
        this.mDelayHandler.removeMessages(100);
        // Removing before sending keeps a single message queued; sending it with no delay hands
        // control straight to the handler.
        this.mDelayHandler.sendEmptyMessage(100);
    }

    @Override
    public void onSplashOpenAd(SspAdvert advert) {
        // clickedAd makes the next onResume call toNextActivity directly, so returning from the
        // ad's landing page leaves the splash.
        this.clickedAd = true;
        this.mDelayHandler.removeMessages(100);
        AdEventHelper.openAd(advert, null);
    }

    @Override
    public void onSplashOpenVastAd(boolean showVideo, String item, VastModel vm, AdObject.AdLink link) {
        this.clickedAd = true;
        this.mDelayHandler.removeMessages(100);
        // Video ads open a landing activity built from the VAST model's click URL; others go
        // through the generic link opener with the link's market URL and open type.
        if (showVideo) {
            startActivity(AdVideoLandingActivity.createIntent(this, new VastLinkSources(), item, (String) vm.getAdObject().clickUrl, "", false, vm));
            return;
        }
        AdEventHelper.openLink(this, (String) vm.getAdObject().clickUrl, link.getMarketUrl(), link.getOpenType(), new VastLinkSources());
    }

    /**
     * The work runs once and only after registration completes; initRequested is set last, so a
     * call made before registration finishes leaves it free to run later.
     */
    final void initRequest() {
        if (AppLaunchManager.getInstance().isRegistrationComplete() && !this.initRequested) {
            MainTabActivity.requestLocation(getApplicationContext());
            startRegistedTasks();
            AdRegistry.getDefault().load();
            fetchSplashAdvert();
            // The ad cache is restored from preferences only when the application reports that ads
            // are already initialised.
            if (NewsApplication.getInstance().isHaveInitedAd()) {
                fetchAdCacheFromSP();
            }
            this.initRequested = true;
        }
    }

    private void fetchAdCacheFromSP() {
        AdHelper.getSdkAdManager();
        if (AdConfigManager.instance != null) {
            AdHelper.getSdkAdManager();
            // Only a "sharp" SDK that is an AdPrecacheManager reloads its config from preferences;
            // any other result is ignored.
            AdSdkBase base = AdConfigManager.getRegistry().getSdk("sharp");
            if (base instanceof AdPrecacheManager) {
                ((AdPrecacheManager) base).loadConfigFromPrefs();
            }
        }
    }

    /**
     * Called on the first window focus, so network and image work start after the first frame
     * rather than in onCreate.
     */
    private void lazyInit() {
        initRequest();
        prefetchHomeTabIcons();
    }

    private void showAppInvalidedDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.api_invalided_msg).setPositiveButton(R.string.sure, null).setCancelable(false).show();
    }

    final void showRetryRegisterDialog() {
        // The dialog cannot be cancelled; its only button runs DialogCancelListener with 0.
        new AlertDialog.Builder(this).setMessage(R.string.register_retry_tips).setPositiveButton(R.string.register_retry_btn, new DialogCancelListener(0)).setCancelable(false).show();
    }

    private void showSelCountryDialog() {
        Dialog selCountryDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sel_country, null);
        selCountryDialog.requestWindowFeature(1);
        selCountryDialog.setContentView(view);
        // A transparent window background lets the inflated layout's own shape show.
        selCountryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        selCountryDialog.setOnDismissListener(new FcmTokenDismissListener());
        ((RadioGroup) view.findViewById(R.id.radio_group)).setOnCheckedChangeListener(new CountryDialogListener(selCountryDialog));
        selCountryDialog.show();
    }

    final void showSplashAdvert(AdvertData advertData) {
        BaseSplashAdFragment fragment = null;
        if (advertData != null) {
            AdvertData.AdConfig adc = advertData.getConfig();
            int showTime = 0;
            if (adc != null) {
                showTime = adc.getShowTime();
            }
            // A missing config or a non-positive show time falls back to 5, so a config showing 0
            // still gives a fragment with showTime 5.
            if (showTime <= 0) {
                showTime = 5;
            }
            fragment = BaseSplashAdFragment.newInstance(advertData, showTime);
        }
        if (fragment != null) {
            // commitAllowingStateLoss lets the replace go through even after the activity's state
            // has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.ad_container, fragment).commitAllowingStateLoss();
            // The logo block is hidden and its animation cancelled, so the ad takes the screen.
            findViewById(R.id.logo_icon_lin).setVisibility(8);
            if (this.logoAnimator != null) {
                this.logoAnimator.cancel();
            }
        }
    }

    private void register() {
        String did = AppSettings.getDid();
        // With no stored device id, the installation id is used and saved under "key.did"; a
        // RuntimeException while reading it is swallowed.
        if (TextUtils.isEmpty(did)) {
            try {
                did = ArticleCacheUtil.getInstallationId(NewsApplication.getInstance());
            } catch (RuntimeException e) {
            }
            Dispatcher.putStringPreference("key.did", did);
        }
        // The session token takes the device id on both paths.
        ArticleCacheUtil.sessionToken = did;
        // The advertising-id lookup runs on a new single-thread executor, off the main thread.
        Executors.newSingleThreadExecutor().execute(new SplashAdvertisingIdTask(this));
    }

    final void startRegistedTasks() {
        ArticlePageState.getInstance().fetchConfig(getApplicationContext());
        // Schedules the "action.report_lbs_info" alarm 30000 ms out.
        MultiTypeCallback.scheduleAlarm(getApplicationContext(), 30000L, "action.report_lbs_info");
    }

    private void fetchSplashAdvert() {
        // Requesting an advert raises the wait threshold to MaxSplashTime so the response has time
        // to arrive, e.g. 4000 instead of 1000 on a normal launch.
        this.mMinxSplashTime = this.MaxSplashTime;
        SplashAdvertCallback callback = new SplashAdvertCallback(this);
        // The URL is built from the configured API host; the task's first element is the URL
        // actually posted to, and its JSON object is the body.
        DispatchTask task = new DispatchTask("https://" + AppSettings.getApiHost() + "/v2/advert/splash");
        JsonElement body = task.toJsonObject();
        String url = (String) task.first;
        // The response's "data" field is parsed into AdvertData and delivered to
        // SplashAdvertCallback.
        HttpClient.post(url, body.toString(), new GsonHolder(AdvertData.class, new String[]{"data"}), callback);
    }

    private void addShortcut() {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("android.intent.extra.shortcut.NAME", getString(R.string.app_name));
        // "duplicate" false asks the launcher not to add a second copy, on top of the first-launch
        // check in onCreate.
        shortcut.putExtra("duplicate", false);
        Intent shortcutIntent = new Intent("android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
        // The shortcut relaunches this splash activity.
        shortcutIntent.setClass(this, getClass());
        shortcutIntent.addFlags(268435456);
        shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher));
        sendBroadcast(shortcut);
    }

    final void toNextActivity() {
        ArticleCacheUtil.recordTimestamp(this);
        // In ad-only mode with no target, the splash finishes with no transition and returns to
        // whatever lay below it.
        if (this.mSplashMode == MODE_SHOW_AD && TextUtils.isEmpty(this.mToNext)) {
            finish();
            overridePendingTransition(0, 0);
        } else if (!this.hasToMain) {
            // Before registration completes nothing happens and hasToMain stays false, so a later
            // call can still navigate.
            if (AppLaunchManager.getInstance().isRegistrationComplete()) {
                this.hasToMain = true;
                this.mDelayHandler.removeMessages(100);
                Intent intent = new Intent();
                // The requested class is used only when it matches
                // AppLaunchManager.redirectedActivity or is exported; anything else, including an
                // empty target, goes to MainTabActivity.
                if (TextUtils.isEmpty(this.mToNext) || !(this.mToNext.equals(AppLaunchManager.redirectedActivity)
                        || isExportedActivity(this.mToNext))) {
                    intent.setClass(this, MainTabActivity.class);
                } else {
                    intent.setClassName(this, this.mToNext);
                }
                intent.putExtra("extras", new Bundle());
                // The incoming data URI is forwarded, so the next screen sees the same deep link.
                intent.setData(getIntent().getData());
                ArticlePageState remoteConfigManager = ArticlePageState.getInstance();
                remoteConfigManager.lastFetchTime = System.currentTimeMillis();
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Returns the exported flag of the named activity in this package, or false when no such
     * activity exists.
     */
    private boolean isExportedActivity(String className) {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(new ComponentName(this, className), 0);
            return info.exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    final void tryToMainActivity() {
        // Does nothing while an ad is showing or the activity is paused.
        if (!this.showingAd && this.mResumed) {
            // Shown time is this resume's elapsed time plus the time banked before the pause; e.g.
            // 800 ms banked, resumed 500 ms ago and a threshold of 2000 gives 1300, so message 100
            // is delayed by 700.
            long showedTimeMillis = (System.currentTimeMillis() - this.mStartTimeMillis) + this.mShowedTimeMillis;
            int minSplashTime = this.mMinxSplashTime;
            if (showedTimeMillis >= ((long) minSplashTime)) {
                this.mDelayHandler.removeMessages(100);
                toNextActivity();
                return;
            }
            this.mDelayHandler.removeMessages(100);
            this.mDelayHandler.sendEmptyMessageDelayed(100, ((long) minSplashTime) - showedTimeMillis);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ArticleCacheUtil.recordTimestamp(this);
            // lazyInit runs only on the first gain of focus; later focus changes just record a
            // timestamp.
            if (!this.firstFocused) {
                lazyInit();
            }
            this.firstFocused = true;
        }
    }

    @Override
    public void onDestroy() {
        this.mDelayHandler.removeMessages(100);
        // Removing the message and disposing subscriptions first keeps queued or async work from
        // acting on this activity after destruction.
        this.disposables.dispose();
        this.mDestroyed = true;
        // The deep link's weak reference is cleared and the object dropped, so it no longer points
        // at this activity.
        this.mDeferredDeepLink.activityRef.clear();
        this.mDeferredDeepLink = null;
        if (this.logoAnimator != null) {
            this.logoAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mResumed = false;
        // Only the first pause banks the shown time; after that the value is nonzero and stays
        // fixed, and removing message 100 keeps the timer from firing while paused.
        if (this.mShowedTimeMillis == 0) {
            this.mShowedTimeMillis = System.currentTimeMillis() - this.mStartTimeMillis;
        }
        this.mDelayHandler.removeMessages(100);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mResumed = true;
        // The clock restarts on every resume, and tryToMainActivity measures from here.
        this.mStartTimeMillis = System.currentTimeMillis();
        // Returning after an ad click goes straight on.
        if (this.clickedAd) {
            toNextActivity();
        } else if (this.mAdvertData != null) {
            showSplashAdvert(this.mAdvertData);
            this.mAdvertData = null;
        } else {
            long showedTimeMillis = this.mShowedTimeMillis;
            int minSplashTime = this.mMinxSplashTime;
            // With no ad, banked time at or past the threshold leaves at once; otherwise message
            // 100 is scheduled for MaxSplashTime minus the banked time, e.g. 4000 ms on a first
            // normal resume with nothing banked.
            if (showedTimeMillis >= ((long) minSplashTime)) {
                this.mDelayHandler.removeMessages(100);
                toNextActivity();
                return;
            }
            long remainMillis = ((long) this.MaxSplashTime) - showedTimeMillis;
            this.mDelayHandler.removeMessages(100);
            this.mDelayHandler.sendEmptyMessageDelayed(100, remainMillis);
        }
    }
}
