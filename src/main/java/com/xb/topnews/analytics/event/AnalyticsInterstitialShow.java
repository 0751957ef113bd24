/*
 * An interstitial event under the key interstitial_show, reusing the base class's ad and result
 * fields unchanged.
 */
package com.xb.topnews.analytics.event;

import com.xb.topnews.ad.baseplugin.bean.AdInfo;

public class AnalyticsInterstitialShow extends AnalyticsInterstitial {
    public AnalyticsInterstitialShow(AdInfo ad, AnalyticsInterstitial.ResultInfo result) {
        super(ad, result);
    }

    @Override
    public String getKey() {
        return "interstitial_show";
    }
}
