/*
 * Applies the per-provider ad settings from a RemoteConfig to the AdConfigManager SDK registry,
 * then reports success to its subscriber. ArticlePageState.applyConfig wraps an instance in an
 * AvatarUploadSource that subscribes on ExecutorHolder.executorC and observes on the main
 * scheduler. For each non-null entry of the ad-config map, keyed by provider, the provider's SDK
 * has its refill flag suspended while cache size, cache validity time and list placement IDs are
 * set, and the flag is restored afterwards. The callback passed to subscribe must be a
 * RedirectResult; it gets TRUE and is finished once every entry has been handled.
 */
package com.calvedor.app;

import adconfig.AdConfigManager;
import app.adcache.AdSdkBase;
import app.ads.AdHelper;
import observable.RedirectResult;
import reactive.PlayerPosition;
import reactive.ResolveCallback;

import com.facebook.imageutils.CollectionUtils;
import com.xb.topnews.net.bean.RemoteConfig;

import java.util.Map;

public final class AdConfigSubscriber implements PlayerPosition {

    /**
     * The config whose ad-config map is applied; it is passed in by ArticlePageState.applyConfig.
     */
    public final RemoteConfig remoteConfig;

    public AdConfigSubscriber(RemoteConfig config) {
        this.remoteConfig = config;
    }

    @Override
    public final void subscribe(ResolveCallback subscriber) {
        System.currentTimeMillis();

        // Iterate over server-provided ad configs and apply per-provider settings
        for (Map.Entry<String, RemoteConfig.AdConfig> entry
                : this.remoteConfig.getAdConfigs().entrySet()) {
            RemoteConfig.AdConfig adConfig = entry.getValue();
            if (adConfig == null) {
                continue;
            }
            String key = entry.getKey();

            // Temporarily disable autoLoad while updating config
            AdHelper.getSdkAdManager();
            AdConfigManager sdkRegistry = AdConfigManager.getInstance();
            AdSdkBase sdkObj = sdkRegistry.getSdk(key);
            boolean prevAutoLoad = false;
            if (sdkObj != null) {
                prevAutoLoad = sdkObj.isAutoLoad();
                // The saved value comes from isAutoLoad, and autoRefill is set back to it after
                // the cache and placement updates. When no SDK is registered for the key, nothing
                // is suspended, but the registry setters below are still called with that key.
                sdkObj.autoRefill = false;
            }

            // Apply cache and placement settings
            sdkRegistry.setCacheSize(adConfig.getCacheSize(), key);
            sdkRegistry.setCacheValidTime(adConfig.getCacheValidTime(), key);

            String listPlacementId = adConfig.getListPlacementId();
            AdSdkBase sdkForPlacement = sdkRegistry.getSdk(key);
            if (sdkForPlacement != null) {
                sdkForPlacement.setListPlacementId(listPlacementId);
            }

            // The array is applied only when CollectionUtils.isEmpty reports it non-empty.
            // setListPlacementId is called once with the single listPlacementId and then once per
            // array entry, in array order.
            if (!CollectionUtils.isEmpty(adConfig.getListPlacementIds())) {
                String[] placementIds = adConfig.getListPlacementIds();
                for (String pid : placementIds) {
                    AdSdkBase s = sdkRegistry.getSdk(key);
                    if (s != null) {
                        s.setListPlacementId(pid);
                    }
                }
            }

            // Restore autoLoad state
            if (sdkObj != null) {
                sdkObj.autoRefill = prevAutoLoad;
            }
        }

        System.currentTimeMillis();

        // Complete the subscription with a success signal
        Boolean success = Boolean.TRUE;
        // The cast throws ClassCastException for any other ResolveCallback. finish comes after
        // setResult, so the result is set before completion.
        RedirectResult emitter = (RedirectResult) subscriber;
        emitter.setResult(success);
        emitter.finish();
    }
}
