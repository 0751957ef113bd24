/*
 * Connects news items whose advert is an alliance advert to the ad SDKs registered in
 * AdSdkManager, looking each SDK up by the alliance's source key. refreshPlacements tells the
 * precaching SDK which placements to keep filled in the current process. fillAllianceAd takes a
 * ready ad from an SDK and wraps it for the feed, and fillStructSpareAd swaps in the structured
 * spare advert. prepareAd and invalidateAlliance open or drop the placement on the source SDK.
 * Each SDK lookup is preceded by AdPluginManager.getInstance(), and both fill methods send an
 * SspAdFillStat when reportStats is true.
 */
package ad.mediation;

import android.content.Context;
import android.text.TextUtils;

import app.adcache.AdRequest2;
import app.adcache.AdSdkBase;
import ad.cache.AdPrecacheManager;
import ad.cache.PlacementAdCache;
import ad.plugin.AdPluginManager;
import ad.sdk.AdSdkManager;
import app.ad2.SdkAdWrapper;
import app.image.CommonUtils;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.ad.baseplugin.bean.AdSdkCache;
import com.xb.topnews.ad.baseplugin.bean.AdSdkGroupItem;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;
import analytics.events.StatEvent;
import stats.StatsDispatcher;

import java.util.ArrayList;
import java.util.List;

public abstract class AdHelper {

    /**
     * Picks the placements to precache for this process. With multi-process on, the main process
     * takes feeds and popup, and relative and article_bottom go to the process the isMainProcess
     * != isMultiProcessSupported() test selects: the main process when support is off, or a
     * non-main process when support is on. With multi-process off, the main process takes all four
     * and any other process gets an empty array.
     */
    public static void refreshPlacements(Context context) {
        NewsApplication app = NewsApplication.getInstance();
        // Until ad setup has run nothing is assigned, so the SDK keeps its current placement list.
        if (!app.isHaveInitedAd()) {
            return;
        }
        List<String> placementNames = new ArrayList<>();
        // 判断当前进程是否为主进程
        boolean isMainProcess = TextUtils.equals(CommonUtils.getProcessName(), context.getPackageName());
        boolean isMultiProcess = AppConfigManager.isMultiProcess(context);
        if (isMultiProcess) {   // 启用多进程
            if (isMainProcess) {    // 主进程直接刷新的广告为: feeds、popup
                placementNames.add("feeds");
                placementNames.add("popup");
            }
            if (isMainProcess != AppConfigManager.isMultiProcessSupported()) {
                placementNames.add("relative");
                placementNames.add("article_bottom");
            }
        } else { // 关闭多进程
            if (isMainProcess) {
                placementNames.add("feeds");
                placementNames.add("popup");
                placementNames.add("relative");
                placementNames.add("article_bottom");
            }
        }

        AdPluginManager.getInstance();
        AdSdkManager sdkAdManager = AdSdkManager.getInstance();
        // The array replaces preCachePlacements outright; if the SDK under this fixed key is
        // absent or is not an AdPrecacheManager, the list is dropped.
        String[] names = placementNames.toArray(new String[placementNames.size()]);
        AdSdkBase sharpSdk = sdkAdManager.getAdSdk("sharp");
        if (sharpSdk instanceof AdPrecacheManager) {
            AdPrecacheManager precacheManager = (AdPrecacheManager) sharpSdk;
            precacheManager.preCachePlacements = names;
        }
    }

