/*
 * Handles the outcome of the remote-config POST sent by ArticlePageState.fetchConfig. On failure
 * it clears the in-flight flag, switches the ad manager to fallback once ads are initialized, and
 * schedules the next fetch. On success it stores the returned channel lists, records the fetch
 * time, switches WebView process mode if that setting changed, replaces and persists the config,
 * and refreshes the multi-process flag files. It then restarts the heartbeat when its config
 * differs, pushes domains and frequency control into the ad layer, broadcasts the reload, applies
 * or defers the config on the page state, reschedules, and finally clears the in-flight flag.
 */
package com.calvedor.app;

import android.content.Context;
import android.text.TextUtils;

import adconfig.AdConfigManager;
import app.adcache.AdRequestBuilder;
import app.adcache.AdSdkBase;
import app.ads.AdHelper;
import app.ads.MultiTypeCallback;
import app.config.ProcessMode;
import app.dispatch5.ActivityRegistry;
import events.ConfigChangedEvent;
import app.image.ResponseCallback;
import app.media.Dispatcher;
import app.ads.core.ChannelStorage;
import com.facebook.imageutils.CollectionUtils;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.RemoteConfig;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RemoteConfigCallback implements ResponseCallback {

    public final ArticlePageState pageState;
    public final Context           context;
    public final AppConfigManager  configStore;

    public RemoteConfigCallback(ArticlePageState pageState, Context context,
                                AppConfigManager configStore) {
        this.pageState = pageState;
        this.context = context;
        this.configStore = configStore;
    }

    @Override
    public final void onFailure(int errorCode, String message) {
        ArticlePageState state = this.pageState;
        state.isFetching = false;

        if (NewsApplication.getInstance().isHaveInitedAd()) {
            AdHelper.getSdkAdManager();
            // Fallback is switched on only when ad initialization has already happened.
            AdConfigManager.getInstance().setFallback(true);
        }

        // No config was replaced, so the next fetch is scheduled from the previously stored
        // refresh frequency.
        scheduleRefresh();
    }

    @Override
    public final void onSuccess(Object o) {
        RemoteConfig config = (RemoteConfig) o;
        RemoteConfig.ChannelsData channelsData = config.getCids();
        if (channelsData != null) {
            if (channelsData.getRecommend() != null) {
                if (!CollectionUtils.isEmpty(channelsData.getRecommend().getDefaultCh())) {
                    Channel[] defaultChannels = channelsData.getRecommend().getDefaultCh();
                    boolean containsHome = false;
                    Channel[] channels = defaultChannels;
                    int count = defaultChannels.length;

                    // Make sure the home channel is among the default channels
                    for (int index = 0; index < count; ++index) {
                        Channel c = channels[index];
                        // A channel with an empty cid or cid "0" counts as the home channel. The
                        // loop checks every entry and does not stop at the first match.
                        if (TextUtils.isEmpty(c.getCid()) || c.getCid().equals("0")) {
                            containsHome = true;
                        }
                    }

                    if (!containsHome) {
                        Channel homeChannel = Channel.homeChannel(context);
                        // copyOf adds one null slot at the end, and arraycopy puts the home
                        // channel there. For example, cids ["12", "7"] become ["12", "7", home].
                        defaultChannels = Arrays.copyOf(defaultChannels, defaultChannels.length + 1);
                        System.arraycopy(new Channel[] {homeChannel}, 0, defaultChannels,
                                defaultChannels.length - 1, 1);
                    }

                    ChannelStorage.save(this.context, "object.my_channels", defaultChannels);
                }

                // The other lists are saved as received, with no home-channel check, and lists
                // reported empty leave their previously stored values in place.
                if (!CollectionUtils.isEmpty(channelsData.getRecommend().getMore())) {
                    ChannelStorage.save(this.context, "object.other_channels",
                            channelsData.getRecommend().getMore());
                }
            }

            if (channelsData.getVideo() != null) {
                if (!CollectionUtils.isEmpty(channelsData.getVideo().getDefaultCh())) {
                    ChannelStorage.save(this.context, "object.video_my_channels",
                            channelsData.getVideo().getDefaultCh());
                }

                if (!CollectionUtils.isEmpty(channelsData.getVideo().getMore())) {
                    ChannelStorage.save(this.context, "object.video_other_channels",
                            channelsData.getVideo().getMore());
                }
            }

        }

        System.currentTimeMillis();
        Dispatcher.putLongPreference(
                "key.remote_config_fetched_ts",
                System.currentTimeMillis()
        );

        // Handle webview multi-process preference changes
        RemoteConfig.WebViewConfig newWebConfig = config.getWebViewConfig();
        AppConfigManager configStore = this.configStore;
        // This reads the stored config before it is replaced below, so the previous process mode
        // is compared with the new one. The previous mode defaults to true when there was no
        // WebView config.
        RemoteConfig.WebViewConfig oldWebConfig = configStore.getWebViewConfig();

        // This uses the same true default as AppConfigManager.getWebViewConfig, so a config with
        // no WebView section on either side counts as no change.
        if (newWebConfig == null) {
            newWebConfig = new RemoteConfig.WebViewConfig();
            newWebConfig.setMultiProcess(true);
        }

        NewsApplication app = NewsApplication.getInstance();
        Context appContext = app.getApplicationContext();

        if (newWebConfig.isMultiProcess() == oldWebConfig.isMultiProcess()) {
            // No change needed
        } else if (newWebConfig.isMultiProcess()) {
            // Switch to multi-process
            Dispatcher.initPreferences(appContext, ProcessMode.MULTI_PROCESS);
        } else {
            // Switch to single-process
            app.killWebViewProcess();
            // When switching to single-process, the WebView process is killed and the cookie
            // manager re-initialized before the preferences are set to SINGLE_PROCESS.
            app.initCookieManager();
            Dispatcher.initPreferences(appContext, ProcessMode.SINGLE_PROCESS);
        }

        // Save old heartbeat before overwriting
        AppConfigManager cfgStore = this.configStore;
        RemoteConfig prev = cfgStore.config;
        // This is captured before the config is overwritten, so the heartbeat comparison below
        // sees the old value, which may be null.
        RemoteConfig.HeartbeatConfig oldHeartbeatConfig = (prev != null) ? prev.getHeartbeatConfig() : null;

        cfgStore.config = config;
        // The config is stored under the key AppConfigManager.getInstance loads from, so it is
        // restored on the next start.
        ChannelStorage.save(this.context, "object.remote_config", config);
        // the settings config.RemoteConfig reads
        Dispatcher.putStringPreference("feedback_url", config.getFeedbackUrl());

        // Toggle multi-process flag files
        boolean multiProcess = this.configStore.getWebViewConfig().isMultiProcess();
        File enableFlag = new File(this.context.getFilesDir(), "config.multiprocess_enable");
        File disableFlag = new File(this.context.getFilesDir(), "config.multiprocess_disable");

        if (multiProcess) {
            if (!enableFlag.exists()) {
                try {
                    enableFlag.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            disableFlag.delete();
        } else {
            enableFlag.delete();
            if (!disableFlag.exists()) {
                try {
                    disableFlag.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Restart heartbeat if config changed
        if (!RemoteConfig.HeartbeatConfig.isEquals(config.getHeartbeatConfig(), oldHeartbeatConfig)) {
            NewsApplication.getInstance().startHeartBeat();
        }

        // Apply the configured domains
        AdHelper.getKeywordStatsInstance().putLongsFromJson(config.getDomains());

        RemoteConfig.SspAdvertCfg sspConfig = config.getSspAdvertCfg();
        // Frequency control is pushed only when ads are initialized and an SSP config is present.
        // The same FrequencyControl object is then set on every SDK in sdkMap and on every request
        // builder in that SDK's pools.
        if (NewsApplication.getInstance().isHaveInitedAd() && sspConfig != null) {
            // Push updated frequency config to AdConfigManager
            AdHelper.getSdkAdManager();
            AdConfigManager adManager = AdConfigManager.getInstance();
            FrequencyControl freqControl = sspConfig.getPlacementFrequencyControl();

            // Update all SDKs and their request builders
            for (Map.Entry sdkEntry
                    : (Set<Map.Entry>) ((HashMap) adManager.sdkMap).entrySet()) {
                AdSdkBase sdk = (AdSdkBase) sdkEntry.getValue();
                sdk.frequencyControl = freqControl;
                for (Map.Entry builderEntry
                        : (Set<Map.Entry>) sdk.pools.entrySet()) {
                    AdRequestBuilder builder = (AdRequestBuilder) builderEntry.getValue();
                    builder.frequencyControl = freqControl;
                }
            }
        }

        // Broadcast config reload and fire bus event
        NewsApplication nApp = NewsApplication.getInstance();
        nApp.broadcastReloadRemoteConfig();
        ActivityRegistry.getInstance().post(new ConfigChangedEvent());

        // Apply config to home page
        ArticlePageState homeTab = this.pageState;
        // Applying is deferred only when lastFetchTime is in the past and lastRefreshTime is
        // earlier than it. With both still at 0, 0 < now holds but 0 < 0 fails, so applyConfig
        // runs at once, while lastFetchTime 100 with lastRefreshTime 50 sets pendingRefresh
        // instead.
        if (homeTab.lastFetchTime < System.currentTimeMillis()
                && homeTab.lastRefreshTime < homeTab.lastFetchTime) {
            // Defer applying the config
            homeTab.pendingRefresh = true;
        } else {
            homeTab.applyConfig(this.context);
        }

        // Reschedule next remote config fetch
        ArticlePageState homeTab2 = this.pageState;
        // Pending handler work is cleared before scheduleRefresh, which reads the just-stored
        // config's refresh frequency.
        homeTab2.handler.removeCallbacksAndMessages(null);
        scheduleRefresh();

        // isFetching is cleared as the last step, so fetchConfig refuses a new foreground fetch
        // until this callback has run to this point.
        homeTab2.isFetching = false;
        System.currentTimeMillis();
    }

    public final void scheduleRefresh() {
        Context ctx = this.context;
        AppConfigManager configStore =
                AppConfigManager.getInstance(ctx);
        RemoteConfig remote = configStore.config;
        RemoteConfig.Config cfg = (remote != null) ? remote.getConfig() : null;

        if (cfg == null) {
            cfg = new RemoteConfig.Config();
            cfg.setRefreshFreq(0L);
            cfg.setVersion("");
        }

        long refreshFreq = cfg.getRefreshFreq();
        // Frequencies below 10000 schedule nothing, and that includes the default of 0 used when
        // there is no config section. For example, 30000 sets an alarm with 30000 and the action
        // "action.fetch_remote_config".
        if (refreshFreq >= 10000L) {
            MultiTypeCallback.scheduleAlarm(ctx, refreshFreq, "action.fetch_remote_config");
        }
    }
}
