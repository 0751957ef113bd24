/*
 * An AdRequest2 whose content comes from an SSP popup endpoint. loadAd posts a JSON request, and
 * AdvertResponseCallback then fills news and possibly nativeAd. Once nativeAd is set, most getters
 * delegate to its wrapped request; before that they return the local id or null. isAdLoaded judges
 * readiness from the advert type held in news, so it stays false until a response has been stored.
 */
package ad.mediation;

import android.content.Context;

import com.calvedor.app.ArticleCacheUtil;
import com.xb.topnews.ad.nativead.NativeAdLogContent;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.net.bean.News;
import app.config.AppSettings;
import api.ResponseParser;
import app.image4.DispatchTask;
import adconfig.AdConfigManager;
import ad.plugin.AdPluginManager;
import app.ad.asset.AssetLoader;
import app.adcache.AdAssetListener;
import app.adcache.AdRequest2;
import http.HttpClient;

import java.util.HashMap;

/**
 * ssp联盟广告实现，用来包装sspAd
 */
public final class AllianceAd implements AdRequest2 {
    public static final int DEFAULT_ADVERT_TYPE = 0;
    public String id;
    public News news;

    public SspNativeAd nativeAd;
    public Context context;
    public AdAssetListener listener;


    @Override
    public void loadAd() {
        /* 请求广告 */
        final AdvertResponseCallback adListener = new AdvertResponseCallback(this);

        // The host comes from AppSettings. The body carries operator_name from
        // ArticleCacheUtil.lastKey and the popup SDK cache info under sdk_cache.
        String url = "https://" + AppSettings.getSspHost2() + "/advert/popup";
        DispatchTask task = new DispatchTask(url);
        String userKey = ArticleCacheUtil.lastKey;
        ((HashMap) task.params).put("operator_name", userKey);
        AdPluginManager.getInstance();
        task.putParam(AdConfigManager.getSdkCacheStore().getCacheInfo("popup"), "sdk_cache");
        String requestUrl = (String) task.first;
        String body = task.toJsonObject().toString();
        Object parserCompanion = ResponseParser.Companion;
        String[] dataPath = {"data"};
        // ResponseParser reads the answer's data field as AdvertData and hands the result to
        // AdvertResponseCallback.
        HttpClient.post(requestUrl, body, new ResponseParser(AdvertData.class, dataPath), adListener);
    }

    @Override
    public void destroy() {
        if (nativeAd != null)
            nativeAd.release();
    }

    @Override
    public String getId() {
        // Once a native ad is attached, its id replaces the UUID that AllianceAdCache.createAd
        // assigned.
        return nativeAd != null ? nativeAd.ad.getId() : id;
    }

    @Override
    public String getSourceName() {
        return nativeAd != null ? nativeAd.ad.getSourceName() : null;
    }

    /** The ad type of the attached native ad; null before one is attached. */
    @Override
    public String getAdType() {
        return nativeAd != null ? nativeAd.ad.getAdType() : null;
    }

    @Override
    public String getPlacementId() {
        return null;
    }

    @Override
    public String getPlacement() {
        return nativeAd != null ? nativeAd.ad.getPlacement() : null;
    }

    @Override
    public boolean isAdInvalidated() {
        // An ad that is not loaded counts as invalidated. A loaded ad is invalid only when its
        // wrapped request says so.
        return !isAdLoaded()
                || (nativeAd != null && nativeAd.ad != null && nativeAd.ad.isAdInvalidated());
    }

    @Override
    public NativeAdLogContent getLogContent() {
        return null;
    }

    @Override
    public void setListener(AdAssetListener adListener) {
        listener = adListener;
    }

    @Override
    public boolean isAdLoaded() {
        if (news == null)
            return false;
        AdvertData advert = news.getAdvert();
        if ((advert instanceof SspAdvert)) {
            SspAdvert sspAdvert = (SspAdvert) advert;
            String assertUrl = AssetLoader.getAssetUrl(sspAdvert);
            // Example: an SSP advert with no asset URL is loaded at once. With a URL, it is loaded
            // only when AssetLoader finds a cache file.
            return (assertUrl != null) ? AssetLoader.getCacheFile(context, sspAdvert) != null : true;
        }

        if (advert instanceof AllianceAdvert) {
            // An alliance advert is loaded only after fillAllianceAd or AllianceAdListener sets
            // nativeAd.
            return nativeAd != null;
        }
        // A missing advert, or any other advert type, counts as not loaded.
        return false;
    }



}
