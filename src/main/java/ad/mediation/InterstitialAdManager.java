/*
 * Holds at most one interstitial advert in a lazily created singleton and turns it into an intent
 * for InterstitialMediationActivity. prepare runs checkExpiry and, when nothing is held and no
 * request is in flight, calls requestAd. That request's InterstitialLoadCallback fills advert and
 * loadTime and clears loading. buildIntent reads the held advert and asks for a new one when the
 * advert is missing or its video file is not cached. The placement string is the key used with
 * requestTimer in registerListener and unregisterListener.
 */
package ad.mediation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ad.plugin.AdPluginManager;
import app.config.AppSettings;
import app.image.GsonHolder;
import app.image4.DispatchTask;
import app.rx.subscribe.AdRegistry;
import app.ui.MultiTargetHandler;
import com.applovin.impl.adview.ViewHelpers;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.baseplugin.bean.AdSdkCache;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.InterstitialAdObject;
import com.xb.topnews.views.interstitial.InterstitialMediationActivity;
import app.common.AdCacheManager;
import http.RequestHolder;

import java.io.File;
import java.util.HashMap;

public final class InterstitialAdManager {

    public static InterstitialAdManager instance;

    public NewsApplication app;
    public AdvertData advert;
    public MultiTargetHandler requestTimer;

    public long loadTime;
    public boolean loading;

    public String placement;

    /**
     * Builds the instance on the first call only; placement comes from AdRegistry's timer field
     * and falls back to "interstitial" when that is null or empty.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            InterstitialAdManager manager = new InterstitialAdManager();
            manager.requestTimer = new MultiTargetHandler(manager, 8);

            AdPluginManager.getInstance();
            interstitial.InterstitialAdManager.getInstance();
            manager.placement = (String) AdRegistry.getInstance().timer;
            if (TextUtils.isEmpty(manager.placement)) {
                manager.placement = "interstitial";
            }

            manager.app = NewsApplication.getInstance();
            instance = manager;
        }
        return instance;
    }

    /**
     * Drops a stale advert. An SSP advert goes once 50 * 60 * 1000 = 3,000,000 ms have passed
     * since loadTime: with loadTime T, a check at T + 3,000,000 keeps it and one at T + 3,000,001
     * clears it. Adverts of other types are never cleared here.
     */
    public void checkExpiry() {
        if (advert != null) {
            if ("ssp".equals(advert.getType())) {
                if (System.currentTimeMillis() - loadTime > 50 * 60 * 1000) { // 判断是否过期
                    clearAdvert();
                }
            } else if ("sdk".equals(advert.getType())) {
                // An SDK advert is kept while the registry has its placement, otherwise
                // it is cleared.
                AllianceAdvert.Alliance alliance = ((AllianceAdvert) advert).getAlliance();
                AdPluginManager.getInstance();
                interstitial.InterstitialAdManager.getInstance();
                // An SDK advert must be an AllianceAdvert with an alliance and an sdk cache, since
                // all three are dereferenced unchecked; the registry content is read as a HashMap
                // keyed by xb placement.
                AdSdkCache sdkCache = alliance.getSdkCache();
                if (((HashMap) AdRegistry.getInstance().content).get(sdkCache.getXbPlacement()) != null) {
                    // 缓存仍在
                    return;
                }
                clearAdvert();
            }
        }
    }

    /** Whether an advert is held that has not expired (see checkExpiry). */
    public boolean hasCache() {
        checkExpiry();
        return advert != null;
    }

    /**
     * Also unregisters requestTimer, undoing the registration in prepare. loading is left as it
     * is, so a request still in flight will set advert again.
     */
    public void clearAdvert() {
        advert = null;
        AdPluginManager.getInstance();
        interstitial.InterstitialAdManager.getInstance();
        interstitial.InterstitialAdManager.unregisterListener(placement, requestTimer);
    }

