/*
 * Applies the cached remote config when subscribed: domain data goes to the keyword stats helper,
 * and each ad placement's cache size and cache validity time go to the ad config manager, after
 * which the emitter is completed.
 */
package com.calvedor.app;

import com.xb.topnews.net.bean.RemoteConfig;

import java.util.Map;

import app.ads.AdHelper;
import adconfig.AdConfigManager;
import observable.RedirectResult;
import reactive.PlayerPosition;
import reactive.ResolveCallback;

public final class RemoteConfigSubscriber implements PlayerPosition {
    public final NewsApplication application;

    public RemoteConfigSubscriber(NewsApplication app) {
        application = app;
    }

    /**
     * The emitter must be a RedirectResult; it receives true and completes whether or not a config
     * was found.
     */
    @Override
    public final void subscribe(ResolveCallback emitter) {
        long ts = System.currentTimeMillis();

        RemoteConfig remoteConfig = AppConfigManager.getInstance(application.getApplicationContext()).config;
        // With no config loaded, nothing is applied but the emitter still completes.
        if (remoteConfig != null) {
            AdHelper.getKeywordStatsInstance().putLongsFromJson(remoteConfig.getDomains());
        }
        if (remoteConfig != null) {
            for (Map.Entry<String, RemoteConfig.AdConfig> entry : remoteConfig.getAdConfigs().entrySet()) {
                RemoteConfig.AdConfig adConfig = entry.getValue();
                // Placements with a null config are skipped; the map key serves as the placement
                // id for both settings.
                if (adConfig == null) {
                    continue;
                }
                String pid = entry.getKey();

                AdHelper.getSdkAdManager();
                AdConfigManager.getInstance().setCacheSize(adConfig.getCacheSize(), pid);

                AdHelper.getSdkAdManager();
                AdConfigManager.getInstance().setCacheValidTime(adConfig.getCacheValidTime(), pid);
            }
        }

        long intervalTime = System.currentTimeMillis() - ts;

        ((RedirectResult)emitter).setResult(true);
        ((RedirectResult)emitter).complete();

    }
}
