/*
 * Keeps the process-wide state for fetching the remote config and pushing it into the app's
 * subsystems. In the background, fetchConfig only schedules an alarm when the configured refresh
 * frequency reaches 10000. In the foreground, guarded by isFetching, it posts device info and the
 * four cached channel lists to the config init endpoint. RemoteConfigCallback then stores the
 * result, clears isFetching, and either calls applyConfig or sets pendingRefresh. applyConfig
 * reads the stored config, configures strings, offline prefetch, account sync, keep-live and ad
 * placements, and runs AdConfigSubscriber on a background executor.
 */
package com.calvedor.app;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import app.ads.MultiTypeCallback;
import http.HttpClient;
import listeners.TelegramClickListener;
import ad.mediation.AdHelper;
import app.image.GsonHolder;
import source.AvatarUploadSource;
import app.image4.DispatchTask;
import mainthread.MainScheduler;
import singletons.ExecutorHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mbridge.msdk.click.StringConcat;
import com.tapjoy.TapjoyStringsManager;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.sync.AccountSyncService;
import com.xb.topnews.webview.offline.OfflineManager;

public final class ArticlePageState {

    // --- Singleton ---
    public static ArticlePageState instance;

    /**
     * The first call must run on a thread that has a Looper, because new Handler() binds to the
     * calling thread's Looper and throws if there is none. Later calls return the same instance.
     */
    public static ArticlePageState getInstance() {
        ArticlePageState inst = ArticlePageState.instance;
        if (inst == null) {
            inst = new ArticlePageState();
            inst.isFetching = false;
            inst.lastFetchTime = 0L;
            inst.lastRefreshTime = 0L;
            inst.pendingRefresh = false;
            inst.handler = new Handler();
            ArticlePageState.instance = inst;
        }
        return ArticlePageState.instance;
    }

    // --- Fields ---
    public boolean  isFetching;
    /**
     * RemoteConfigCallback.onSuccess compares this with lastRefreshTime to decide whether to call
     * applyConfig now or defer it. Both fields start at 0.
     */
    public long     lastFetchTime;
    public long     lastRefreshTime;
    /**
     * RemoteConfigCallback.onSuccess sets this when it defers applying a new config, and
     * applyConfig clears it.
     */
    public boolean  pendingRefresh;
    /**
     * RemoteConfigCallback.onSuccess removes all of this handler's pending callbacks and messages
     * before it schedules the next fetch.
     */
    public Handler  handler;

    // -----------------------------------------------------------------------
    // applyConfig
    // -----------------------------------------------------------------------
    public final void applyConfig(Context context) {
        // The flag is cleared before the null check, so even a call that finds no config counts as
        // having applied the deferred refresh.
        this.pendingRefresh = false;

        System.currentTimeMillis();

        // Load the current RemoteConfig via AppConfigManager
        AppConfigManager configStore = AppConfigManager.getInstance(context);
        RemoteConfig config = configStore.config;
        if (config == null) {
            return;
        }

        // TapJoy strings
        TapjoyStringsManager.newInstance(context).setStringsEnable(config.isTjstringsEnable());

        // Prefetch pages
        RemoteConfig.PrefetchPage[] prefetchPages = config.getPrefetchPages();
        // A null prefetch array counts as length zero, and each listed page URL is handed to
        // OfflineManager for preloading.
        if ((prefetchPages == null ? 0 : prefetchPages.length) > 0) {
            for (RemoteConfig.PrefetchPage page : prefetchPages) {
                OfflineManager.getInstance(context)
                        .preload(page.getUrl(), null, null);
            }
        }

        // Account sync
        RemoteConfig cfg = configStore.config;
        // When the config has no account sync section, defaults of syncable 0 and poll frequency 0
        // are passed on, so AccountSyncService is configured on every call.
        RemoteConfig.AccountSync accountSync = (cfg != null)
                ? cfg.getAccountSync() : null;
        if (accountSync == null) {
            accountSync = new RemoteConfig.AccountSync();
            accountSync.setSyncable(0);
            accountSync.setPollFrequency(0);
        }
        AccountSyncService.configureAccount(context, accountSync);

        // Keep-live / service config
        ActivityRouter.applyKeepLive(config.getKeepLive());

        // Ads: refresh placements and apply the ad configs
        System.currentTimeMillis();
        // Placements are refreshed before the ad configs are applied. AdConfigSubscriber then runs
        // on ExecutorHolder.executorC, and its result is delivered on the main scheduler to a
        // TelegramClickListener.
        AdHelper.refreshPlacements(context);

        AdConfigSubscriber subscriber = new AdConfigSubscriber(config);
        new AvatarUploadSource(subscriber, 0)
                .subscribeOn(ExecutorHolder.executorC)
                .observeOn(MainScheduler.getScheduler())
                .subscribe(new TelegramClickListener(3));
    }

