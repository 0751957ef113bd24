package com.xb.topnews.statsevent.adevent;

/**
 * Fires ssp_advert_click with the shared AdAllInfo payload.
 */
public class SspAdClickStat extends SspAdStat {

    public SspAdClickStat(AdAllInfo log) {
        super(log);
    }

    @Override
    public String getEventName() {
        return "ssp_advert_click";
    }
}
