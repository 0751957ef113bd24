/*
 * Reports where a rewarded video was clicked and how long it had played, along with the ad's
 * source, crid, scene, sid and template id. The constructor turns the RewardedVideoClickArea enum
 * into its string label, so area always holds one of the seven labels below.
 */
package com.xb.topnews.statsevent.adevent.rewardedvideo;

import com.google.gson.annotations.SerializedName;
import com.xb.topnews.statsevent.BaseStat;

/***
 * area	string 最外层点击类型
 * playtime	integer 视频播放时间
 * cri	string 广告crid
 * sid	string 广告sid
 * styleId	string 广告模板id
 */
public class RewardedVideoAssetClickEvent extends BaseStat {
    private String area;
    private String source;
    private long playtime;
    private String cri;
    private String place;
    private String sid;
    /**
     * The key given is the same as the field name, so the annotation leaves the serialized name
     * unchanged.
     */
    @SerializedName("styleId")
    private String styleId;

    public RewardedVideoAssetClickEvent(RewardedVideoClickArea area, String source, long playtime, String cri, String place, String sid, String styleId) {
        // area must be non-null, because reading value from a null enum throws here.
        this.area = area.value;
        this.source = source;
        this.playtime = playtime;
        this.cri = cri;
        this.place = place;
        this.sid = sid;
        this.styleId = styleId;
    }

    @Override
    public String getEventName() {
        return "rewardVideoClick";
    }

    @Override
    public String getModule() {
        return "advert";
    }

    public enum RewardedVideoClickArea {
        ALL("all"),
        BBANNER("Bbanner"),
        BBANNERBUTTON("bBannerButton"),
        FBBANNER("fbBanner"),
        FBBANNERBUTTON("fbBannerButton"),
        FINISHBANNER("finishBanner"),
        FINISHBANNERBUTTON("finishBannerButton");

        private String value;

        private RewardedVideoClickArea(String value) {
            this.value = value;
        }
    }
}
