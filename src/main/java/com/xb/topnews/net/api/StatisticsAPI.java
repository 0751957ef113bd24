/*
 * Sends reading and advert-click statistics to the "stat" service as JSON POSTs, and defines the
 * enums whose codes fill those requests. Each report method builds an ApiRequest from a "stat" URL
 * and fills its params. It then serializes the request and hands it to HttpClient.post with an
 * EmptyResult parser and a null last argument, so the caller gets nothing back. ReadSource is also
 * Parcelable, so it can travel between Android components by its ordinal rather than its server
 * code.
 */
package com.xb.topnews.net.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.net.bean.RemoteConfig;

import app.advert.stat.ClickArea;

import http.HttpClient;

import request.ApiRequest;
import request.JsonResponseParser;

public final class StatisticsAPI {

    /**
     * Sends how long and how far one content item was read, together with the remote report config
     * that applies to it.
     */
    public static void reportNewsReadProgress(long contentId, ReadSource readSource, int readTime, int readProgress, RemoteConfig.NewsReportProgressConfig newsReportProgressConfig) {
        String url = androidx.concurrent.futures.ApiUrlBuilder.ԫ("stat", new StringBuilder(), "/v1/news_read_progress");
        ApiRequest request = new ApiRequest(url);
        request.params.put("content_id", contentId);
        request.params.put("read_time", readTime);
        request.params.put("read_progress", readProgress);
        // The config goes through Gson's toJsonTree, so it is sent as a nested JSON value, not a
        // string; a null config becomes a JSON null. Note that addParam takes the value first and
        // the key second, the reverse of params.put.
        request.addParam(JsonResponseParser.GSON.toJsonTree(newsReportProgressConfig), "news_report_read_config");
        // read_src is optional here; when readSource is null the key is left out of the body.
        if (readSource != null) {
            request.addParam(readSource.paramValue, "read_src");
        }
        HttpClient.post(request.url, request.toJson().toString(), new JsonResponseParser<>(EmptyResult.class), null);
    }

    /**
     * advertReadSource and advertClickArea must be non-null, since their paramValue is read with
     * no check. A null cid is sent as an empty string.
     */
    public static void reportReadAdvert(String cid, long contentId, String advertId, String groupId, int alg, StatisticsAPI.AdvertReadSource advertReadSource, StatisticsAPI.AdvertClickArea advertClickArea, String clickId) {
        String url = androidx.concurrent.futures.ApiUrlBuilder.ԫ("stat", new StringBuilder(), "/v1/read_advert");
        ApiRequest request = new ApiRequest(url);
        request.params.put("cid", (cid == null) ? "" : cid);
        request.params.put("content_id", contentId);
        request.params.put("advert_id", advertId);
        request.params.put("group_id", groupId);
        request.params.put("alg", alg);
        request.params.put("read_src", advertReadSource.paramValue);
        request.params.put("click_area", advertClickArea.paramValue);
        request.params.put("click_id", clickId);
        HttpClient.post(request.url, request.toJson().toString(), new JsonResponseParser<>(EmptyResult.class), null);
    }

    /**
     * The click on an advert in a news video's end screen ("/v1/read_advert", as
     * {@link #reportReadAdvert}), with the news item's read source; extra params, when given, are
     * sent as well.
     */
    public static void reportAdvertClick(String cid, long contentId, String advertId, String groupId, int alg, ReadSource readSource, ClickArea clickArea, String clickId, java.util.Map<String, Object> extraParams) {
        String url = androidx.concurrent.futures.ApiUrlBuilder.ԫ("stat", new StringBuilder(), "/v1/read_advert");
        ApiRequest request = new ApiRequest(url);
        request.params.put("cid", (cid == null) ? "" : cid);
        request.params.put("content_id", contentId);
        request.params.put("advert_id", advertId);
        request.params.put("group_id", groupId);
        request.params.put("alg", alg);
        // Unlike reportReadAdvert, a null readSource just drops read_src. clickArea is still read
        // with no check.
        if (readSource != null) {
            request.params.put("read_src", readSource.paramValue);
        }
        request.params.put("click_area", clickArea.paramValue);
        request.params.put("click_id", clickId);
        // The extra entries are added after the standard keys, so an extra entry whose key is
        // already set replaces that value.
        if (extraParams != null) {
            request.params.putAll(extraParams);
        }
        HttpClient.post(request.url, request.toJson().toString(), new JsonResponseParser<>(EmptyResult.class), null);
    }

