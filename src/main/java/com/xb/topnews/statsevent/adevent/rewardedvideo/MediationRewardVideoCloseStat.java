/*
 * Reports the closing of a mediated rewarded video ad, with the same payload as the other
 * mediation events and only a different event name.
 */
package com.xb.topnews.statsevent.adevent.rewardedvideo;

public class MediationRewardVideoCloseStat extends MediationRewardedVideoStat {

    public MediationRewardVideoCloseStat(RewardedVideoAdInfo mediationLog) {
        super(mediationLog);
    }

    @Override
    public String getEventName() {
        return "ssp_advert_close2";
    }
}
