/*
 * Reports an interstitial ad impression as event ssp_advert_imp2, with the parent's module and ad
 * payload.
 */
package com.xb.topnews.statsevent.adevent.Interstitial;

public class MediationInterstitialImpStat extends MediationInterstitialStat {
    public MediationInterstitialImpStat(InterstitialAdInfo logInfo) {
        super(logInfo);
    }

    @Override
    public String getEventName() {
        return "ssp_advert_imp2";
    }
}
