/*
 * Reports closing the rewarded guide at the location passed to the base class.
 */
package com.xb.topnews.statsevent;

public class RewardedGuideCloseStat extends RewardedGuideStat {

    public RewardedGuideCloseStat(GuideLocation location) {
        super(location);
    }

    @Override
    public String getEventName() {
        return "close";
    }
}
