/*
 * Builds short_video_action events in the recommend module from a ShortVideoPlayInfo record. The
 * createStat factory chooses between this class and its advert subclass. The caller fills the
 * mutable play, buffering and interaction fields before the record is wrapped. Only contentId is
 * fixed at construction.
 */
package com.xb.topnews.statsevent;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.adevent.shortvideo.ShortVideoAdvertActionStat;

public class ShortVideoActionStat extends BaseStat {

    /**
     * The constructor fixes only contentId and sessionId. Timings, counts and the per-action ints
     * default to 0 and the strings to null until set.
     */
    public static class ShortVideoPlayInfo {

        public ShortVideoPlayInfo(long contentId, String sessionId) {
            this.contentId = contentId;
            this.sessionId = sessionId;
        }

        public final long contentId;
        public String sessionId;
        public String clickArea;
        public long playTime;
        public long bufferingTime;
        public String link;
        public long duration;
        public int success;
        public int playDoneCnt;
        public int likeAction;
        public int dislikeAction;
        public int commentAction;
        public int shareAction;
        public int collectAction;
        public int reportAction;
    }

    private ShortVideoPlayInfo log;

    public ShortVideoActionStat(ShortVideoPlayInfo log) {
        this.log = log;
    }

    /**
     * Returns null when logInfo is null. When newsArticle is non-null and isAdvert() is true, it
     * returns a ShortVideoAdvertActionStat carrying newsArticle.getAdvert(). A null newsArticle or
     * a non-advert one yields a plain ShortVideoActionStat. Both paths share the same logInfo
     * instance.
     */
    public static ShortVideoActionStat createStat(News newsArticle, ShortVideoPlayInfo logInfo) {
        if (logInfo == null) return null;
        if (newsArticle != null && newsArticle.isAdvert()) {
            ShortVideoAdvertActionStat stat = new ShortVideoAdvertActionStat(logInfo);
            stat.setAdvert(newsArticle.getAdvert());
            return stat;
        } else {
            ShortVideoActionStat stat = new ShortVideoActionStat(logInfo);
            return stat;
        }
    }

    @Override
    public String getEventName() {
        return "short_video_action";
    }

    @Override
    public String getModule() {
        return "recommend";
    }
}
