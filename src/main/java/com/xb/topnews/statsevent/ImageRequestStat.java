/*
 * Reports image request performance for module client_perf.
 */
package com.xb.topnews.statsevent;

public class ImageRequestStat extends BaseStat {

    private ImageRequestInfo log;

    public ImageRequestStat(ImageRequestInfo log){
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "image";
    }

    @Override
    public String getModule() {
        return "client_perf";
    }

    /**
     * Has no constructor, so callers fill the public fields directly; any field left unset stays
     * 0, false or null.
     */
    public static class ImageRequestInfo {
        public long usedMs;
        public boolean success;
        public int network;
        public String url;
    }
}
