package com.xb.topnews.statsevent.adevent;

/**
 * Fires ssp_advert_imp with the shared AdAllInfo payload.
 */
public class SspAdImpStat extends SspAdStat {

    public SspAdImpStat(AdAllInfo log) {
        super(log);
    }

    @Override
    public String getEventName() {
        return "ssp_advert_imp";
    }
}
