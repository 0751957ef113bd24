/*
 * Event for an SSP ad fill, named ad_fill; all payload fields come from SspAdBaseStat.
 */
package com.xb.topnews.statsevent.adevent.newsspevent;

import com.xb.topnews.ad.ssp.bean.AdvertData;

/**
 * 广告填充统计
 */
public class FillSspAdStat extends SspAdBaseStat {

    public FillSspAdStat(AdvertData advertData) {
        super(advertData);
    }

    @Override
    public String getEventName() {
        return "ad_fill";
    }
}
