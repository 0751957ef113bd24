/*
 * Reports that a mediated rewarded video ad was filled, with the shared payload from
 * MediationRewardedVideoStat and its own event name.
 */
package com.xb.topnews.statsevent.adevent.rewardedvideo;

public class MediationRewardVideoFillStat extends MediationRewardedVideoStat {

    public MediationRewardVideoFillStat(RewardedVideoAdInfo mediationLog) {
        super(mediationLog);
    }

    @Override
    public String getEventName() {
        return "ssp_advert_fill2";
    }
}
