/*
 * Reports a click on the rewarded guide at the location passed to the base class.
 */
package com.xb.topnews.statsevent;

public class RewardedGuideClickStat extends RewardedGuideStat {

    public RewardedGuideClickStat(GuideLocation location) {
        super(location);
    }

    @Override
    public String getEventName() {
        return "click";
    }
}
