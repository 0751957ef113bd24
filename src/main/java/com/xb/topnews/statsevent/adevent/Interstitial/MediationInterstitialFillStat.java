/*
 * Reports an interstitial ad fill as event ssp_advert_fill2, with the parent's module and ad
 * payload.
 */
package com.xb.topnews.statsevent.adevent.Interstitial;

public class MediationInterstitialFillStat extends MediationInterstitialStat {

    public MediationInterstitialFillStat(InterstitialAdInfo logInfo) {
        super(logInfo);
    }

    @Override
    public String getEventName() {
        return "ssp_advert_fill2";
    }
}
