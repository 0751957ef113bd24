/*
 * Event for an SSP ad impression, named ad_imp; all payload fields come from SspAdBaseStat.
 */
package com.xb.topnews.statsevent.adevent.newsspevent;

import com.xb.topnews.ad.ssp.bean.AdvertData;

/**
 * 广告展示统计
 */
public class ImpSspAdStat extends SspAdBaseStat {

    public ImpSspAdStat(AdvertData advertData) {
        super(advertData);
    }

    @Override
    public String getEventName() {
        return "ad_imp";
    }
}
