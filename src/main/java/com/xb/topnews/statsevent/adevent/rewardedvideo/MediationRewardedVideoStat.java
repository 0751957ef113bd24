/*
 * Builds the payload for mediated rewarded-video advert events, where each subclass supplies only
 * the event name and the module is fixed to advert. The base class holds one RewardedVideoAdInfo
 * that groups three parts: the ad's identity (SharpInfo), order data copied from AdvertData
 * (OrderInfo) and the load outcome (ResultInfo). SharpInfo nests an AdInfo, which works out the
 * source and placement to report and unwraps an AdWrapper to its inner ad. Callers build the three
 * parts first, wrap them in RewardedVideoAdInfo and pass that to a subclass constructor.
 */
package com.xb.topnews.statsevent.adevent.rewardedvideo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.statsevent.BaseStat;

import lombok.Setter;

import ad.plugin.AdWrapper;
import ad.plugin.MediationAd;

import app.ads.core.AdFactory;

public abstract class MediationRewardedVideoStat extends BaseStat {

    /**
     * Stored as given with no null check, so a null info is kept as is.
     */
    private RewardedVideoAdInfo log;

    public MediationRewardedVideoStat(RewardedVideoAdInfo log) {
        this.log = log;
    }

    @Override
    public String getModule() {
        return "advert";
    }

    @Override
    public abstract String getEventName();

    public static class RewardedVideoAdInfo {
        private SharpInfo ad;
        private OrderInfo order;
        private ResultInfo result;

        public RewardedVideoAdInfo(SharpInfo adInfo, OrderInfo orderInfo, ResultInfo resultInfo) {
            this.ad = adInfo;
            this.order = orderInfo;
            this.result = resultInfo;
        }
    }

    public static class SharpInfo {
        private String placementId;//广告位id
        private String id;//返回的广告id
        private String source; //广告来源
        private AdInfo info;

        /**
         * mediationAd must be non-null because getId is called on it first; isBatch is passed on
         * to AdInfo, which uses it to decide whether load logs are attached.
         */
        public SharpInfo(MediationAd mediationAd, String source, String placementId, boolean isBatch) {
            this.id = mediationAd.getId();
            // 未指定来源时记为 sharp
            if (TextUtils.isEmpty(source)) {
                this.source = "sharp";
            } else {
                this.source = source;
            }
            this.placementId = placementId;
            this.info = new AdInfo(mediationAd, isBatch);
        }
    }

    public static class OrderInfo {
        private String impid;
        private String type;
        private String orderId;
        /**
         * Gson writes this field under the key styleid instead of styleId.
         */
        @SerializedName("styleid")
        private String styleId;
        private String crid;
        private String sid;

        /**
         * data must be non-null; each field is copied straight from the matching AdvertData
         * getter.
         */
        public OrderInfo(AdvertData data) {
            this.impid = data.getImpid();
            this.styleId = data.getStyleId();
            this.type = data.getType();
            this.orderId = data.getOrderId();
            this.crid = data.getCrid();
            this.sid = data.getSid();
        }
    }

    /**
     * Lombok generates a setter for every field, so the no-argument constructor plus setters can
     * fill a result step by step, but setDuration stores its value without the millisecond
     * conversion.
     */
    @Setter
    public static class ResultInfo {
        private boolean success;
        private int error;
        private String msg;
        private float duration;

        /**
         * duration arrives in milliseconds as a long, so 2500 becomes 2.5f; dividing by 1000.0
         * keeps the fraction that integer division by 1000 would drop.
         */
        public ResultInfo(boolean success, int error, String msg, long duration) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            // 毫秒转为秒
            this.duration = (float) (duration / 1000.0);
        }
        public ResultInfo() {
        }
    }

    public static class AdInfo {
        private String id;//	穿山甲返回id
        private String source;//	广告来源
        private String placementId;//	穿山甲广告位id
        private AdSdkLogGroupInfoItem[] groupLoadInfo;//	穿山甲单次加载日志


        /**
         * Keeps the caller's source unless the ad is an AdWrapper, in which case source is forced
         * to sharp and the wrapper's log items are always attached.
         */
        public AdInfo(String source, MediationAd mediationAd) {
            this.id = mediationAd.getId();
            this.source = source;
            this.placementId = mediationAd.getPlacementId();
            if (mediationAd instanceof AdWrapper) {
                this.groupLoadInfo = ((AdWrapper) mediationAd).getLogItems();
                this.source = "sharp";
            }
        }

        /**
         * Source comes from AdFactory.nameOf on the ad itself; for an AdWrapper it is replaced by
         * the inner ad's name and placement.
         */
        public AdInfo(MediationAd mediationAd, boolean isBatch) {
            this.id = mediationAd.getId();
            this.source = AdFactory.nameOf(mediationAd);
            this.placementId = mediationAd.getPlacementId();
            if (mediationAd instanceof AdWrapper) {
                // Load logs are attached only for batch loads; otherwise groupLoadInfo stays null.
                if (isBatch){
                    this.groupLoadInfo = ((AdWrapper) mediationAd).getLogItems();
                }
                // 包装广告时取内部广告的来源和广告位
                if (((AdWrapper) mediationAd).innerAd != null) {
                    this.source = AdFactory.nameOf(((AdWrapper) mediationAd).innerAd);
                    this.placementId = ((AdWrapper) mediationAd).innerAd.getPlacementId();
                } else {
                    this.source = null;
                    this.placementId = null;
                }
            }

        }
    }
}
