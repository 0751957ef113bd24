/*
 * Reports a home_feed_expose event for module recommend, built from a News, its read source and
 * how long it was shown.
 */
package com.xb.topnews.statsevent;

import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;

import lombok.Data;
import lombok.ToString;

@ToString
public class NewsImpStat extends BaseStat {

    private ImpInfo log;

    /**
     * news, news.getItemType() and readSource must be non-null, or this throws
     * NullPointerException. readSource contributes its paramValue as readSrc, and duration is
     * stored as passed.
     */
    public NewsImpStat(int stageInHome,StatisticsAPI.ReadSource readSource, News news, long duration) {
        ImpInfo log = new ImpInfo();
        log.setContentId(news.getContentId());
        log.setReadSrc(readSource.paramValue);
        log.setDuration(duration);
        log.setSessionId(news.getSessionId());
        log.setItemType(news.getItemType().value);
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "home_feed_expose";
    }

    @Override
    public String getModule() {
        return "recommend";
    }

    @Data
    public class ImpInfo {
        private long duration;
        private int readSrc;
        private long contentId;
        private int itemType;
        private String sessionId;
    }
}
