/*
 * Base for SSP advert events in the advert module, whose payload is an AdAllInfo bundling three
 * parts: AdInfo describes the ad request or alliance slot, OrderInfo copies the served order's
 * identifiers, and ResultInfo holds success, error code, message and duration in seconds.
 * Subclasses supply only the event name and pass their AdAllInfo through the constructor.
 */
package com.xb.topnews.statsevent.adevent;

import com.google.gson.annotations.SerializedName;
import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.statsevent.BaseStat;
import app.adcache.AdClickTracker;
import app.adcache.AdRequest2;
import ad.cache.ConcurrentAd;
import ad.mediation.SspNativeAd;

import lombok.Setter;

public abstract class SspAdStat extends BaseStat {

    public SspAdStat(AdAllInfo log) {
        this.log = log;
    }

    private AdAllInfo log;

    public static class AdAllInfo {
        public AdAllInfo(AdInfo ad, OrderInfo order, ResultInfo result) {
            this.ad = ad;
            this.order = order;
            this.result = result;
        }

        private AdInfo ad;
        private OrderInfo order;
        private ResultInfo result;

    }

    /**
     * Either built in one call, or built empty and then filled through the Lombok-generated
     * setters.
     */
    public static class ResultInfo {
        public ResultInfo(boolean success, int error, String msg, long duration) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            // Converts milliseconds to seconds as a float, for example 1500 ms becomes 1.5.
            this.duration = (float) (duration / 1000.0);
        }

        public ResultInfo() {

        }

        @Setter
        private boolean success;

        @Setter
        private int error;

        @Setter
        private String msg;
        @Setter
        private float duration;
    }

    /**
     * Copies six identifiers from AdvertData at construction, so later changes to advertData are
     * not reflected. A null advertData throws NullPointerException.
     */
    public static class OrderInfo {
        public OrderInfo(AdvertData advertData) {
            impid = advertData.getImpid();
            styleId = advertData.getStyleId();
            type = advertData.getType();
            orderId = advertData.getOrderId();
            crid = advertData.getCrid();
            sid = advertData.getSid();
        }

        private String impid;
        /**
         * Gson writes this field under the lowercase key styleid.
         */
        @SerializedName("styleid")
        private String styleId;
        private String type;
        private String orderId;
        private String crid;
        private String sid;
    }

    public static class AdInfo {

        public AdInfo(String id, String source, String placementId, String title, String desc) {
            this.id = id;
            this.source = source;
            this.placementId = placementId;
            this.title = title;
            this.desc = desc;
        }

        /**
         * Takes the source from AdClickTracker and puts the request's sourceId in title and its
         * sourceName in desc. For a ConcurrentAd it snapshots the loader's groupInfos into an
         * array; otherwise groupLoadInfo is null.
         */
        public AdInfo(SspNativeAd ad) {
            id = ad.request.getId();
            AdRequest2 req = ad.request;
            source = AdClickTracker.getSource(req);
            placementId = req.getPlacementId();
            title = req.getSourceId();
            desc = req.getSourceName();
            groupLoadInfo = (req instanceof ConcurrentAd) ? ((ConcurrentAd) req).loader.groupInfos.toArray(new AdSdkLogGroupInfoItem[0]) : null;
        }

        /**
         * Like the SspNativeAd form, but the caller supplies source. groupLoadInfo stays null
         * unless the request is a ConcurrentAd.
         */
        public AdInfo(String source, AdRequest2 ad) {
            id = ad.getId();
            this.source = source;
            placementId = ad.getPlacementId();
            title = ad.getSourceId();
            desc = ad.getSourceName();
            if (ad instanceof ConcurrentAd) {
                groupLoadInfo = ((ConcurrentAd) ad).loader.groupInfos.toArray(new AdSdkLogGroupInfoItem[0]);
            }
        }

        /**
         * Sets only source and placementId; id, title, desc and groupLoadInfo stay null.
         */
        public AdInfo(AllianceAdvert.Alliance ad) {
            source = ad.getSource();
            placementId = ad.getPlacement();
        }

        private String source;
        private String placementId;
        private String id;
        private String title;
        private String desc;
        private AdSdkLogGroupInfoItem[] groupLoadInfo;
    }

    @Override
    public String getModule() {
        return "advert";
    }

    /**
     * Redeclared abstract so each concrete event must name itself.
     */
    @Override
    public abstract String getEventName();


}
