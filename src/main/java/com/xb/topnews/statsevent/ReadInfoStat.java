/*
 * Wraps one ReadInfo record as a read_time event in the recommend module; the record is handed in
 * through the constructor and stored unchanged.
 */
package com.xb.topnews.statsevent;

import app.config.AppSettings;

public class ReadInfoStat  extends BaseStat {

    public ReadInfoStat(ReadInfo log) {
        this.log = log;
    }

    private ReadInfo log;

    /**
     * Each constant carries its lowercase string form in paramValue.
     */
    public static enum ContentType {
        ARTICLE("article"),
        VIDEO("video");
        public final String paramValue;
        private ContentType(String paramValue) {
            this.paramValue = paramValue;
        }
    }

    @Override
    public String getEventName() {
        return "read_time";
    }

    @Override
    public String getModule() {
        return "recommend";
    }

    /**
     * The caller fills the public fields. The private ones are set by field initializers when the
     * record is built, so ts is the construction time in epoch milliseconds. did, loginToken and
     * advertiserId are whatever AppSettings returns at that moment, not at send time.
     */
    public static class ReadInfo {
        public String cid;
        public String contentType;
        public long contentId;
        public long duration;
        public int network;
        public int alg;
        public int readDepth;
        public int readSrc;
        public String sessionId;
        private String did = AppSettings.getDid();
        private String loginToken = AppSettings.getLoginToken();
        private long ts = System.currentTimeMillis();
        private String advertiserId = AppSettings.getAdvertiserId();
        private String flavor = "speedversion";
    }
}
