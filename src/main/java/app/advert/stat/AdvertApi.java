/*
 * Builds and sends the SSP advert requests. loadInstreamAdvert posts a JSON body and hands the
 * parsed AdvertData to the caller's callback. reportAdvertEvent fires a GET whose outcome only
 * reaches a ReportingCallback. Both read AppSettings.getSspHost2() on each call, so a host change
 * takes effect on the next request. report is a plain alias of reportAdvertEvent.
 */
package app.advert.stat;

import android.net.Uri;

import com.xb.topnews.ad.ssp.bean.AdvertData;

import java.util.HashMap;

import app.config.AppSettings;
import app.image.GsonHolder;
import app.image.ResponseCallback;
import app.image4.DispatchTask;
import app.net.callback.ReportingCallback;
import app.net.task.GetRequest;
import http.HttpClient;

public abstract class AdvertApi {

    public static void loadInstreamAdvert(
            long contentId,
            VideoSource videoSource,
            final ResponseCallback callback
    ){
        final String contextPath = "advert/instream";
        DispatchTask task = new DispatchTask("https://" + AppSettings.getSspHost2() + "/" + contextPath);
        // putParam takes the value first and the key second. videoSource is dereferenced here, so
        // a null source throws NullPointerException before any request is made.
        task.putParam(contentId, "content_id");
        task.putParam(videoSource.paramValue, "source");


        HttpClient.post(task.url, task.toJson().toString(), new GsonHolder(AdvertData.class, "data"), callback);

    }

    public static void reportAdvertEvent(String event, String clickId) {
        final String contextPath = "advert/report";
        String url = "https://" + AppSettings.getSspHost2() + "/" + contextPath;

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("event", event);
        paramsMap.put("click_id", clickId);

        final GsonHolder holder = new GsonHolder(Object.class);
        // The tag is the low 32 bits of the current time in milliseconds, so it can be negative.
        // Two reports made in the same millisecond share a tag.
        final int requestTag = (int) System.currentTimeMillis();

        // parameters are also appended to the url as query
        if (url != null && !paramsMap.isEmpty()) {
            // Each map entry becomes a query parameter, e.g. event=a and click_id=b give
            // ?event=a&click_id=b (in HashMap order). The same map is still passed to GetRequest
            // below.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : paramsMap.keySet()) {
                builder.appendQueryParameter(key, paramsMap.get(key));
            }
            url = builder.build().toString();
        }

        new GetRequest(url, paramsMap, null, requestTag)
                .build()
                .enqueue(new ReportingCallback(1, holder, null));
    }

    /** Reports an advert event (such as "video_play_10s") for the click id: see reportAdvertEvent. */
    public static void report(String event, String clickId) {
        reportAdvertEvent(event, clickId);
    }
}
