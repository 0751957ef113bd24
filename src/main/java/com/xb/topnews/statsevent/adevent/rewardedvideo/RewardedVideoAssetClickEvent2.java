/*
 * Records only whether a rewarded-video click was expected, together with play time, source, crid
 * and sid, under the event name rewardVideoClickTest.
 */
package com.xb.topnews.statsevent.adevent.rewardedvideo;

import com.xb.topnews.statsevent.BaseStat;

/***
 * area	string 最外层点击类型
 * seconds	integer 视频播放时间
 * cri	string 广告crid
 * sid	string 广告sid
 */
public class RewardedVideoAssetClickEvent2 extends BaseStat {
    private String area;
    private String source;
    private long seconds;
    private String cri;
    /**
     * No constructor argument fills place, so it stays null in every instance.
     */
    private String place;
    private String sid;

    public RewardedVideoAssetClickEvent2(RewardedVideoClickArea area, String source, long playtime, String cri, String sid) {
        this.area = area.value;
        this.source = source;
        // The playtime argument is stored under the field name seconds, which is the key that gets
        // reported.
        this.seconds = playtime;
        this.cri = cri;
        this.sid = sid;
    }

    @Override
    public String getEventName() {
        return "rewardVideoClickTest";
    }

    @Override
    public String getModule() {
        return "advert";
    }

    public enum RewardedVideoClickArea {
        EXPECTED("expected"),
        NON_EXPECTED("non-expected");

        private String value;

        private RewardedVideoClickArea(String value) {
            this.value = value;
        }
    }
}
