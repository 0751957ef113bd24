/*
 * A reward video expiry event under the key ssp_advert_expire2, the same key the interstitial
 * expiry uses. SharpInfo takes the ad's own id, a source that defaults to sharp when from is
 * empty, the channel id as the placement, and a nested load AdInfo built with includeData.
 */
package com.xb.topnews.analytics.event;

import android.text.TextUtils;

import app.storage.JsonEntity;

import ad.plugin.MediationAd;

public class AnalyticsMediationRewardVideoExpire extends JsonEntity {
    private SharpInfo ad;

    public AnalyticsMediationRewardVideoExpire(SharpInfo ad) {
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
        private AnalyticsMediationRewardVideoLoad.AdInfo info;

        public SharpInfo(MediationAd mediationRewardVideoAds, String from, String channelId, boolean includeData) {
            this.id = mediationRewardVideoAds.getId();
            if (TextUtils.isEmpty(from)) {
                this.source = "sharp";
            } else {
                this.source = from;
            }
            this.placementId = channelId;
            info = new AnalyticsMediationRewardVideoLoad.AdInfo(mediationRewardVideoAds, includeData);
        }
    }
}