    // -----------------------------------------------------------------------
    // fetchConfig
    // -----------------------------------------------------------------------
    public final void fetchConfig(Context context) {
        final Context ctx = context;

        NewsApplication app = NewsApplication.getInstance();
        if (app == null) {
            return;
        }

        boolean foreground = app.isAppInForground();
        if (!foreground) {
            // Background — schedule the next fetch
            AppConfigManager configStore =
                    AppConfigManager.getInstance(ctx);
            RemoteConfig cfg = configStore.config;
            RemoteConfig.Config remoteCfg = (cfg != null) ? cfg.getConfig() : null;

            // With no stored config section, the refresh frequency defaults to 0, which is below
            // the threshold, so no alarm is set.
            if (remoteCfg == null) {
                remoteCfg = new RemoteConfig.Config();
                remoteCfg.setRefreshFreq(0L);
                remoteCfg.setVersion("");
            }

            long refreshFreq = remoteCfg.getRefreshFreq();
            // Frequencies below 10000 schedule nothing. For example, 5000 returns at once, while
            // 60000 sets an alarm with 60000 and the action "action.fetch_remote_config".
            // RemoteConfigCallback.scheduleRefresh uses the same threshold.
            if (refreshFreq < 10000L) {
                // Too short — skip
                return;
            }

            MultiTypeCallback.scheduleAlarm(ctx, refreshFreq, "action.fetch_remote_config");
            return;
        }

        // Foreground — fetch immediately (guarded by isFetching)
        if (this.isFetching) {
            return;
        }

        this.isFetching = true;

        // Build the JSON payload
        AppConfigManager configStore =
                AppConfigManager.getInstance(ctx);

        // The false argument selects the recommend lists and true the video lists. A null result
        // is replaced with an empty array, so the length checks below skip that list.
        Channel[] myChannels =
                ArticleCacheUtil.getMyChannels(ctx, false);
        if (myChannels == null) {
            myChannels = new Channel[0];
        }

        Channel[] otherChannels =
                ArticleCacheUtil.getOtherChannels(ctx, false);
        if (otherChannels == null) {
            otherChannels = new Channel[0];
        }

        Channel[] videoMyChannels =
                ArticleCacheUtil.getMyChannels(ctx, true);
        if (videoMyChannels == null) {
            videoMyChannels = new Channel[0];
        }

        Channel[] videoOtherChannels =
                ArticleCacheUtil.getOtherChannels(ctx, true);
        if (videoOtherChannels == null) {
            videoOtherChannels = new Channel[0];
        }

        RemoteConfigCallback callback =
                new RemoteConfigCallback(this, ctx, configStore);

        // Build URL and request params
        String url = StringConcat.concat(new StringBuilder(), "config", "/v1/config/init");
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        DispatchTask request = new DispatchTask(url);
        // putParam takes the value first and the parameter name second, so the device manufacturer
        // and model are sent as "manufacturer" and "device_model".
        request.putParam(manufacturer, "manufacturer");
        request.putParam(model, "device_model");

        // Build the request body JSON
        JsonObject payload = request.toJsonObject();

        JsonObject cidsObj = new JsonObject();

        // Recommended channels
        JsonObject recommendObj = new JsonObject();

        // Channels with a null cid are left out, and a list key is added only when its array is
        // non-empty, while "recommend" and "video" are always present. For example, channels with
        // cids "0" and null give "default": [{"id": "0", "name": ...}].
        if (myChannels.length > 0) {
            JsonArray arr = new JsonArray();
            for (Channel ch : myChannels) {
                if (ch.getCid() != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", ch.getCid());
                    item.addProperty("name", ch.getName());
                    arr.add(item);
                }
            }
            recommendObj.add("default", arr);
        }

        if (otherChannels.length > 0) {
            JsonArray arr = new JsonArray();
            for (Channel ch : otherChannels) {
                if (ch.getCid() != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", ch.getCid());
                    item.addProperty("name", ch.getName());
                    arr.add(item);
                }
            }
            recommendObj.add("more", arr);
        }

        cidsObj.add("recommend", recommendObj);

        // Video channels
        JsonObject videoObj = new JsonObject();

        if (videoMyChannels.length > 0) {
            JsonArray arr = new JsonArray();
            for (Channel ch : videoMyChannels) {
                if (ch.getCid() != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", ch.getCid());
                    item.addProperty("name", ch.getName());
                    arr.add(item);
                }
            }
            videoObj.add("default", arr);
        }

        if (videoOtherChannels.length > 0) {
            JsonArray arr = new JsonArray();
            for (Channel ch : videoOtherChannels) {
                if (ch.getCid() != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", ch.getCid());
                    item.addProperty("name", ch.getName());
                    arr.add(item);
                }
            }
            videoObj.add("more", arr);
        }

        cidsObj.add("video", videoObj);
        payload.add("cids", cidsObj);

        String body = payload.toString();

        // Dispatch the POST request
        String dispatchUrl = (String) request.first;
        Object resolver = GsonHolder.gson;
        // GsonHolder is given the RemoteConfig type and the path {"data"}. The object it produces
        // reaches RemoteConfigCallback.onSuccess, which casts it to RemoteConfig.
        String[] dataPath = new String[] {"data"};

        HttpClient.post(
                dispatchUrl,
                body,
                new GsonHolder(RemoteConfig.class, dataPath),
                callback
        );
    }
}
