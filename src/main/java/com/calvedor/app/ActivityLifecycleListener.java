/*
 * Tracks every activity through the platform lifecycle callbacks and keeps counters, a
 * created-activity list and a weak resumed-activity reference on the shared NewsApplication. Page
 * statistics flow through a content provider keyed by each activity's hashCode: creation reports
 * the page, resume marks it current and destruction removes it. Changes in the started counter
 * drive foreground and background work: the first start refreshes state, may show the splash ad
 * and stops the kill-process timer, while the last stop flushes statistics and may start that
 * timer. When the created counter falls to zero, the cached DataCenter collections are cleared.
 */
package com.calvedor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.xb.topnews.net.bean.AppConfig;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.stat.StatCollectProvider;
import com.calvedor.views.MainTabActivity;
import com.calvedor.views.SplashActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import app.account.UserApi;
import app.callbacks.CallbackAdapter;
import app.config.AppSettings;
import config.FeatureFlags;
import app.common.AppLaunchManager;
import app.media.Dispatcher;
import memory.LowMemoryMonitor;
import prefs.PreferenceHelper;
import settings.AppPreferences;
import stats.StatsDispatcher;
import app.storage.FileBackupStore;
import app.storage.MemoryBackupStore;
import tasks.TaskHandle;
import unnamed.LoginSendCodeCallback;
import app.image.CommonUtils;
import imageloader.PhoneValidator;

