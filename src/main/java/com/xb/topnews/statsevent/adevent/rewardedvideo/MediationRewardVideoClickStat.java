/*
 * Reports a click on a mediated rewarded video ad, reusing the shared advert payload from
 * MediationRewardedVideoStat under its own event name.
 */
package com.xb.topnews.statsevent.adevent.rewardedvideo;

public class MediationRewardVideoClickStat extends MediationRewardedVideoStat {

    public MediationRewardVideoClickStat(RewardedVideoAdInfo mediationLog) {
        super(mediationLog);
    }

    @Override
    public String getEventName() {
        return "ssp_advert_click2";
    }
}