    /**
     * Each constant carries the integer code sent as read_src. The enum is declared out of code
     * order, so a constant's ordinal and its paramValue usually differ: PUSH has ordinal 4 but
     * sends 6.
     */
    public enum ReadSource implements Parcelable {
        UNKNOWN(0), LIST(1), RECOMMEND(2), COLLECTION(11), PUSH(6), HISTORY(12), COMMENT(13), DEFERED_DP(7), SEARCH(5), USER_ARTICLE(9), PACKAGE(10), EXTERNAL_LINK(8), PORTFOLIO(13),
        NEWS_ORIGIN(14), NEWS_REPOSTS(15), TOPIC_DETAIL(16), VIDEO_TAB(3), HOT_24H(20), VIDEO_FEEDS(4), NOVEL(25), SHORT_VIDEO_FEEDS(30), SHORT_VIDEO_DETAIL(31),
        COMMUNITY_FEEDS(32), COMMUNITY_DETAIL(33), M_E_NEWS(22);

        public final int paramValue;

        ReadSource(int paramValue) {
            this.paramValue = paramValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the ordinal is written, so reordering or inserting constants changes what a
            // previously written parcel reads back as.
            dest.writeInt(ordinal());
        }

        public static final Creator<ReadSource> CREATOR = new Creator<ReadSource>() {
            @Override
            public ReadSource createFromParcel(Parcel source) {
                // The int read back indexes values() directly; a value outside 0 to 24 throws
                // ArrayIndexOutOfBoundsException rather than mapping to UNKNOWN.
                return ReadSource.values()[source.readInt()];
            }

            @Override
            public ReadSource[] newArray(int size) {
                return new ReadSource[size];
            }
        };
    }

    /**
     * paramValue is the string code for where a video is played from: "feeds" or "article".
     */
    public enum VideoSourceType {
        FEEDS_VIDEO("feeds"),
        ARTICLE_VIDEO("article");

        public final String paramValue;

        VideoSourceType(String paramValue) {
            this.paramValue = paramValue;
        }
    }

    /**
     * Integer codes sent as click_area by reportReadAdvert.
     */
    public enum AdvertClickArea {
        CONTENT(1),
        BUTTON(2),
        PLAY_DONE_BUTTON(3);

        public final int paramValue;

        AdvertClickArea(int paramValue) {
            this.paramValue = paramValue;
        }
    }

    /**
     * Integer codes sent as read_src by reportReadAdvert. They are a separate numbering from
     * ReadSource: SEARCH is 4 here but 5 there.
     */
    public enum AdvertReadSource {
        UNKNOW(0),
        LIST(1),
        NEWS_DETAIL(2),
        RECOMMEND(3),
        SEARCH(4),
        SPLASH(5),
        FLOAT_ADVERT(6),
        SEARCH_ADVERT(7),
        HISTORY(8),
        COLLECTION(9),
        USER_ARTICLE(10),
        PORTFOLIO(11);

        public final int paramValue;

        AdvertReadSource(int paramValue) {
            this.paramValue = paramValue;
        }
    }

    /**
     * Integer codes for the outcome of a share attempt.
     */
    public enum ShareResult {
        UNKNOW(0), SUCCESS(1), FAILED(2), CANCELED(3);

        public final int paramValue;

        ShareResult(int paramValue) {
            this.paramValue = paramValue;
        }
    }

    // 分享目标平台
    public enum SharePlatform {
        /**
         * The SerializedName values match destName, so Gson reads and writes the same lowercase
         * names that fromDest looks up.
         */
        @SerializedName("facebook")
        FACEBOOK(1, "facebook"),
        @SerializedName("other")
        OTHER(2, "other"),
        @SerializedName("zalo")
        ZALO(3, "zalo"),
        @SerializedName("messenger")
        MESSENGER(4, "messenger"),
        @SerializedName("youtube")
        YOUTUBE(6, "youtube"),
        @SerializedName("instagram")
        INSTAGRAM(7, "instagram"),
        @SerializedName("whatsapp")
        WHATSAPP(8, "whatsapp"),
        @SerializedName("viber")
        VIBER(9, "viber"),
        @SerializedName("kakaotalk")
        KAKAOTALK(10, "kakaotalk"),
        @SerializedName("line")
        LINE(12, "line"),
        @SerializedName("messenger_system")
        MESSENGER_SYSTEM(11, "messenger_system");

        public final int paramValue;
        public final String destName;

        SharePlatform(int paramValue, String destName) {
            this.paramValue = paramValue;
            this.destName = destName;
        }

        /**
         * Scans the constants in declaration order and returns the first whose destName equals the
         * argument exactly, case-sensitive. An unknown name or null returns null, since no
         * destName is null.
         */
        public static SharePlatform fromDest(String destName) {
            for (SharePlatform platform : SharePlatform.values()) {
                if (TextUtils.equals(platform.destName, destName)) {
                    return platform;
                }
            }
            return null;
        }
    }

}
