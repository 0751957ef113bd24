/*
 * Mutable playback state for an ad video, with Lombok generating the accessors, equals, hashCode
 * and toString. Report flags mark which progress events were already sent, and they are cleared
 * when playback returns near the start.
 */
package com.xb.topnews.ad.ssp.bean;

import java.util.HashMap;

import lombok.Data;

@SuppressWarnings("WeakerAccess")
@Data
public class AdVideoPlayData {
    public final static long SAME_TIME_MAX_OFFSET = 1000;

    private String url;
    private String fileUrl;
    private String cover;
    private String linkText;
    private long position;
    private boolean finish;
    private boolean haveReportFirstQuartile;
    private boolean haveReportMidpoint;
    private boolean haveReportThirdQuartile;
    private boolean haveReportCompletion;
    private HashMap<String, Long> progressTimes;

    /**
     * Clears the media data and position but keeps the report flags and progressTimes.
     */
    public void reset() {
        url = null;
        fileUrl = null;
        cover = null;
        linkText = null;
        position = 0;
        finish = false;
    }

    public void resetReportStatus() {
        if (haveReportFirstQuartile) {
            haveReportFirstQuartile = false;
        }
        if (haveReportMidpoint) {
            haveReportMidpoint = false;
        }
        if (haveReportThirdQuartile) {
            haveReportThirdQuartile = false;
        }
        if (progressTimes != null) {
            progressTimes = null;
        }
        if (haveReportCompletion) {
            haveReportCompletion = false;
        }
    }

    public void setPosition(long position) {
        this.position = position;
        // A position below 1000, such as 500, clears all report flags so the events fire again;
        // 1500 keeps them.
        if (position < SAME_TIME_MAX_OFFSET) {
            resetReportStatus();
        }
    }
}
