/*
 * An interstitial event under the key interstitial_load; it adds nothing to the shared ad and
 * result fields.
 */
package com.xb.topnews.analytics.event;

import com.xb.topnews.ad.baseplugin.bean.AdInfo;

public class AnalyticsInterstitialLoad extends AnalyticsInterstitial {
    public AnalyticsInterstitialLoad(AdInfo ad, AnalyticsInterstitial.ResultInfo result) {
        super(ad, result);
    }

    @Override
    public String getKey() {
        return "interstitial_load";
    }
}
