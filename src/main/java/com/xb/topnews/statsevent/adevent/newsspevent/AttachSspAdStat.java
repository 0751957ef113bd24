/*
 * Event for an SSP ad attach, named ad_attach; all payload fields come from SspAdBaseStat.
 */
package com.xb.topnews.statsevent.adevent.newsspevent;

import com.xb.topnews.ad.ssp.bean.AdvertData;

/**
 * 广告挂载统计
 */
public class AttachSspAdStat extends SspAdBaseStat {

    public AttachSspAdStat(AdvertData advertData) {
        super(advertData);
    }

    @Override
    public String getEventName() {
        return "ad_attach";
    }
}
