/*
 * Reports article detail loading for module client_perf, covering timing, network, HTTP outcome
 * and cache use, all wrapped in NewsDetailLoadInfo.
 */
package com.xb.topnews.statsevent;

import lombok.Data;

public class ReadDetailStat extends BaseStat {

    private NewsDetailLoadInfo log;

    public ReadDetailStat(NewsDetailLoadInfo log) {
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "article_detail";
    }

    @Override
    public String getModule() {
        return "client_perf";
    }

    @Data
    public static class NewsDetailLoadInfo {

        private int readSrc;
        private long contentId;
        private String sessionId;
        private long duration;
        private int network;
        private long visibleUsedMs;
        private long usedMs;
        private boolean success;
        private int statusCode;
        private String msg;
        private boolean fromCache;
        private boolean httpSuccess;
        private long httpCost;

        public NewsDetailLoadInfo(int readSrc, long contentId,String sessionId,int network) {
            this.readSrc = readSrc;
            this.contentId = contentId;
            this.sessionId = sessionId;
            this.network = network;
        }
    }
}
