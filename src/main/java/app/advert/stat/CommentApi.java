/*
 * Static helpers that send comment, like, collect, report and no-interest requests to the
 * interaction service, plus a builder for a JSON object describing the device. Every request
 * method follows one path: it passes "interaction" and an endpoint suffix such as
 * "/v1/comment/delete" to ApiUrlBuilder.Ԫ, wraps the returned string in a DispatchTask, adds body
 * fields, turns the task into JSON text with toJsonObject, and posts it through HttpClient.post
 * with a GsonHolder naming the result class. The caller's ResponseCallback goes straight to
 * HttpClient.post, and no method here reads the response itself. Calls share no state and need no
 * particular order.
 */
package app.advert.stat;

import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentDetail;
import com.xb.topnews.net.bean.CommentWrapper;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.NoInterestReason;

import app.config.AppSettings;
import http.HttpClient;
import app.image.CommonUtils;
import app.image.GsonHolder;
import app.image.ResponseCallback;
import app.image4.DispatchTask;
import app.net.task.RequestCall;

import java.util.HashMap;
import java.util.Locale;

/**
 * Abstract and holding only static members, so nothing here needs an instance.
 */
public abstract class CommentApi {

    /**
     * Builds a flat JSON object of device and app facts: advertiser id, Android id, Wi-Fi BSSID,
     * model, OS release prefixed with "android_", did, coordinates, network type, root flag,
     * language and a fixed version string. Each value is read at call time from AppSettings,
     * CommonUtils, Build or the application's content resolver, so two calls can differ.
     */
    public static JsonObject deviceInfo() {
        JsonObject deviceInfo = new JsonObject();
        deviceInfo.addProperty("advertiseId", AppSettings.getAdvertiserId());
        deviceInfo.addProperty("androidId", Settings.System.getString(NewsApplication.getInstance()
                .getContentResolver(), Settings.Secure.ANDROID_ID));
        deviceInfo.addProperty("bssid", CommonUtils.getWifiBssid());
        deviceInfo.addProperty("client", "android");
        deviceInfo.addProperty("deviceModel", Build.MODEL);
        deviceInfo.addProperty("deviceOs", "android_" + Build.VERSION.RELEASE);
        deviceInfo.addProperty("did", AppSettings.getDid());
        deviceInfo.addProperty("imei", "");

        // Coordinates are read only on API 23 (M) and above. Older devices, and newer ones where
        // AdEventHelper.getLocation returns null, report -1 for both latitude and longitude.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Location location = AdEventHelper.getLocation();
            if (location != null) {
                deviceInfo.addProperty("latitude", location.getLatitude());
                deviceInfo.addProperty("longitude", location.getLongitude());
            } else {
                deviceInfo.addProperty("latitude", -1);
                deviceInfo.addProperty("longitude", -1);
            }
        } else {
            deviceInfo.addProperty("latitude", -1);
            deviceInfo.addProperty("longitude", -1);
        }
        deviceInfo.addProperty("mac", "");
        int networkType = CommonUtils.getNetworkType(NewsApplication.getInstance());
        if (networkType != 2
                && CommonUtils.getNetworkType(NewsApplication.getInstance()) != 0) {
            deviceInfo.addProperty("network", CommonUtils.getNetworkType(NewsApplication.getInstance()));
        } else {
            deviceInfo.addProperty("network", CommonUtils.getNetworkType(NewsApplication.getInstance()));
        }

