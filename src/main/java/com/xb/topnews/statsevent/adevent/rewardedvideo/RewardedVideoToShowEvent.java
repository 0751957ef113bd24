/*
 * Records a request to show a rewarded video, noting whether the video was cached along with its
 * source, scene and sid; Lombok adds getters for these fields.
 */
package com.xb.topnews.statsevent.adevent.rewardedvideo;

import com.xb.topnews.statsevent.BaseStat;

import lombok.Getter;

/**
 * source	string		 	广告来源
 * place	string		 	场景值 deep_link recommend js
 * cached	boolean		 	是否为缓存视频
 */
@Getter
public class RewardedVideoToShowEvent extends BaseStat {
    private boolean cached;
    private String source;
    private String place;
    private String sid;

    public RewardedVideoToShowEvent(boolean cached, String source, String place, String sid) {
        this.cached = cached;
        this.source = source;
        this.place = place;
        this.sid = sid;
    }

    @Override
    public String getEventName() {
        return "rewardVideoPlay";
    }

    @Override
    public String getModule() {
        return "advert";
    }

    /**
     * Scene labels for the place field; since the constructor takes place as plain text, callers
     * pass an enum's vaule string.
     */
    public enum RewardedVideoPlace {
        DEEPLINK("deep_link"),
        RECOMMEND("recommend"),
        JS("js");

        public String vaule;

        RewardedVideoPlace(String vaule) {
            this.vaule = vaule;
        }
    }
}
