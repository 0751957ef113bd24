/*
 * An expiry event under the key ssp_advert_expire2 that wraps a SharpInfo. SharpInfo records the
 * loader's request id, a source, the caller's channel id as the placement, and a nested load
 * AdInfo.
 */
package com.xb.topnews.analytics.event;

import android.text.TextUtils;

import app.storage.JsonEntity;

import ads.loader.BaseAdLoader;
import ads.loader.AdProvider;

public class AnalyticsMediationInterstitialExpire extends JsonEntity {
    private SharpInfo ad;

    public AnalyticsMediationInterstitialExpire(SharpInfo ad) {
        this.ad = ad;
    }

    @Override
    public String getKey() {
        return "ssp_advert_expire2";
    }

    public static class SharpInfo {
        private String id;
        private String source;
        private String placementId;
        private AnalyticsMediationInterstitialLoad.AdInfo info;

        /**
         * The provider must be a BaseAdLoader, or the cast throws ClassCastException. A null or
         * empty from falls back to the source sharp.
         */
        public SharpInfo(AdProvider mediationInterstitialAds, String from, String channelId, boolean includeData) {
            this.id = ((BaseAdLoader) mediationInterstitialAds).requestId;
            if (TextUtils.isEmpty(from)) {
                this.source = "sharp";
            } else {
                this.source = from;
            }
            this.placementId = channelId;
            info = new AnalyticsMediationInterstitialLoad.AdInfo(mediationInterstitialAds, includeData);
        }
    }
}
