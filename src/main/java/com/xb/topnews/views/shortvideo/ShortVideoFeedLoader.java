/*
 * Builds and posts the request for the short video home feed, keeping the paging counter across
 * calls in one shared instance. Each load advances pageCount, which restarts from zero when more
 * than thirty minutes have passed since lastLoadTime. decrementPage steps the counter back without
 * going below zero. The response is parsed as PullNewsWrapper and passed to the caller's callback,
 * and the request call is returned.
 */
package com.xb.topnews.views.shortvideo;

import android.os.Build;

import com.google.gson.JsonElement;
import com.calvedor.app.ArticleCacheUtil;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.PullNewsWrapper;

import app.image.GsonHolder;
import app.image.ResponseCallback;
import http.HttpClient;
import app.image4.DispatchTask;
import app.net.task.RequestCall;

import java.util.HashMap;

public final class ShortVideoFeedLoader {

    public static ShortVideoFeedLoader instance;

    /**
     * Created on first use with pageCount 0; later calls return the same instance.
     */
    public static ShortVideoFeedLoader getInstance() {
        if (instance == null) {
            instance = new ShortVideoFeedLoader();
            instance.pageCount = 0;
        }
        return instance;
    }

    /**
     * Page number for the next request; it is incremented before being sent, so the first page
     * sent is 1.
     */
    public int pageCount;

    /**
     * Load statistics that the ad placement loaders keep on the loader of a placement: when it
     * was blocked (0 when not), how many loads it made and when its last error was (0 for none).
     */
    public long blockedTime;
    public int loadCount;
    public long lastErrorTimeMs;
    public long lastLoadTime;

    /**
     * Floor at zero: with pageCount 0 the call does nothing.
     */
    public void decrementPage() {
        if (pageCount > 0) {
            pageCount--;
        }
    }

    public RequestCall loadHomeFeed(boolean autoRefresh, int d, StatisticsAPI.ReadSource readSource, ResponseCallback loadCallback) {
        // 30 * 60 * 1000 is 1,800,000 ms. lastLoadTime starts at 0, so the first call resets
        // pageCount to 0 and sends page 1.
        if (System.currentTimeMillis() - lastLoadTime > 30 * 60 * 1000) {
            pageCount = 0;
        }
        pageCount++;
        int source = readSource.paramValue;
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "rec", "/api/short_video/home_feed");
        DispatchTask dispatchTask = new DispatchTask(url);
        dispatchTask.putParam(autoRefresh, "auto_refresh");
        // d is sent as a string, unlike the other numeric values.
        dispatchTask.putParam("" + d, "d");
        dispatchTask.putParam(source, "read_src");
        dispatchTask.putParam(pageCount, "page");
        ((HashMap) dispatchTask.params).put("operator_id", ArticleCacheUtil.installChannel);
        ((HashMap) dispatchTask.params).put("operator_name", ArticleCacheUtil.lastKey);
        ((HashMap) dispatchTask.params).put("device_model", Build.MANUFACTURER);
        dispatchTask.putParam(Build.MODEL, "device_brand");
        // All params, including those written straight into the map, are serialized into one JSON
        // body.
        JsonElement jsonObject = dispatchTask.toJsonObject();
        String api = (String) dispatchTask.url;
        return HttpClient.postJson(api, jsonObject.toString(), new GsonHolder(PullNewsWrapper.class), loadCallback);
    }
}