    /**
     * Returns a wrapped ad only for an alliance advert whose source SDK yields a live ad; any
     * other advert type returns null and sends no stat. A precaching SDK serves from its cache for
     * the xb placement, while any other SDK answers getRequest with the alliance placement.
     */
    public static SspNativeAd fillAllianceAd(News news, boolean reportStats) {
        AdvertData advert = news.getAdvert();
        if (advert instanceof AllianceAdvert) {
            SspNativeAd nativeAd;
            // 处理 sdk 类型
            AdRequest2 ad = null;
            AllianceAdvert.Alliance alliance = ((AllianceAdvert) advert).getAlliance();
            // Stays at its defaults apart from the success flag set below.
            SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo();
            if (alliance != null) {
                AdPluginManager.getInstance();
                AdSdkManager sdkAdManager = AdSdkManager.getInstance();
                String source = alliance.getSource();
                String placementName = alliance.getPlacement();
                AdSdkCache sdkCache = alliance.getSdkCache();
                AdSdkBase sdk = sdkAdManager.getAdSdk(source);
                if (sdk != null) {
                    if (sdk instanceof AdPrecacheManager) {
                        AdPrecacheManager precacheManager = (AdPrecacheManager) sdk;
                        // With a precaching SDK but no sdk cache, ad stays null and the fill is
                        // reported as a failure.
                        if (sdkCache != null) {
                            PlacementAdCache placementAdCache =
                                    (PlacementAdCache) precacheManager.placementCaches.get(sdkCache.getXbPlacement());
                            if (placementAdCache != null) {
                                // 加载缓存广告
                                AdSdkGroupItem[] sdkGroups = sdkCache.getSdkGroup();
                                // Only the first group item steers the poll, and null is passed
                                // when there are no groups; with groups [A, B] the poll uses A.
                                if (sdkGroups != null && sdkGroups.length > 0) {
                                    ad = placementAdCache.pollAd(sdkGroups[0]);
                                } else {
                                    ad = placementAdCache.pollAd(null);
                                }
                                // Polling takes an ad out of the cache, so with prefetch on the
                                // cache is refilled at once.
                                if (precacheManager.prefetchEnabled) {
                                    placementAdCache.refresh();
                                }
                            } else {
                                // No cache exists for this xb placement, so it is invalidated on
                                // the SDK and this fill fails.
                                precacheManager.invalidate(sdkCache.getXbPlacement());
                            }
                        }
                    } else {
                        ad = sdk.getRequest(placementName);
                    }
                    // An invalidated ad counts as no ad; a wrapper is replaced by its delegate so
                    // the native ad holds the SDK's own request object.
                    if (ad != null && !ad.isAdInvalidated()) {
                        if (ad instanceof SdkAdWrapper) {
                            ad = ((SdkAdWrapper) ad).delegate;
                        }
                    } else {
                        ad = null;
                    }
                }
            }
            if (ad != null) {
                nativeAd = new SspNativeAd(news, ad);
            } else {
                nativeAd = null;
            }
            // A success stat describes the filled native ad; a failure stat describes the alliance
            // instead, which may be null.
            if (reportStats) {
                SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(advert);
                if (nativeAd != null) {
                    resultInfo.setSuccess(true);
                    SspAdStat.AdInfo adInfo = new SspAdStat.AdInfo(nativeAd);
                    SspAdFillStat stat = new SspAdFillStat(new SspAdStat.AdAllInfo(adInfo, orderInfo, resultInfo));
                    StatsDispatcher.dispatch(new StatEvent[]{stat});
                } else {
                    resultInfo.setSuccess(false);
                    SspAdStat.AdInfo adInfo = new SspAdStat.AdInfo(alliance);
                    SspAdFillStat stat = new SspAdFillStat(new SspAdStat.AdAllInfo(adInfo, orderInfo, resultInfo));
                    StatsDispatcher.dispatch(new StatEvent[]{stat});
                }
            }
            return nativeAd;
        }
        return null;
    }

    /**
     * Builds an SspAdvert from a valid structured spare, copying its report URL and style id, and
     * installs it as the news item's advert. The item then no longer holds an AllianceAdvert, so a
     * second call on it returns null.
     */
    public static SspAdvert fillStructSpareAd(News news, boolean reportStats) {
        AdvertData advert = news.getAdvert();
        if (advert instanceof AllianceAdvert) {
            AllianceAdvert spareAdvert = ((AllianceAdvert) advert);
            if (spareAdvert.isStructSpareAvalid()) {
                SspAdvert sspAdvert = new SspAdvert(spareAdvert);
                sspAdvert.repleceReportUrl(spareAdvert);
                sspAdvert.repleceStyleId(spareAdvert);
                news.setAdvert(sspAdvert);

                if (reportStats) {
                    SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(sspAdvert);
                    SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0,
                            "default_ad", 0L);
                    // The stat has no ad info and records a success with the fixed "default_ad"
                    // result.
                    SspAdFillStat fillStat = new SspAdFillStat(new SspAdStat.AdAllInfo(null,
                            orderInfo, resultInfo));
                    StatsDispatcher.dispatch(new StatEvent[]{fillStat});
                }

                return sspAdvert;
            }
        }
        return null;
    }

    /**
     * Gets an alliance advert's ad loading before its item shows: the source SDK gets a pool for
     * the placement (filled when the SDK refills on its own). Other adverts need nothing.
     */
    public static void prepareAd(News news) {
        AdvertData advert = news.getAdvert();
        if (!(advert instanceof AllianceAdvert)) {
            return;
        }
        AllianceAdvert.Alliance alliance = ((AllianceAdvert) advert).getAlliance();
        if (alliance == null) {
            return;
        }
        AdPluginManager.getInstance();
        // An unknown source key yields null here, and then no pool is opened.
        AdSdkBase sdk = AdSdkManager.getInstance().getAdSdk(alliance.getSource());
        if (sdk == null) {
            return;
        }
        AdSdkCache sdkCache = alliance.getSdkCache();
        // A precaching SDK keeps its caches by the xb placement, the others by the alliance's.
        String placement = sdk instanceof AdPrecacheManager && sdkCache != null
                ? sdkCache.getXbPlacement() : alliance.getPlacement();
        // For a precaching SDK this is the same xb placement key that fillAllianceAd uses to look
        // up its cache.
        sdk.ensurePool(placement);
    }

    /**
     * Invalidates the alliance placement on its source SDK; does nothing if the advert has no alliance.
     */
    public static void invalidateAlliance(News news) {
        AdvertData advert = news.getAdvert();
        if (advert != null && advert instanceof AllianceAdvert) {
            AllianceAdvert.Alliance alliance = ((AllianceAdvert) advert).getAlliance();
            if (alliance == null) {
                return;
            }

            AdPluginManager.getInstance();
            AdSdkManager sdkManager = AdSdkManager.getInstance();
            String placementName = alliance.getPlacement();
            String source = alliance.getSource();
            AdSdkBase adSdk = sdkManager.getAdSdk(source);
            if (adSdk != null) {
                // Unlike prepareAd, this passes the alliance placement even when the SDK is a
                // precaching one.
                adSdk.invalidate(placementName);
            }
        }
    }
}
