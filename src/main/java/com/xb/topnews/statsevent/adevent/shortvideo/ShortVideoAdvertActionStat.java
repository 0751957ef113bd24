/*
 * Extends the short-video action stat with advert fields taken from an AdvertData and reports them
 * in the advert module. Construct it with the play info, then call setAdvert to fill the six ad
 * fields; until then they stay null.
 */
package com.xb.topnews.statsevent.adevent.shortvideo;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.statsevent.ShortVideoActionStat;

/**
 * styleId：广告模板id
 * type：广告类型（sharp、穿山甲。。）
 * orderId：广告段位id
 * crid：广告cr id
 */
public class ShortVideoAdvertActionStat extends ShortVideoActionStat {

    private String styleId;
    private String type;
    private String orderId;
    private String crid;
    private String sid;
    private String impid;

    public ShortVideoAdvertActionStat(ShortVideoPlayInfo logInfo) {
        super(logInfo);
    }

    @Override
    public String getEventName() {
        return "short_video_advert_action";
    }

    @Override
    public String getModule() {
        return "advert";
    }

    public void setAdvert(AdvertData advert){
        // A null advert leaves all six ad fields as they were rather than throwing.
        if (advert != null){
            this.styleId = advert.getStyleId();
            this.type = advert.getType();
            this.orderId = advert.getOrderId();
            this.crid = advert.getCrid();
            this.sid = advert.getSid();
            this.impid = advert.getImpid();
        }
    }
}
