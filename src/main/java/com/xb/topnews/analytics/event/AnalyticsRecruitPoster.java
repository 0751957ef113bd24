/*
 * Builds the recruit poster share analytics event, a JsonEntity keyed "recruit_poster" that
 * records the share channel, an outcome code, the poster index, its background and its QR link.
 * The share channel serializes through the Gson names on the enum, and the constructor leaves
 * shareDestName unset.
 */
package com.xb.topnews.analytics.event;

import com.google.gson.annotations.SerializedName;

import app.storage.JsonEntity;

import app.advert.stat.OperationStatus;

public class AnalyticsRecruitPoster extends JsonEntity {

    private PosterShareWay share;
    private int result;
    private String shareDestName;
    private int posterIndex;
    private String posterBg;
    private String posterQrcodeLink;

    public AnalyticsRecruitPoster(PosterShareWay share, OperationStatus result, int posterIndex, String posterBg, String posterQrcodeLink) {
        this.share = share;
        // Keeps the int paramValue of the status rather than the enum itself, so result holds a
        // plain number.
        this.result = result.paramValue;
        this.posterIndex = posterIndex;
        this.posterBg = posterBg;
        this.posterQrcodeLink = posterQrcodeLink;
    }

    @Override
    public String getKey() {
        return "recruit_poster";
    }

    public enum PosterShareWay {
        @SerializedName("facebook")
        FACEBOOK,
        @SerializedName("messenger")
        MESSENGER,
        @SerializedName("other")
        OTHER,
        @SerializedName("zalo")
        ZALO,
        @SerializedName("save")
        SAVE,
        @SerializedName("sms")
        SMS
    }
}
