/*
 * Reports an exit from the rewarded guide at the location passed to the base class.
 */
package com.xb.topnews.statsevent;

public class RewardedGuideExitStat extends RewardedGuideStat {

    public RewardedGuideExitStat(GuideLocation location) {
        super(location);
    }

    @Override
    public String getEventName() {
        return "exit";
    }
}
