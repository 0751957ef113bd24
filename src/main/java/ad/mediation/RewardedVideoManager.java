/*
 * Keeps at most one rewarded video ad for the app in a lazily created singleton and turns it into
 * an Intent for RewardedVideoCacheActivity. isReady and createShowIntent call checkExpired first,
 * which may drop the ad and reload it. When no ad is held, loadAdvert either posts to the server
 * through requestAdvert or drives the mediation SDK loader directly. The server reply reaches
 * AdvertLoadListener, which fills advertData and loadTime and clears loading, while SDK loads
 * report to listener. While loading is true a second server request is blocked, and a non-null
 * advertData blocks loadAdvert entirely.
 */
package ad.mediation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.baseplugin.bean.AdSdkCache;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo1AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo2AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo3AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo4AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideoAdObject;
import com.xb.topnews.statsevent.adevent.rewardedvideo.RewardedVideoToShowEvent;
import com.xb.topnews.views.rewardedvideo.RewardedVideoCacheActivity;

import adconfig.AdConfigManager;
import ad.listener.AdLoadListener;
import ad.plugin.AdPlacement;
import ad.plugin.AdPlacementLoader;
import ad.plugin.MediationAd;
import ad.plugin.RewardVideoLoader;
import app.common.AdCacheManager;
import app.config.AppSettings;
import analytics.events.StatEvent;
import http.HttpClient;
import app.image.GsonHolder;
import app.plugin.AdPluginHolder;
import app.image4.DispatchTask;
import stats.StatsDispatcher;

import java.io.File;
import java.util.HashMap;

public final class RewardedVideoManager {

    /**
     * Set by getInstance on first use; later calls return the same object.
     */
    public static RewardedVideoManager instance;
    public NewsApplication app;

    /**
     * sourceName ("mediation") and placement are the keys for the SDK loader, its placements and
     * the listener registrations in AdConfigManager.
     */
    public String sourceName;
    public String placement;

    /**
     * The ad held at the moment: set by AdvertLoadListener and cleared by reload. Its type string,
     * "ssp" or "sdk", picks the branch in checkExpired, isReady and createShowIntent.
     */
    public AdvertData advertData;

    public static RewardedVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardedVideoManager();
            // listener is created together with the instance, before any load can pass it to
            // AdConfigManager.
            instance.listener = new AdVideoHolderRef(instance);

