/*
 * Reports a click in the community module, storing where the click landed, the content id and the
 * cid given by the caller.
 */
package com.xb.topnews.statsevent;

public class CommunityClickStat extends BaseStat {

    private ClickLocation location;
    private long contentId;
    private String cid;

    public CommunityClickStat(ClickLocation location, long contentId, String cid) {
        this.location = location;
        this.contentId = contentId;
        this.cid = cid;
    }

    @Override
    public String getEventName() {
        return "click";
    }

    @Override
    public String getModule() {
        return "community";
    }

    /**
     * Each location carries a lowercase label in value, while the event itself keeps the enum
     * constant.
     */
    public enum ClickLocation {
        AUTHOR("author"),
        TITLE("title"),
        MEDIA("media"),
        COMMENT("comment"),
        MORE("more");

        String value;

        ClickLocation(String value) {
            this.value = value;
        }
    }
}
