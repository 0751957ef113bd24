/*
 * Carries one rewarded-video analytics event as a JsonEntity keyed "rewardedvideo": the ad id, its
 * origin, source and placement, the stage reached, a duration, a success flag and a reason code,
 * all set once in the constructor.
 */
package com.xb.topnews.analytics.event;

import com.google.gson.annotations.SerializedName;

import app.storage.JsonEntity;

public class AnalyticsRewardedVideo extends JsonEntity {
    private String id;
    private String from;
    private String source;
    private String placementName;
    private Action action;
    private long duration;
    private boolean success;
    private int reason;

    public AnalyticsRewardedVideo(String id, String from, String source, String placementName, Action action, long duration, boolean success, int reason) {
        this.id = id;
        this.from = from;
        this.source = source;
        this.placementName = placementName;
        this.action = action;
        this.duration = duration;
        this.success = success;
        this.reason = reason;
    }

    @Override
    public String getKey() {
        return "rewardedvideo";
    }

    /**
     * Stages of a rewarded video; each SerializedName value is the lowercase string Gson uses for
     * that constant.
     */
    public enum Action {
        @SerializedName("loading")
        LOADING,
        @SerializedName("enter")
        ENTER,
        @SerializedName("browse")
        BROWSE,
        @SerializedName("reward")
        REWARD
    }
}
