/*
 * Base for rewarded guide events in the rewarded_guide module. Subclasses supply only the event
 * name, and the location is kept as its string form.
 */
package com.xb.topnews.statsevent;

public abstract class RewardedGuideStat extends BaseStat {
    /**
     * Stores only the enum's paramValue string, so a null location throws NullPointerException
     * here.
     */
    public RewardedGuideStat(GuideLocation location) {
        this.location = location.paramValue;
    }


    private String location;

    @Override
    public String getModule() {
        return "rewarded_guide";
    }

    public enum GuideLocation {
        HOME_FEEDS("home_feeds"),
        NEWS_DETAIL_GUIDE_VIEW("news_detail_guide_view"),
        NEWS_DETAIL_GUIDE_ICON("news_detail_guide_icon"),
        ACCUMULATION_REWARDED_DIA("accumulation_rewarded_dia");

        GuideLocation(String location) {
            paramValue = location;
        }
        public final String paramValue;
    }
}
