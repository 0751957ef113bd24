/*
 * Events a splash ad reports to its listener: loaded, skipped, and an opened SSP advert, or a VAST
 * ad with its link and impression flag.
 */
package com.xb.topnews.ad.splash;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import vastmodel.VastModel;

public interface SplashAdCallback {
    void onSplashAdLoaded();
    void onSplashAdSkip();
    void onSplashOpenAd(SspAdvert sspAdert);
    void onSplashOpenVastAd(boolean isImpression,String url, VastModel vast, AdObject.AdLink link);
}
