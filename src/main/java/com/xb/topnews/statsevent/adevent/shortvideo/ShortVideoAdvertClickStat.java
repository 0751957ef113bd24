/*
 * Reports a short-video advert click with the same play info and ad fields as
 * ShortVideoAdvertActionStat; only the event name differs.
 */
package com.xb.topnews.statsevent.adevent.shortvideo;

import com.xb.topnews.statsevent.ShortVideoActionStat;

public class ShortVideoAdvertClickStat extends ShortVideoAdvertActionStat {

    public ShortVideoAdvertClickStat(ShortVideoActionStat.ShortVideoPlayInfo logInfo) {
        super(logInfo);
    }

    @Override
    public String getEventName() {
        return "short_video_advert_click";
    }
}