    /**
     * Does nothing while an advert is held or a request is in flight. With force, the server is
     * asked with no sdk cache. Otherwise a cache from the interstitial manager is sent along, and
     * if there is none, requestTimer is registered for the placement and no request is made.
     */
    public void prepare(boolean force) {
        checkExpiry(); // 过期检查
        if (advert == null && !loading) {
            if (force) {
                requestAd(null); // 请求广告
            } else {
                AdPluginManager.getInstance();
                interstitial.InterstitialAdManager.getInstance();

                AdSdkCache sdkCache = interstitial.InterstitialAdManager.getCache();
                if (sdkCache != null) {
                    requestAd(sdkCache); // 请求广告
                } else {
                    AdPluginManager.getInstance();
                    interstitial.InterstitialAdManager.getInstance();
                    interstitial.InterstitialAdManager.registerListener(placement, requestTimer);

                    AdPluginManager.getInstance();
                    interstitial.InterstitialAdManager.getInstance();
                    AdRegistry registry = AdRegistry.getInstance();
                    if (!TextUtils.isEmpty(placement)) {
                        HashMap controls = (HashMap) registry.content;
                        if (controls.containsKey(placement)) {
                            // 已有加载项，等待回调
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets loading before sending so prepare starts no second request; only
     * InterstitialLoadCallback resets it.
     */
    public void requestAd(AdSdkCache sdkCache) {
        loading = true;
        // Snake-case naming sends camelCase fields as lower_case keys, so a field named
        // xbPlacement would go out as xb_placement.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        // With no cache, sdk_cache is sent as an empty string rather than left out.
        String sdkgroupStr = "";
        if (sdkCache != null) {
            sdkgroupStr = gson.toJson(sdkCache);
        }
        InterstitialLoadCallback callback = new InterstitialLoadCallback(this);
        String url = "https://" + AppSettings.getApiHost() + "/advert/interstitial";
        DispatchTask task = new DispatchTask(url);
        ((HashMap) task.params).put("source", "self");
        ((HashMap) task.params).put("sdk_cache", sdkgroupStr);
        String requestUrl = (String) task.url;
        String body = task.toJsonObject().toString();
        RequestHolder.doRequest(requestUrl, body, new GsonHolder(AdvertData.class, new String[]{"data"}), callback);
    }

    /**
     * Returns null whenever no intent can be built yet; with nothing held it also calls
     * prepare(false), so a later call may succeed.
     */
    public Intent buildIntent(Context context, String from) {
        checkExpiry(); // 过期检查
        if (advert == null) {
            prepare(false); // 请求广告
            return null;
        }
        Intent intent;
        // An SDK advert passes its xb placement and the whole advert with source "mediation"; it
        // needs its alliance and sdk cache to be present.
        if ("sdk".equals(advert.getType())) {
            AllianceAdvert allianceAdvert = (AllianceAdvert) advert;
            String placementName = allianceAdvert.getAlliance().getSdkCache().getXbPlacement();
            int state = InterstitialMediationActivity.INITIAL_STATE;
            intent = ViewHelpers.ԫ(context, InterstitialMediationActivity.class,
                    "extra.interstitial.from", from);
            intent.putExtra("extra.interstitial.source", "mediation");
            intent.putExtra("extra.interstitial.placement_name", placementName);
            intent.putExtra("extra.interstitial.data", allianceAdvert);
        } else if (advert.getAdObject() != null && advert.getAdObject() instanceof InterstitialAdObject) {
            InterstitialAdObject adObject = (InterstitialAdObject) advert.getAdObject();
            AdAsset.Video video = adObject.getVideo();
            AdCacheManager interstitialAdCache = AdCacheManager.getInstance(NewsApplication.getInstance());
            // A video advert is shown only from a cached file. If the file is missing, the advert
            // is dropped and a new one is requested, which also happens if this runs before the
            // download started by InterstitialLoadCallback has finished.
            if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                File file = interstitialAdCache.getFile(video.getUrl());
                if (file != null) {
                    String coverPath = video.getCover();
                    // A cached cover is passed as a file URI, and an uncached one as its original
                    // path.
                    if (!TextUtils.isEmpty(coverPath)) {
                        File coverfile = interstitialAdCache.getFile(coverPath);
                        if (coverfile != null) {
                            coverPath = Uri.fromFile(coverfile).toString();
                        }
                    }
                    // Stays 0 when the ad object has no time count.
                    int timeCount = 0;
                    if (adObject.getTimeCount() != null) {
                        timeCount = adObject.getTimeCount().getInterval();
                    }
                    intent = ViewHelpers.ԫ(context, InterstitialMediationActivity.class,
                            "extra.interstitial.source", "sharp");
                    intent.putExtra("extra.video.url"
                            , Uri.fromFile(file).toString());
                    intent.putExtra("extra.coverimg.url", coverPath);
                    intent.putExtra("extra.timecount", timeCount);
                    intent.putExtra("extra.ad.data", advert);
                    intent.putExtra("extra.interstitial.from", from);
                    return intent;
                } else {
                    clearAdvert();
                    prepare(false);
                    return null;
                }
            } else {
                // Without a video, the first image is used: its file URI is passed if the image is
                // cached and null if not, and the intent is built either way.
                AdAsset.Images images = adObject.getImages();
                String imgs = images.getImages()[0].getUrl();
                File imgsfile = interstitialAdCache.getFile(imgs);
                if (imgsfile != null) {
                    imgs = Uri.fromFile(imgsfile).toString();
                } else {
                    imgs = null;
                }

                intent = ViewHelpers.ԫ(context, InterstitialMediationActivity.class,
                        "extra.interstitial.source", "sharp");
                intent.putExtra("extra.ad.imgs", images);
                intent.putExtra("extra.ad.imgs.filepath", imgs);
                intent.putExtra("extra.ad.data", advert);
            }
        } else {
            // An advert with any other object type gives null and is kept.
            return null;
        }
        return intent;
    }

}
