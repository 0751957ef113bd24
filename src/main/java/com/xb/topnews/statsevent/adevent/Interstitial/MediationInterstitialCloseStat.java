/*
 * Reports an interstitial ad close as event ssp_advert_close2, with the parent's module and ad
 * payload.
 */
package com.xb.topnews.statsevent.adevent.Interstitial;

public class MediationInterstitialCloseStat extends MediationInterstitialStat {
    public MediationInterstitialCloseStat(InterstitialAdInfo logInfo) {
        super(logInfo);
    }


    @Override
    public String getEventName() {
        return "ssp_advert_close2";
    }
}