            AdPluginHolder.getInstance();
            AdPlacementLoader loader = AdConfigManager.getInstance().getRewardVideoLoader();
            String cacheKey;
            if (loader instanceof RewardVideoLoader) {
                cacheKey = ((RewardVideoLoader) loader).placementId;
            } else {
                cacheKey = "";
            }
            instance.placement = cacheKey;
            // Falls back to "reward_video" when the configured loader is not a
            // RewardVideoLoader or has no placement id.
            if (TextUtils.isEmpty(instance.placement)) {
                instance.placement = "reward_video";
            }
            instance.sourceName = "mediation";
            instance.app = NewsApplication.getInstance();
        }
        return instance;
    }

    /**
     * An ssp ad expires 50 * 60 * 1000 = 3,000,000 ms after loadTime: loaded at t, it is still
     * kept at t + 3,000,000 and reloaded at t + 3,000,001. An sdk ad is reloaded when
     * AdConfigManager has no loader for its SDK cache or that loader reports needsAd. Nothing
     * happens when no ad is held.
     */
    public final void checkExpired() {
        if (advertData != null) {
            if ("ssp".equals(advertData.getType())) {
                //50分钟过期
                if (System.currentTimeMillis() - loadTime > 50 * 60 * 1000) {
                    reload();
                }
            } else if ("sdk".equals(advertData.getType())) {
                // An sdk ad has to be an AllianceAdvert; any other class throws a
                // ClassCastException here.
                AllianceAdvert.Alliance adv = ((AllianceAdvert) advertData).getAlliance();

                AdPluginHolder.getInstance();
                RewardVideoLoader adLoader = AdConfigManager.getInstance().getLoaderForCache(adv.getSdkCache());
                if (adLoader == null || adLoader.needsAd()) {
                    //sdk广告请求失败，重新请求广告
                    reload();
                }
            }
        }
    }

    /**
     * advertData is cleared before the preload, so isReady and createShowIntent see no ad until a
     * result arrives; loading is left unchanged.
     */
    public final void reload() {
        advertData = null;
        AdPluginHolder.getInstance();
        AdConfigManager.getInstance().preloadAdvert(sourceName, placement, listener);
    }

    /**
     * The ad object last handed to the player screen; requestAdvert clears it and createShowIntent
     * sets it.
     */
    public AdObject adObject;

    /**
     * Because checkExpired runs first, an expired ad counts as missing; with no ad, a load is
     * started and false is returned at once. sdk ads count as ready without any file check. ssp
     * ads count as ready only when the video of one of the five rewarded video object types is
     * cached; any other object type gives false.
     */
    public final boolean isReady() {

        checkExpired();

        if (advertData == null) {
            loadAdvert(false);
            return false;
        }

        if ("sdk".equals(advertData.getType())) {
            return true;
        } else if (advertData.getAdObject() != null) {
            AdCacheManager cacheManager = AdCacheManager.getInstance(NewsApplication.getInstance());

            File videoCacheFile = null;
            if (advertData.getAdObject() instanceof RewardedVideoAdObject) {
                videoCacheFile = cacheManager.getCachedFile(((RewardedVideoAdObject) advertData.getAdObject()).getVideo().getUrl());
            } else if(advertData.getAdObject() instanceof RewardedVideo1AdObject){
            	videoCacheFile = cacheManager.getCachedFile(((RewardedVideo1AdObject) advertData.getAdObject()).getVideo().getUrl());
            } else if(advertData.getAdObject() instanceof RewardedVideo2AdObject){
            	videoCacheFile = cacheManager.getCachedFile(((RewardedVideo2AdObject) advertData.getAdObject()).getVideo().getUrl());
            } else if(advertData.getAdObject() instanceof RewardedVideo3AdObject){
            	videoCacheFile = cacheManager.getCachedFile(((RewardedVideo3AdObject) advertData.getAdObject()).getVideo().getUrl());
            } else if(advertData.getAdObject() instanceof RewardedVideo4AdObject){
            	videoCacheFile = cacheManager.getCachedFile(((RewardedVideo4AdObject) advertData.getAdObject()).getVideo().getUrl());
            }

            return videoCacheFile != null;
        }

        return false;
    }

    /**
     * True from requestAdvert until AdvertLoadListener gets a reply; the SDK path in loadAdvert
     * does not set it.
     */
    public boolean loading;
    /**
     * Wall-clock time in milliseconds of the last usable ssp reply, used by checkExpired.
     */
    public long loadTime;

    /**
     * Returns at once while an ad is held or a server request is running. With reCache true it
     * posts to the server with an empty sdk_cache; otherwise a cached SDK result is sent to the
     * server, and without one the mediation SDK loader is asked directly.
     */
    public final void loadAdvert(boolean reCache) {

        checkExpired();

        if (advertData != null || loading) {
            return;
        }

        if (reCache) {
            requestAdvert(null);
        } else {
            AdPluginHolder.getInstance();
            AdSdkCache cache = AdConfigManager.getInstance().getCachedAdSdk();
            if (cache != null) {
                requestAdvert(cache);
            } else {
                AdPluginHolder.getInstance();
                // The listener is registered before the loader is used, so it is in place when
                // notifyAdLoaded below runs.
                AdConfigManager.getInstance().addListener(sourceName, placement, listener);

                // 取出或创建该来源的加载器，已有可用广告则直接回调，否则发起请求
                AdPluginHolder.getInstance();
                AdConfigManager configManager = AdConfigManager.getInstance();
                AdPlacementLoader loader = (AdPlacementLoader) ((HashMap) configManager.loaders).get(sourceName);
                // A missing loader is created once and stored in the loaders map with the
                // manager's load listener, so later calls reuse it; if createLoader returns null,
                // nothing is requested.
                if (loader == null) {
                    loader = configManager.createLoader(sourceName);
                    if (loader != null) {
                        loader.loadListener = (AdLoadListener) configManager.loadListener;
                        ((HashMap) configManager.loaders).put(sourceName, loader);
                    }
                }
                if (loader != null) {
                    AdPlacement adPlacement = (AdPlacement) loader.placements.get(placement);
                    if (adPlacement != null) {
                        MediationAd ad = adPlacement.ad;
                        // A loaded ad that has not expired is reported at once instead of being
                        // fetched again; otherwise the existing placement loads, and an unknown
                        // placement is requested from the loader.
                        if (ad != null && ad.isAdLoaded() && !adPlacement.isExpired()) {
                            loader.notifyAdLoaded(placement, adPlacement.ad);
                        } else {
                            adPlacement.load();
                        }
                    } else {
                        loader.requestAd(placement);
                    }
                }
            }
        }
    }

    public AdVideoHolderRef listener;

    /**
     * loading is set first, so loadAdvert calls made while the reply is pending return early.
     */
    public final void requestAdvert(AdSdkCache sdkCache) {

        loading = true;

        // The LOWER_CASE_WITH_UNDERSCORES policy writes camel-case field names in snake case; for
        // example, a field named xbPlacement is written as xb_placement.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        adObject = null;

        AdvertLoadListener callback = new AdvertLoadListener(this);

        // Without an SDK cache, the sdk_cache parameter is sent as an empty string rather than
        // left out.
        String sdkcache = "";
        if (sdkCache != null) {
            sdkcache = gson.toJson(sdkCache);
        }

        DispatchTask req = new DispatchTask("https://" + AppSettings.getApiHost() + "/advert/rewarded_video");
        ((HashMap) req.params).put("source", "self");
        ((HashMap) req.params).put("sdk_cache", sdkcache);
        // The JSON body is posted to the rewarded_video path on the configured API host, and the
        // reply goes through a GsonHolder for AdvertData with the key "data" before it reaches
        // callback.
        HttpClient.post((String) req.url, req.toJsonObject().toString(), new GsonHolder(AdvertData.class, new String[]{"data"}), callback);
    }

    /** Whether a rewarded video is ready to show (see isReady, which may start a load). */
    public final boolean hasCache() {
        return isReady();
    }

    /** The same as createShowIntent. */
    public final Intent createIntent(Context context, String from, String fromAction) {
        return createShowIntent(context, from, fromAction);
    }

    public final Intent createShowIntent(Context context, String from, String fromAction) {

        // isReady() is evaluated before the other event arguments, so the expiry check and any
        // reload have already run when advertData's type and sid are read.
        StatsDispatcher.dispatch(new StatEvent[]{new RewardedVideoToShowEvent(isReady(), advertData == null ? null : advertData.getType(), fromAction, advertData == null ? null : advertData.getSid())});

        // With no ad, a load is started and the caller gets null instead of an intent.
        if (advertData == null) {
            loadAdvert(false);
            return null;
        }

        // sdk ads go to the activity with source "mediation", the placement name from the SDK
        // cache and the whole AllianceAdvert.
        if ("sdk".equals(advertData.getType())) {

            AllianceAdvert adv = (AllianceAdvert) advertData;
            String placementName = adv.getAlliance().getSdkCache().getXbPlacement();

            String prefix = RewardedVideoCacheActivity.REWARD_REPORT_URL;

            Intent intent = com.applovin.impl.adview.ViewHelpers.ԫ(context, RewardedVideoCacheActivity.class, "extra.id", from);
            intent.putExtra("extra.from", fromAction);
            intent.putExtra("extra.source", "mediation");
            intent.putExtra("extra.placement_name", placementName);
            intent.putExtra("extra.rewardedvideo.sdk", adv);

            return intent;
        } else if (advertData.getAdObject() != null) {
            AdCacheManager cacheManager = AdCacheManager.getInstance(NewsApplication.getInstance());

            File videoCacheFile = null;
            String coverimg = null;
            int timecount = 0;
            if (advertData.getAdObject() instanceof RewardedVideoAdObject) {
                RewardedVideoAdObject obj = ((RewardedVideoAdObject) advertData.getAdObject());

                videoCacheFile = cacheManager.getCachedFile(obj.getVideo().getUrl());
                coverimg = obj.getVideo() == null ? null : obj.getVideo().getCover();
                timecount = obj.getTimeCount() == null ? 0 : obj.getTimeCount().getInterval();
            } else if(advertData.getAdObject() instanceof RewardedVideo1AdObject){
            	RewardedVideo1AdObject obj = ((RewardedVideo1AdObject) advertData.getAdObject());

            	videoCacheFile = cacheManager.getCachedFile(obj.getVideo().getUrl());
            	coverimg = obj.getVideo() == null ? null : obj.getVideo().getCover();
            	timecount = obj.getTimeCount() == null ? 0 : obj.getTimeCount().getInterval();
            } else if(advertData.getAdObject() instanceof RewardedVideo2AdObject){
            	RewardedVideo2AdObject obj = ((RewardedVideo2AdObject) advertData.getAdObject());

            	videoCacheFile = cacheManager.getCachedFile(obj.getVideo().getUrl());
            	coverimg = obj.getVideo() == null ? null : obj.getVideo().getCover();
            	timecount = obj.getTimeCount() == null ? 0 : obj.getTimeCount().getInterval();
            } else if(advertData.getAdObject() instanceof RewardedVideo3AdObject){
            	RewardedVideo3AdObject obj = ((RewardedVideo3AdObject) advertData.getAdObject());

            	videoCacheFile = cacheManager.getCachedFile(obj.getVideo().getUrl());
            	coverimg = obj.getVideo() == null ? null : obj.getVideo().getCover();
            	timecount = obj.getTimeCount() == null ? 0 : obj.getTimeCount().getInterval();
            } else if(advertData.getAdObject() instanceof RewardedVideo4AdObject){
            	RewardedVideo4AdObject obj = ((RewardedVideo4AdObject) advertData.getAdObject());

            	videoCacheFile = cacheManager.getCachedFile(obj.getVideo().getUrl());
            	coverimg = obj.getVideo() == null ? null : obj.getVideo().getCover();
            	timecount = obj.getTimeCount() == null ? 0 : obj.getTimeCount().getInterval();
            }

            // An ssp ad whose video is not cached is dropped: reload clears it and asks for a new
            // one, then loadAdvert finds advertData null and starts its own load unless a server
            // request is running.
            if (videoCacheFile == null) {
                reload();
                loadAdvert(false);
                return null;
            }

            String cover = coverimg;
            // A cached cover is passed as a file URI; otherwise the original cover string, which
            // may be null, is used.
            if (!TextUtils.isEmpty(coverimg)) {
                File f = cacheManager.getCachedFile(coverimg);
                if (f != null) {
                    cover = Uri.fromFile(f).toString();
                }
            }

            adObject = advertData.getAdObject();

            String url = Uri.fromFile(videoCacheFile).toString();
            AdvertData data = advertData;

            String prefix = RewardedVideoCacheActivity.REWARD_REPORT_URL;

            Intent intent = com.applovin.impl.adview.ViewHelpers.ԫ(context, RewardedVideoCacheActivity.class, "extra.id", from);
            intent.putExtra("extra.from", fromAction);
            // Server ads carry source "sharp", the local video URI, the cover, the timecount
            // interval (0 when there is no TimeCount) and the ad data itself.
            intent.putExtra("extra.source", "sharp");
            intent.putExtra("extra.video.url", url);
            intent.putExtra("extra.coverimg.url", cover);
            intent.putExtra("extra.timecount", timecount);
            intent.putExtra("extra.ad.data", data);

            return intent;
        }

        return null;
    }
}
