/*
 * Reports a home_feed_unexpose event for module recommend, built from the News and read source the
 * caller gives.
 */
package com.xb.topnews.statsevent;

import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;

import lombok.Data;

public class NewsUnImpStat extends BaseStat {

    private UnImpInfo log;

    /**
     * Unlike NewsImpStat, this records docId and alg but no duration. news, its item type and
     * readSource must be non-null.
     */
    public NewsUnImpStat(StatisticsAPI.ReadSource readSource, News news) {
        UnImpInfo log = new UnImpInfo();
        log.setContentId(news.getContentId());
        log.setReadSrc(readSource.paramValue);
        log.setSessionId(news.getSessionId());
        log.setItemType(news.getItemType().value);
        log.setDocId(news.getDocId());
        log.setAlg(news.getAlg());
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "home_feed_unexpose";
    }

    @Override
    public String getModule() {
        return "recommend";
    }

    @Data
    public  class UnImpInfo {
        private int readSrc;
        private long contentId;
        private int itemType;
        private String sessionId;
        private String docId;
        private int alg;
    }
}
