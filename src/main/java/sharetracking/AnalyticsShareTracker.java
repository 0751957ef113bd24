/*
 * Each call sends one POST with share_page and, when given, the share way as channel, and passes
 * HttpClient a GsonHolder for EmptyResult along with the listener.
 */
package sharetracking;

import com.xb.topnews.analytics.event.AnalyticsRecruitPoster;
import com.xb.topnews.net.bean.EmptyResult;

import java.util.HashMap;

import app.image.GsonHolder;
import app.image4.DispatchTask;
import http.HttpClient;
import request.RequestListener;

/**
 * Reports that a share page was shared and where to, the way ShareReporter does for the pages it
 * names, for a page given by its "share_page" value.
 */
public final class AnalyticsShareTracker {

    /**
     * Private, so the class offers only its static call.
     */
    private AnalyticsShareTracker() {
    }

    /** listener may be null: the answer is then ignored. */
    public static void trackShare(String sharePage, AnalyticsRecruitPoster.PosterShareWay shareWay,
                                  RequestListener<EmptyResult> listener) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "sv-api-lottery", "/share_agent/share_report");
        DispatchTask task = new DispatchTask(url);
        ((HashMap) task.params).put("share_page", sharePage);
        // A null shareWay leaves channel out of the request entirely instead of sending it as
        // null.
        if (shareWay != null) {
            // The share way goes through the shared GsonHolder.gson as a JSON tree, not as its
            // Java name string.
            task.putParam(GsonHolder.gson.toJsonTree(shareWay), "channel");
        }
        // The body is the task's params as a JSON string, posted to task.url.
        HttpClient.post(task.url, task.toJson().toString(), new GsonHolder(EmptyResult.class), listener);
    }
}
