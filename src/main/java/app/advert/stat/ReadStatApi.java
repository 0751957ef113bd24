/*
 * Posts fire-and-forget reading statistics. reportReadAdvert reports an advert read or click, and
 * reportReadProgress reports how long and how far a news item was read. Both fill a DispatchTask's
 * params map and post it as JSON with a null callback. Callers therefore see neither the
 * EmptyResult reply nor any failure.
 */
package app.advert.stat;

import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.net.bean.RemoteConfig;

import java.util.HashMap;

import app.image.GsonHolder;
import app.image4.DispatchTask;
import http.HttpClient;

public abstract class ReadStatApi {

    /**
     * @param cid ad的栏目id
     * @param contentId ad的内容id
     * @param readSrc 阅读来源
     * @param clickArea ad点击区域
     */
    @SuppressWarnings("unchecked")
    public static void reportReadAdvert(
        String cid, long contentId, String advertId, String groupId,
        int alg, AdvertReadSource readSrc, ClickArea clickArea, String clickId){
        final String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "stat", "/v1/read_advert");
        DispatchTask task = new DispatchTask(url);

        // Only cid gets a default, becoming an empty string when null. advertId, groupId and
        // clickId go into the map as given. readSrc and clickArea are dereferenced, so null for
        // either throws NullPointerException.
        cid = cid == null ? "" : cid;

        ((HashMap) task.params).put("cid", cid);
        ((HashMap) task.params).put("content_id", contentId);
        ((HashMap) task.params).put("advert_id", advertId);
        ((HashMap) task.params).put("group_id", groupId);
        ((HashMap) task.params).put("alg", alg);
        ((HashMap) task.params).put("read_src", readSrc.paramValue);
        ((HashMap) task.params).put("click_area", clickArea.paramValue);
        ((HashMap) task.params).put("click_id", clickId);
        HttpClient.post(task.url, task.toJson().toString(), new GsonHolder(EmptyResult.class), null);
    }


    @SuppressWarnings("unchecked")
    public static void reportReadProgress(
        long contentId, StatisticsAPI.ReadSource readSrc,
        int readTime, int readProgress,
        RemoteConfig.NewsReportProgressConfig readTimeConfig){

        final String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "stat", "/v1/news_read_progress");
        DispatchTask task = new DispatchTask(url);

        ((HashMap) task.params).put("content_id", contentId);
        ((HashMap) task.params).put("read_time", readTime);
        ((HashMap) task.params).put("read_progress", readProgress);
        // Gson turns the config into a JSON tree, so a null config becomes JsonNull and is still
        // passed to putParam. A null readSrc, by contrast, is skipped.
        task.putParam(GsonHolder.gson.toJsonTree(readTimeConfig), "news_report_read_config");
        if (readSrc != null){
            task.putParam(readSrc.paramValue, "read_src");
        }

        HttpClient.post(task.url, task.toJson().toString(), new GsonHolder(EmptyResult.class), null);
    }

}
