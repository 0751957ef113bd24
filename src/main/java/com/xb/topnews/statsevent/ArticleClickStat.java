/*
 * Describes an article read event for module user_action. The caller builds an ArticleClickInfo
 * with all six values and passes it to the constructor, which stores it as log.
 */
package com.xb.topnews.statsevent;

public class ArticleClickStat extends BaseStat {

    private ArticleClickInfo log;

    public ArticleClickStat(ArticleClickInfo log) {
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "read";
    }

    @Override
    public String getModule() {
        return "user_action";
    }

    public static class ArticleClickInfo {
        private String cid;
        private String contentType;
        private long contentId;
        private int alg;
        private String sessionId;
        private int readSrc;

        /**
         * No field has a setter, so every value is fixed once this object is built.
         */
        public ArticleClickInfo(String cid,
                                String contentType,
                                long contentId,
                                int alg,
                                String sessionId,
                                int readSrc) {
            this.cid = cid;
            this.contentType = contentType;
            this.contentId = contentId;
            this.alg = alg;
            this.sessionId = sessionId;
            this.readSrc = readSrc;
        }
    }
}
