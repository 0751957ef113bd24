/*
 * Posts a share event to the share_report path under the "sv-api-lottery" key and ignores the
 * EmptyResult reply.
 */
package app.advert.stat;

import com.xb.topnews.analytics.event.AnalyticsRecruitPoster;
import com.xb.topnews.net.bean.EmptyResult;

import java.util.HashMap;

import app.image.GsonHolder;
import app.image4.DispatchTask;
import http.HttpClient;

public abstract class ShareReporter {

    public static void reportShare(SharePageType shareType, AnalyticsRecruitPoster.PosterShareWay sharedDest){
        // shareType is dereferenced first, so null throws before any request. sharedDest is
        // optional; when present it is serialized through Gson, so its own JSON form becomes the
        // channel value.
        final String shareTypeParamValue = shareType.paramValue;
        final String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "sv-api-lottery", "/share_agent/share_report");
        DispatchTask task = new DispatchTask(url);
        ((HashMap) task.params).put("share_page", shareTypeParamValue);
        if (sharedDest != null){
            task.putParam(GsonHolder.gson.toJsonTree(sharedDest), "channel");
        }

        HttpClient.post(task.url, task.toJson().toString(), new GsonHolder(EmptyResult.class), null);

    }

}
