/*
 * Wraps one ShareInfo as a share event in the user_action module.
 */
package com.xb.topnews.statsevent;

public class ShareStat extends BaseStat {

    public ShareStat(ShareInfo log) {
        this.log = log;
    }

    private ShareInfo log;

    @Override
    public String getEventName() {
        return "share";
    }

    @Override
    public String getModule() {
        return "user_action";
    }

    /**
     * Immutable after construction, since it has private fields and no setters.
     */
    public static class ShareInfo {
        /**
         * The parameter order (contentType, contentId, share, shareDestName, result) is what
         * callers must follow. The field assignment order below differs from it but has no effect.
         */
        public ShareInfo(String contentType, long contentId, int share, String shareDestName, int result) {
            this.contentId = contentId;
            this.share = share;
            this.shareDestName = shareDestName;
            this.result = result;
            this.contentType = contentType;
        }

        private String contentType;
        private long contentId;
        private int share;
        private String shareDestName;
        private int result;
    }

}