        // 1 = not rooted, 2 = rooted
        deviceInfo.addProperty("rooted", CommonUtils.isDeviceRooted() ? 2 : 1);
        // Language code only, such as "en", taken from the JVM default locale and carrying no
        // country part.
        deviceInfo.addProperty("systemLanguage", Locale.getDefault().getLanguage());
        deviceInfo.addProperty("version", "1.2.47");
        return deviceInfo;
    }

    /**
     * Deletes a comment with "comment_id" as the only body field. The overload below adds an
     * optional delete key.
     */
    public static void deleteComment(long commentId, ResponseCallback responseCallback) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/comment/delete");
        DispatchTask postRequest = new DispatchTask(url);
        // putParam takes the value first and the key second, the reverse of the HashMap.put calls
        // in reportComment and postComment.
        postRequest.putParam(commentId, "comment_id");
        // first is cast to String and used as the request URL. The body is the task's JSON form as
        // text, and EmptyResult is the result class handed to GsonHolder.
        HttpClient.post((String) postRequest.first, postRequest.toJsonObject().toString(),
                new GsonHolder(EmptyResult.class), responseCallback);
    }

    public static void deleteComment(long commentId, String deleteKey, ResponseCallback responseCallback) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/comment/delete");
        DispatchTask postRequest = new DispatchTask(url);
        postRequest.putParam(commentId, "comment_id");
        // delete_key is added only when non-null. With null, the body carries the same fields as
        // the one-argument deleteComment.
        if (deleteKey != null) {
            postRequest.putParam(deleteKey, "delete_key");
        }
        HttpClient.post((String) postRequest.first, postRequest.toJsonObject().toString(),
                new GsonHolder(EmptyResult.class), responseCallback);
    }

    /**
     * Fetches the detail of one comment. GsonHolder is given CommentDetail and the field name
     * "data".
     */
    public static void getCommentDetail(long commentId, ResponseCallback responseCallback) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/comment/detail");
        DispatchTask postRequest = new DispatchTask(url);
        postRequest.putParam(commentId, "comment_id");
        HttpClient.post((String) postRequest.first, postRequest.toJsonObject().toString(),
                new GsonHolder(CommentDetail.class, "data"), responseCallback);
    }


    /**
     * Pages through the replies to one comment. pageToken goes to putParam without a null check.
     */
    public static void getReplyList(long commentId, String pageToken, ResponseCallback responseCallback) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/comment/reply_list");
        DispatchTask postRequest = new DispatchTask(url);
        postRequest.putParam(commentId, "comment_id");
        postRequest.putParam(pageToken, "page_token");
        HttpClient.post((String) postRequest.first, postRequest.toJsonObject().toString(),
                new GsonHolder(CommentWrapper.class, "data"), responseCallback);
    }

    /**
     * Same paging request as getReplyList, but keyed by the article's content_id and sent to
     * "/v1/article/comment_list". Both give GsonHolder CommentWrapper and "data".
     */
    public static void getArticleComments(long contentId, String pageToken, ResponseCallback responseCallback) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/article/comment_list");
        DispatchTask postRequest = new DispatchTask(url);
        postRequest.putParam(contentId, "content_id");
        postRequest.putParam(pageToken, "page_token");
        HttpClient.post((String) postRequest.first, postRequest.toJsonObject().toString(),
                new GsonHolder(CommentWrapper.class, "data"), responseCallback);
    }

    /**
     * Marks content as unwanted. The reasons array is turned into a JSON tree with the shared
     * GsonHolder.gson, so it nests under "reasons" as structured JSON, not as a quoted string.
     */
    public static void markNoInterest(long contentId, NoInterestReason[] noInterestReasons) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/nointerest");
        DispatchTask postRequest = new DispatchTask(url);
        postRequest.putParam(contentId, "content_id");
        postRequest.putParam(GsonHolder.gson.toJsonTree(noInterestReasons), "reasons");
        // null is passed as the callback, so this method gives the caller no way to learn whether
        // the request succeeded.
        HttpClient.post((String) postRequest.first, postRequest.toJsonObject().toString(),
                new GsonHolder(EmptyResult.class), null);
    }

    /**
     * Collects or uncollects an article, with collect sent as a JSON boolean. This is the only
     * sender here that returns the RequestCall from HttpClient.post, which lets the caller keep a
     * handle on the request.
     */
    public static RequestCall collectArticle(long contentId, boolean collect, ResponseCallback responseCallback) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/article/collect");
        DispatchTask postRequest = new DispatchTask(url);
        postRequest.putParam(contentId, "content_id");
        postRequest.putParam(collect, "collect");
        RequestCall requestCall = HttpClient.post((String) postRequest.first,
                postRequest.toJsonObject().toString(),
                new GsonHolder(EmptyResult.class), responseCallback);
        return requestCall;
    }

    /**
     * reportKey is sent under the key "text". Both fields are written straight into the HashMap
     * held in second, not through putParam.
     */
    public static void reportComment(long commentId, String reportKey, ResponseCallback responseCallback) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/comment/report");
        DispatchTask postRequest = new DispatchTask(url);
        ((HashMap) postRequest.second).put("comment_id", commentId);
        ((HashMap) postRequest.second).put("text", reportKey);
        HttpClient.post((String) postRequest.first, postRequest.toJsonObject().toString(),
                new GsonHolder(EmptyResult.class), responseCallback);
    }


    /**
     * Posts a top-level comment on an article, and GsonHolder is given Comment and "data". docId
     * and the location block are both optional.
     */
    public static void postComment(long contentId, String docId, String content, Location location, Address address, ResponseCallback responseCallback) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/article/comment");
        DispatchTask commentRequest = new DispatchTask(url);
        ((HashMap) commentRequest.second).put("content_id", contentId);
        ((HashMap) commentRequest.second).put("content", content);

        // doc_id is added only when docId is non-null.
        if (docId != null) {
            commentRequest.putParam(docId, "doc_id");
        }
        // A "location" object is added when either argument is non-null, and each part is filled
        // only from its own source. With a Location and a null Address it holds just longitude and
        // latitude. With only an Address it holds the seven address fields and no coordinates.
        // Address getters may return null, which Gson's addProperty stores as JSON null.
        if (location != null || address != null) {
            JsonObject locationObject = new JsonObject();
            if (location != null) {
                locationObject.addProperty("longitude", location.getLongitude());
                locationObject.addProperty("latitude", location.getLatitude());
            }
            if (address != null) {
                locationObject.addProperty("admin", address.getAdminArea());
                locationObject.addProperty("sub_admin", address.getSubAdminArea());
                locationObject.addProperty("locality", address.getLocality());
                locationObject.addProperty("thoroughfare", address.getThoroughfare());
                locationObject.addProperty("postal_code", address.getPostalCode());
                locationObject.addProperty("country_code", address.getCountryCode());
                locationObject.addProperty("country_name", address.getCountryName());
            }
            commentRequest.putParam(locationObject, "location");
        }
        HttpClient.post((String) commentRequest.first, commentRequest.toJsonObject().toString(),
                new GsonHolder(Comment.class, "data"), responseCallback);
    }

    /**
     * Reads the content id from news, so news must be non-null. like is sent as 1 to like and -1
     * to unlike, and GsonHolder is given Integer and the field name "liked_num".
     */
    public static void likeArticle(News news, boolean liked, ResponseCallback responseCallback) {
        long contentId = news.getContentId();
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/article/like");
        DispatchTask postRequest = new DispatchTask(url);
        postRequest.putParam(contentId, "content_id");
        postRequest.putParam(liked ? 1 : -1, "like");
        HttpClient.post((String) postRequest.first, postRequest.toJsonObject().toString(),
                new GsonHolder(Integer.class, "liked_num"), responseCallback);
    }

    /**
     * Uses the same 1 / -1 encoding as likeArticle, keyed by comment_id, with EmptyResult as the
     * result class.
     */
    public static void likeComment(long commendId, boolean liked, ResponseCallback responseCallback) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/comment/like");
        DispatchTask postRequest = new DispatchTask(url);
        postRequest.putParam(commendId, "comment_id");
        postRequest.putParam(liked ? 1 : -1, "like");
        HttpClient.post((String) postRequest.first, postRequest.toJsonObject().toString(),
                new GsonHolder(EmptyResult.class), responseCallback);
    }

    /**
     * @param {content_id} 	文章内容id
     * @param {comment_id}  被回复的评论id
     * @param {content} 		回复的内容
     */
    public static void replyComment(long contentId, long commentId, String content, Location location, Address address, ResponseCallback responseCallback) {
        // Builds the postComment body plus comment_id, sets every field through putParam and sends
        // no doc_id. The location block follows the same rules as in postComment.
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/comment/reply");
        DispatchTask commentRequest = new DispatchTask(url);
        commentRequest.putParam(contentId, "content_id");
        commentRequest.putParam(commentId, "comment_id");
        commentRequest.putParam(content, "content");

        if (location != null || address != null) {
            JsonObject locationObject = new JsonObject();
            if (location != null) {
                locationObject.addProperty("longitude", location.getLongitude());
                locationObject.addProperty("latitude", location.getLatitude());
            }
            if (address != null) {
                locationObject.addProperty("admin", address.getAdminArea());
                locationObject.addProperty("sub_admin", address.getSubAdminArea());
                locationObject.addProperty("locality", address.getLocality());
                locationObject.addProperty("thoroughfare", address.getThoroughfare());
                locationObject.addProperty("postal_code", address.getPostalCode());
                locationObject.addProperty("country_code", address.getCountryCode());
                locationObject.addProperty("country_name", address.getCountryName());
            }
            commentRequest.putParam(locationObject, "location");
        }
        HttpClient.post((String) commentRequest.first, commentRequest.toJsonObject().toString(),
                new GsonHolder(Comment.class, "data"), responseCallback);
    }

    /** Posts a reply to a comment: the same request as {@link #replyComment}. */
    public static void postReply(long contentId, long commentId, String content, Location location, Address address, ResponseCallback responseCallback) {
        replyComment(contentId, commentId, content, location, address, responseCallback);
    }
}
