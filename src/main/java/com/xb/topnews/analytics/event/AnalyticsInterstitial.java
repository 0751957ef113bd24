/*
 * An abstract base for interstitial ad events. It holds the ad and a ResultInfo with a success
 * flag, error code, message and int duration, while each subclass supplies only its key.
 */
package com.xb.topnews.analytics.event;

import com.xb.topnews.ad.baseplugin.bean.AdInfo;

import app.storage.JsonEntity;

public abstract class AnalyticsInterstitial extends JsonEntity {

    private AdInfo ad;
    private ResultInfo result;

    public AnalyticsInterstitial(AdInfo ad, ResultInfo result) {
        this.ad = ad;
        this.result = result;
    }

    /**
     * The outcome of a load or show. The no-argument form starts as false, 0, null and 0 until its
     * setters run.
     */
    public static class ResultInfo {
        private boolean success;
        private int error;
        private String msg;
        private int duration;

        public ResultInfo(boolean success, int error, String msg, int duration) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            this.duration = duration;
        }

        public ResultInfo() {
        }

        public void setDuration(int duration) {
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

    public AdInfo getAd() {
        return ad;
    }

    public ResultInfo getResult() {
        return result;
    }

    public void setAd(AdInfo ad) {
        this.ad = ad;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }
}
