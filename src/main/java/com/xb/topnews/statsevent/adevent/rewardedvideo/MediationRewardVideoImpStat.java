/*
 * Reports an impression of a mediated rewarded video ad, with the shared payload from
 * MediationRewardedVideoStat and its own event name.
 */
package com.xb.topnews.statsevent.adevent.rewardedvideo;

public class MediationRewardVideoImpStat extends MediationRewardedVideoStat {

    public MediationRewardVideoImpStat(RewardedVideoAdInfo mediationLog) {
        super(mediationLog);
    }

    @Override
    public String getEventName() {
        return "ssp_advert_imp2";
    }
}
