/*
 * Reports an interstitial ad click as event ssp_advert_click2, with the parent's module and ad
 * payload.
 */
package com.xb.topnews.statsevent.adevent.Interstitial;

public class MediationInterstitialClickStat extends MediationInterstitialStat {
    public MediationInterstitialClickStat(InterstitialAdInfo logInfo) {
        super(logInfo);
    }

    @Override
    public String getEventName() {
        return "ssp_advert_click2";
    }
}
