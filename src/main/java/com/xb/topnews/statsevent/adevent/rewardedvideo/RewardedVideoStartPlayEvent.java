/*
 * Records the start of rewarded-video playback with the ad's source, crid, scene and sid, sent as
 * rewardVideoPlayBegin in the advert module.
 */
package com.xb.topnews.statsevent.adevent.rewardedvideo;

import com.xb.topnews.statsevent.BaseStat;

/**
 * cri	string		 	广告crid
 * place	string		 	场景位置
 *
 */
public class RewardedVideoStartPlayEvent extends BaseStat{
    private String source;
    private String cri;
    private String place;
    private String sid;

    /**
     * All four values are stored without checks, so nulls pass through into the event.
     */
    public RewardedVideoStartPlayEvent(String source, String cri, String place, String sid) {
        this.source = source;
        this.cri = cri;
        this.place = place;
        this.sid = sid;
    }

    @Override
    public String getEventName() {
        return "rewardVideoPlayBegin";
    }

    @Override
    public String getModule() {
        return "advert";
    }
}
