/*
 * Records a finished rewarded-video play with its source, crid, scene, sid and how long it played.
 */
package com.xb.topnews.statsevent.adevent.rewardedvideo;

import com.xb.topnews.statsevent.BaseStat;

/**
 * cri	string 		 广告crid
 * playSeconds	integer 		 播放时长
 */
public class RewardedVideoCompleteEvent extends BaseStat {
    private String source;
    private String cri;
    private long playSeconds;
    private String place;
    private String sid;

    public RewardedVideoCompleteEvent(String source, String cri, long playSeconds, String place, String sid) {
        this.source = source;
        this.cri = cri;
        // Stored as given with no unit conversion, unlike ResultInfo's duration.
        this.playSeconds = playSeconds;
        this.place = place;
        this.sid = sid;
    }

    @Override
    public String getEventName() {
        return "rewardVideoFinish";
    }

    @Override
    public String getModule() {
        return "advert";
    }
}
