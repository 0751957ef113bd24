/*
 * A reward video load event under the key ssp_advert_load that pairs an AdInfo for a MediationAd
 * with a ResultInfo outcome. AdInfo reads the id and placement from the ad itself. When the ad is
 * an AdWrapper, AdInfo also attaches group log items and changes the source.
 */
package com.xb.topnews.analytics.event;

import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;

import app.storage.JsonEntity;

import ad.plugin.MediationAd;
import ad.plugin.AdWrapper;

import app.ads.core.AdFactory;

public class AnalyticsMediationRewardVideoLoad extends JsonEntity {

    private AdInfo ad;
    private ResultInfo result;

    public AnalyticsMediationRewardVideoLoad(AdInfo ad, ResultInfo result) {
        this.ad = ad;
        this.result = result;
    }

    public static class ResultInfo {
        private boolean success;
        private int error;
        private String msg;
        private float duration;

        /**
         * The duration is given in milliseconds and stored in seconds, so 2500 ms becomes 2.5f.
         */
        public ResultInfo(boolean success, int error, String msg, long duration) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            this.duration = (float) (duration / 1000.0);
        }

        public ResultInfo() {
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }

        public void setError(int error) {
            this.error = error;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    public static class AdInfo {
        private String id;
        private String source;
        private String placementId;
        private AdSdkLogGroupInfoItem[] groupLoadInfo;

        /**
         * For a wrapper, the caller's from is overwritten with sharp, and the log items are always
         * attached.
         */
        public AdInfo(String from, MediationAd mediationRewardVideoAds) {
            this.id = mediationRewardVideoAds.getId();
            this.source = from;
            this.placementId = mediationRewardVideoAds.getPlacementId();
            if (mediationRewardVideoAds instanceof AdWrapper) {
                groupLoadInfo = ((AdWrapper) mediationRewardVideoAds).getLogItems();
                this.source = "sharp";
            }
        }

        /**
         * For a wrapper, log items are attached only when includeData is true, and source and
         * placement come from the inner ad. With no inner ad, both become null, replacing the
         * wrapper's own values.
         */
        public AdInfo(MediationAd mediationRewardVideoAds, boolean includeData) {
            this.id = mediationRewardVideoAds.getId();
            this.source = AdFactory.nameOf(mediationRewardVideoAds);
            this.placementId = mediationRewardVideoAds.getPlacementId();
            if (mediationRewardVideoAds instanceof AdWrapper) {
                if (includeData) {
                    groupLoadInfo = ((AdWrapper) mediationRewardVideoAds).getLogItems();
                }
                AdWrapper wrapper = (AdWrapper) mediationRewardVideoAds;
                if (wrapper.innerAd != null) {
                    this.source = AdFactory.nameOf(wrapper.innerAd);
                    this.placementId = wrapper.innerAd.getPlacementId();
                } else {
                    this.source = null;
                    this.placementId = null;
                }
            }
        }
    }

    @Override
    public String getKey() {
        return "ssp_advert_load";
    }
}