/**
 * Holds no state of its own; every counter, list and reference it updates lives on the application
 * object passed to the constructor.
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final NewsApplication application;

    public ActivityLifecycleListener(NewsApplication app) {
        application = app;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();

        Bundle curPage = null;
        try {
            // Asks the statistics provider which page was current before this activity appeared,
            // so the new page can record where the user came from; any provider failure leaves
            // curPage null and fromId 0.
            curPage = NewsApplication.getInstance().getContentResolver()
                    .call(StatCollectProvider.CONTENT_URI, "getCurPage", null, null);
        } catch (Exception e) {
            // 获取当前页面失败时忽略
        }
        int fromId = curPage == null ? 0 : curPage.getInt("extra_page_id");
        String pageName = activity.getClass().getSimpleName();
        // Intent extras override both the provider-derived source page id and the class-derived
        // page name, e.g. an intent carrying from id 12 reports 12 whatever page was current.
        if (activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            if (intent.hasExtra("extra_com_xb_topnews_stat_from_id")) {
                fromId = intent.getIntExtra("extra_com_xb_topnews_stat_from_id", 0);
            }
            if (intent.hasExtra("extra_com_xb_topnews_stat_page_name")) {
                pageName = intent.getStringExtra("extra_com_xb_topnews_stat_page_name");
            }
        }
        // The hashCode is the page id; setCurPage in onActivityResumed and removePage in
        // onActivityDestroyed use the same key, so all three calls must stay in step.
        StatCollectProvider.reportPage(activity.hashCode(), pageName, fromId);
        long ts = System.currentTimeMillis();

        application.checkRegister(activity);
        // The counter and the list are updated together here and undone together in
        // onActivityDestroyed.
        application.createdActivities++;
        application.mCreatedActivies.add(activity);

        // The font flag is refreshed on the first created activity and again whenever the main tab
        // screen is created; a missing config or an unset flag turns the new font off.
        if (application.createdActivities == 1 || activity instanceof MainTabActivity) {
            RemoteConfig remoteConfig = AppConfigManager.getInstance(NewsApplication.getInstance()).config;
            if (remoteConfig == null
                    || remoteConfig.getUse_new_font() == null) {
                FeatureFlags.useNewFont = false;
            } else {
                FeatureFlags.useNewFont = remoteConfig.getUse_new_font();
            }
        }

        // Copy-command patterns are loaded only on the first created activity, and only in the
        // process whose name equals the package name.
        if (application.createdActivities == 1) {
            if (TextUtils.equals(application.getAppProcessName(), application.getPackageName())) {
                AppConfig.Setting appSetting = AppSettings.getAppSetting();
                if (appSetting != null) {
                    AppConfig.Setting.CopyCommand copyCommand = appSetting.getCopyCommand();
                    if (copyCommand != null) {
                        LoginSendCodeCallback.getInstance().copyPatterns = copyCommand.getPatterns();
                    }
                }
            }
        }

        // Exact class-name string matches pick out three third-party offer-wall screens, which get
        // a feedback icon added.
        if (activity.getClass().getName().equals("com.tapjoy.MTJAdUnitActivity")
                || activity.getClass().getName().equals("com.fyber.ads.ofw.OfferWallActivity")
                || activity.getClass().getName().equals("com.xb.xb_offerwall.WebActivity")) {
            application.addOfferWallFeedbackIcon(activity);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // The list loses the entry before the null check below, so a null activity still reaches
        // the counter decrement.
        application.mCreatedActivies.remove(activity);

        if (activity != null) {
            Bundle extras = new Bundle();
            // Same hashCode key that was reported on create and set on resume, so the provider
            // drops this exact page; provider failures are ignored.
            extras.putInt("extra_page_id", activity.hashCode());
            try {
                NewsApplication.getInstance().getContentResolver()
                        .call(StatCollectProvider.CONTENT_URI, "removePage", null, extras);
            } catch (Exception e) {
                // 移除页面失败时忽略
            }
        }

        // Destroying the main tab screen is treated as app exit: the mobile-video playback
        // preference in the temporary config file is cleared, the exit broadcast is sent and the
        // stored splash timestamp is removed.
        if (activity instanceof MainTabActivity) {
            SharedPreferences.Editor editor = PreferenceHelper.getInstance(application.getApplicationContext()).context
                    .getSharedPreferences("tempconfig_preferences.xml", 0).edit();
            editor.remove("key.play_video_mobile");
            editor.apply();
            application.broadcastAppExit();
            AppPreferences.removePreference("splash_show_ts");
        }

        // Testing <= 0 rather than == 0 still clears the caches if the count has drifted below
        // zero, e.g. after a destroy without a matching create.
        application.createdActivities--;
        if (application.createdActivities <= 0) {
            DataCenter dataCenter = DataCenter.getInstance();
            dataCenter.entries.clear();
            dataCenter.items.clear();
            dataCenter.records.clear();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Clears the referent rather than replacing the field, so readers of
        // mResumedActivityReference see null between a pause and the next resume.
        application.mResumedActivityReference.clear();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // A new weak reference is stored on each resume so the application can reach the
        // foreground activity without keeping it alive after it is destroyed.
        application.mResumedActivityReference = new WeakReference<>(activity);
        if (activity != null) {
            Bundle extras = new Bundle();
            extras.putInt("extra_page_id", activity.hashCode());
            try {
                NewsApplication.getInstance().getContentResolver()
                        .call(StatCollectProvider.CONTENT_URI, "setCurPage", null, extras);
            } catch (Exception e) {
                // 设置当前页面失败时忽略
            }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        activity.getClass();
        long ts = System.currentTimeMillis();

        boolean isFirst = false;
        // True only when the started counter is exactly 0 before incrementing: 1 fails the first
        // test and -1 fails the second because -1 + 1 is not greater than 0, so a drifted negative
        // count does not count as returning to the foreground.
        if (application.startedActivities <= 0 && application.startedActivities + 1 > 0) {
            isFirst = true;
        }
        application.startedActivities++;
        if (isFirst) {
            // mLastActiveTime was last stamped by the final stop, so this is time spent in the
            // background; 30 * 60 * 1000 is 1,800,000 ms, and only after at least that long is the
            // mobile-video playback preference cleared.
            long intervalTime = System.currentTimeMillis() - application.mLastActiveTime;
            if (intervalTime >= 30 * 60 * 1000) {
                SharedPreferences.Editor editor = PreferenceHelper.getInstance(application.getApplicationContext()).context
                        .getSharedPreferences("tempconfig_preferences.xml", 0).edit();
                editor.remove("key.play_video_mobile");
                editor.apply();
            }

            // The splash ad is started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is set.
            if (application.isCanShowSplash(activity)) {
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.setAction("action.show_ad");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }

            if (TextUtils.equals(application.getAppProcessName(), application.getPackageName())) {
                AppInstalledChecker.getInstance(application).reportInstalledTasks();

                // Pending handles that are not done have their timers cancelled and are removed
                // through the iterator, which keeps the map consistent while iterating; done or
                // null entries stay in the map.
                HashMap<String, TaskHandle> pendingTasks =
                        (HashMap<String, TaskHandle>) LoginSendCodeCallback.getInstance(application).pendingTasks;
                Iterator<String> iterator = pendingTasks.keySet().iterator();
                while (iterator.hasNext()) {
                    TaskHandle taskHandle = pendingTasks.get(iterator.next());
                    if (taskHandle != null && !taskHandle.state.isDone()) {
                        taskHandle.timer.cancel();
                        iterator.remove();
                    }
                }

                application.readCopyCommand();
            }

            // Returning to the foreground cancels any kill-process timer started by the last stop.
            application.stopKillProcessTimer();
        }
        // Stamped on every start, not just the first, so the background interval is measured from
        // the latest activity event.
        application.mLastActiveTime = System.currentTimeMillis();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        activity.getClass();

        // Stamped before the decrement so the next first start measures the background interval
        // from this moment.
        application.mLastActiveTime = System.currentTimeMillis();
        application.startedActivities--;
        //当activity全部stop时，认为应用进入后台
        if (application.startedActivities <= 0) {
            // Zero or fewer started activities means the app is in the background, and the
            // inactive time is recorded here.
            application.mLastInActiveTime = System.currentTimeMillis();

            if (TextUtils.equals(application.getAppProcessName(), application.getPackageName())) {
                AppLaunchManager appLaunchManager = AppLaunchManager.getInstance();
                // Deferred deep-link reporting and the statistics flush run only after
                // registration is complete; the four statistics calls keep a fixed order: pending
                // events, the memory store buffer, moving file-store files for upload, then
                // clearing caches.
                if (appLaunchManager.isRegistrationComplete()) {
                    UserApi userApi = UserApi.getInstance();
                    userApi.reportDeferredDeepLinks(AppsFlyerLib.getInstance().getAppsFlyerUID(application));

                    StatsDispatcher.flushPending();
                    ((MemoryBackupStore) StatsDispatcher.backups.memoryStore).flushBuffer();
                    ((FileBackupStore) StatsDispatcher.backups.fileStore).moveStoreFilesToUpload();
                    StatsDispatcher.clearCaches();
                }

                // Scheduling, the uploader task and the dispatcher start run in the main process
                // whether or not registration is complete.
                StatsDispatcher.schedule();
                ((ExecutorService) StatsDispatcher.uploader.executor).execute(new TaskRunnable(6));
                StatsDispatcher.start();
            }

            // The same adapter instance is posted to both queues of the dispatcher.
            if (PhoneValidator.enabled) {
                Dispatcher dispatcher = PhoneValidator.getDispatcher();
                CallbackAdapter adapter = new CallbackAdapter(6);
                dispatcher.primaryQueue.post(adapter);
                dispatcher.secondaryQueue.post(adapter);
            }

            // A garbage-collection request is issued every time the app moves to the background.
            System.gc();

            RemoteConfig.PreinstallConfig preinstallConfig = null;
            RemoteConfig remoteConfig = AppConfigManager.getInstance(application).config;
            if (remoteConfig != null) {
                preinstallConfig = remoteConfig.getPreinstall();
            }

            // 开启定时器
            if (preinstallConfig != null && preinstallConfig.isLowMemory()
                    && CommonUtils.isMainProcess(application)
                    && LowMemoryMonitor.isEnabled()) {
                // Starts only when the remote preinstall config flags low memory, this is the main
                // process and the low-memory monitor is enabled; a missing config or preinstall
                // section skips it.
                application.startKillProcessTimer();
            }
        }
    }

    /**
     * Nothing is saved; the empty body only satisfies the interface.
     */
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }
}
