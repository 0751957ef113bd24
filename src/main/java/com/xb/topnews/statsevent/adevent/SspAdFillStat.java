package com.xb.topnews.statsevent.adevent;

/**
 * Fires ssp_advert_fill with the shared AdAllInfo payload.
 */
public class SspAdFillStat extends SspAdStat {

    public SspAdFillStat(AdAllInfo log) {
        super(log);
    }

    @Override
    public String getEventName() {
        return "ssp_advert_fill";
    }
}
