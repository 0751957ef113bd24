/*
 * Event for an SSP ad click, named ad_click; all payload fields come from SspAdBaseStat.
 */
package com.xb.topnews.statsevent.adevent.newsspevent;

import com.xb.topnews.ad.ssp.bean.AdvertData;

/**
 * 广告点击统计
 */
public class ClickSspAdStat extends SspAdBaseStat {

    public ClickSspAdStat(AdvertData advertData) {
        super(advertData);
    }

    @Override
    public String getEventName() {
        return "ad_click";
    }
}
