/*
 * Base for interstitial mediation statistics: each subclass reports under module advert and holds
 * one InterstitialAdInfo, which bundles three nested records. SharpInfo and AdInfo describe the
 * request and the loader that served it. OrderInfo copies the order fields of an AdvertData, and
 * ResultInfo holds the outcome with a scaled duration. Callers build these records first, then
 * pass the bundle to a concrete subclass that supplies the event name.
 */
package com.xb.topnews.statsevent.adevent.Interstitial;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.xb.topnews.ad.baseplugin.bean.AdSdkGroupItem;
import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.statsevent.BaseStat;

import lombok.Setter;

import ads.loader.AdFactory;
import ads.loader.AdProvider;
import ads.loader.BaseAdLoader;

public abstract class MediationInterstitialStat extends BaseStat {

    /**
     * The single payload of the event, set once in the constructor and stored without a null
     * check.
     */
    private InterstitialAdInfo log;


    public MediationInterstitialStat(InterstitialAdInfo logInfo) {
        this.log = logInfo;
    }

    @Override
    public String getModule() {
        return "advert";
    }

    @Override
    public abstract String getEventName();

    /**
     * Groups the ad, order and result parts; any part may be null, since the constructor checks
     * none.
     */
    public static class InterstitialAdInfo {
        private SharpInfo ad;
        private OrderInfo order;
        private ResultInfo result;

        public InterstitialAdInfo(SharpInfo ad, OrderInfo order, ResultInfo result) {
            this.ad = ad;
            this.order = order;
            this.result = result;
        }
    }

    public static class SharpInfo {
        private String id;
        private String source;
        private String placementId;
        private AdInfo info;

        /**
         * adLoader must be a BaseAdLoader or the cast throws ClassCastException. A null or empty
         * source falls back to sharp.
         */
        public SharpInfo(AdProvider adLoader, String source, String placementId, boolean isCount) {
            this.id = ((BaseAdLoader) adLoader).requestId;
            if (TextUtils.isEmpty(source)) {
                this.source = "sharp";
            } else {
                this.source = source;
            }
            this.placementId = placementId;
            this.info = new AdInfo(adLoader, isCount);
        }

        /**
         * Leaves id null; the nested AdInfo takes source and placement from the group item, with
         * empty strings for id, title and desc.
         */
        public SharpInfo(AdSdkGroupItem adSdkGroupItem, String source, String placementId) {
            if (TextUtils.isEmpty(source)) {
                this.source = "sharp";
            } else {
                this.source = source;
            }
            this.placementId = placementId;
            this.info = new AdInfo("", adSdkGroupItem.getSource(), adSdkGroupItem.getPlacement(), "", "");
        }
    }

    public static class AdInfo {
        private String id;
        private String source;
        private String placementId;
        private String title;
        private String desc;

        private AdSdkLogGroupInfoItem[] groupLoadInfo;

        public AdInfo(String id, String source, String placementId, String title, String desc) {
            this.id = id;
            this.source = source;
            this.placementId = placementId;
            this.title = title;
            this.desc = desc;
        }

        /**
         * Reads request id and unit id from the loader, which must be a BaseAdLoader, and asks
         * AdFactory for the source.
         */
        public AdInfo(AdProvider adLoader) {
            this.id = ((BaseAdLoader) adLoader).requestId;
            this.source = AdFactory.getSource(adLoader);
            this.placementId = ((BaseAdLoader) adLoader).unitId;
        }

        /**
         * Like the loader-only constructor, but the caller supplies the source instead of
         * AdFactory.
         */
        public AdInfo(String source, AdProvider adLoader) {
            this.id = ((BaseAdLoader) adLoader).requestId;

            this.source = source;
            this.placementId = ((BaseAdLoader) adLoader).unitId;
        }



        /**
         * Fills the same three fields as AdInfo(AdProvider); title and desc stay null.
         */
        public AdInfo(AdProvider adLoader, boolean isCount) {

            this.id = ((BaseAdLoader) adLoader).requestId;

            this.source = AdFactory.getSource(adLoader);
            this.placementId = ((BaseAdLoader) adLoader).unitId;
        }
    }

    public static class OrderInfo {
        private String impid;
        /**
         * Gson writes and reads this field under the key styleid rather than styleId.
         */
        @SerializedName("styleid")
        private String styleId;
        private String type;
        private String orderId;
        private String crid;
        private String sid;

        /**
         * Copies six order fields from advertData, which must be non-null.
         */
        public OrderInfo(AdvertData advertData) {
            this.impid = advertData.getImpid();
            styleId = advertData.getStyleId();
            this.type = advertData.getType();
            this.orderId = advertData.getOrderId();
            this.crid = advertData.getCrid();
            this.sid = advertData.getSid();
        }
    }

    public static class ResultInfo {
        /**
         * Lombok generates a setter for each field, so a result built with the empty constructor
         * can be filled in later.
         */
        @Setter
        private boolean success;
        @Setter
        private int error;
        @Setter
        private String msg;
        @Setter
        private float duration;

        /**
         * The long duration is divided by 1000.0 and narrowed to float, so 1500 becomes 1.5 and
         * 250 becomes 0.25.
         */
        public ResultInfo(boolean success, int error, String msg, long duration) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            this.duration = (float) (duration / 1000.0);
        }

        /**
         * Leaves success false, error 0, msg null and duration 0 until the setters run.
         */
        public ResultInfo() {
        }
    }
}
