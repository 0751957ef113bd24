/*
 * Completes one advert asset download. On success it moves the file into the ad cache and gives
 * the cached path to the loader. On error it deletes the leftover temporary file and reports
 * failure. Both paths fill in the result record's success flag and elapsed time, then dispatch one
 * asset-load stat event for the advert.
 */
package app.ad.asset;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.statsevent.adevent.SspAdStat;
import com.xb.topnews.statsevent.adevent.SspAssetLoadStat;

import java.io.File;

import okhttp3.Call;

import app.common.AdCacheManager;
import analytics.events.StatEvent;
import httpcallback.FileCallBack;
import stats.StatsDispatcher;

public final
class AssetDownloadCallback extends FileCallBack {
    public final AssetLoader loader;
    public final String url;
    public final AdCacheManager cache;
    public final String tmpName;
    public final SspAssetLoadStat.ResultInfo resultInfo;
    /**
     * Wall-clock millis when the download began, used for usedMs. For example, a start of 1000 and
     * an end of 1450 gives 450.
     */
    public final long startTime;
    public final SspAdvert advert;

    public AssetDownloadCallback(AssetLoader loader, String dir, String fileName,
                                                 String url,
                                                 AdCacheManager cache, String tmpName,
                                                 SspAssetLoadStat.ResultInfo resultInfo,
                                                 long startTime,
                                                 SspAdvert advert) {
        super(dir, fileName);
        this.loader = loader;
        this.url = url;
        this.cache = cache;
        this.tmpName = tmpName;

        this.resultInfo = resultInfo;
        this.startTime = startTime;
        this.advert = advert;
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        // Rebuilds the temporary path from the cache directory and tmpName, so a partial file is
        // removed before failure is reported.
        String tmpName = AdCacheManager.cacheDir + File.separator + this.tmpName;
        File tmpFile = new File(tmpName);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        AssetLoader.notifyFailure(loader, url);
        resultInfo.success = false;
        resultInfo.usedMs = System.currentTimeMillis() - startTime;
        StatsDispatcher.dispatch(new StatEvent[]{
                new SspAssetLoadStat(
                        new SspAssetLoadStat.SspAssetLoadInfo(
                                new SspAdStat.OrderInfo(advert),
                                resultInfo))});
    }

    @Override
    public void onResponse(File response, int i) {
        // A null result from moveToCache counts as a failed load, both for the loader and in the
        // stat below.
        File file = cache.moveToCache(response, url);
        if (file != null) {
            loader.notifySuccess(url, file.getAbsolutePath());
        } else {
            AssetLoader.notifyFailure(loader, url);
        }

        resultInfo.success = file != null;
        resultInfo.usedMs = System.currentTimeMillis() - startTime;
        StatsDispatcher.dispatch(new StatEvent[]{
                new SspAssetLoadStat(
                        new SspAssetLoadStat.SspAssetLoadInfo(
                                new SspAdStat.OrderInfo(advert),
                                resultInfo))});
    }
}
