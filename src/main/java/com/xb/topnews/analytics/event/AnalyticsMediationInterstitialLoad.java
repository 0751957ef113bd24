/*
 * A load result event under the key ssp_advert_load that pairs an AdInfo identifying the ad
 * request with a ResultInfo outcome. AdInfo is built either from explicit strings or from an
 * AdProvider, whose request id and unit id are read through a BaseAdLoader cast. ResultInfo
 * converts a duration in milliseconds to seconds.
 */
package com.xb.topnews.analytics.event;

import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;

import app.storage.JsonEntity;

import ads.loader.BaseAdLoader;
import ads.loader.AdProvider;
import ads.loader.AdFactory;

public class AnalyticsMediationInterstitialLoad extends JsonEntity {

    private AdInfo ad;
    private ResultInfo result;

    public AnalyticsMediationInterstitialLoad(AdInfo ad, ResultInfo result) {
        this.ad = ad;
        this.result = result;
    }

    public static class ResultInfo {
        private boolean success;
        private int error;
        private String msg;
        private float duration;

        /**
         * Duration arrives in milliseconds and is stored in seconds, so 1500 becomes 1.5f;
         * setDuration, by contrast, takes seconds directly.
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
        /**
         * None of these constructors assigns it, so it stays null.
         */
        private AdSdkLogGroupInfoItem[] groupLoadInfo;

        private String title;
        private String desc;

        public AdInfo(String id, String source, String placementId, String title, String desc) {
            this.id = id;
            this.source = source;
            this.placementId = placementId;
            this.title = title;
            this.desc = desc;
        }

        /**
         * Every provider-based constructor casts to BaseAdLoader, so any other AdProvider throws
         * ClassCastException. Source comes from AdFactory, and title and desc stay null.
         */
        public AdInfo(AdProvider mediationInterstitialAds) {
            this.id = ((BaseAdLoader) mediationInterstitialAds).requestId;
            this.source = AdFactory.getSource(mediationInterstitialAds);
            this.placementId = ((BaseAdLoader) mediationInterstitialAds).unitId;
        }

        /**
         * Works like the provider form, but the source is taken from the caller rather than from
         * AdFactory.
         */
        public AdInfo(String from, AdProvider mediationInterstitialAds) {
            this.id = ((BaseAdLoader) mediationInterstitialAds).requestId;
            this.source = from;
            this.placementId = ((BaseAdLoader) mediationInterstitialAds).unitId;
        }

        /**
         * Produces the same id, source and placement as the one-argument provider constructor.
         */
        public AdInfo(AdProvider mediationInterstitialAds, boolean includeData) {
            this.id = ((BaseAdLoader) mediationInterstitialAds).requestId;
            this.source = AdFactory.getSource(mediationInterstitialAds);
            this.placementId = ((BaseAdLoader) mediationInterstitialAds).unitId;
        }
    }

    @Override
    public String getKey() {
        return "ssp_advert_load";
    }
}
