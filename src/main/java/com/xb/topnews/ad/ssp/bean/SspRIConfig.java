/*
 * Holds the interstitial and reward video ad settings as they are read from JSON by Gson, with
 * Lombok @Data generating the accessors. Each ad type has general settings, which are the negative
 * feedback thresholds, and per-style settings keyed by style number. Each style holds its click
 * areas, close icon timing and last-frame overlay.
 */
package com.xb.topnews.ad.ssp.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class SspRIConfig {
    private ActionConfig interstitial;// 插屏
    private ActionConfig rewardVideo;// 激励视频

    //插屏和激励视频广告的通用配置
    @Data
    public static class ActionConfig {
        private GeneralConfig general;
        private StylesConfig styles;
    }

    @Data
    public static class GeneralConfig{
        /**
         * If this key is absent, the field stays null; an absent int threshold inside it stays 0.
         */
        private NegFeedBack negFeedback;
    }

    //负反馈逻辑配置
    @Data
    public static class NegFeedBack{
        //关闭负反馈窗口按钮总次数阈值
        private int closeTimesThreshold;
        //负反馈逻辑总曝光次数阈值
        private int totalShowTimes;
    }

    @Data
    public static class StylesConfig{
        /**
         * The JSON keys "11" and "12" map to these fields, since Java field names cannot start
         * with a digit.
         */
        @SerializedName("11")
        private StylesItem styles11;
        @SerializedName("12")
        private StylesItem styles12;
    }

    @Data
    public static class StylesItem{
        // 可点击区域
        private ClickAreas[] clickAreas;
        // 关闭按钮显示时机
        private int closeIconShowTime;
        //以覆盖形式展示的尾帧广告
        private LastOverlayAd lastOverlayAd;

        // 点击区域
        public enum ClickAreas{
            //v2广告率中实验点击热区
            @SerializedName("v2_non_ad_area")
            V2NONADAREA("v2_non_ad_area"),
            //v2广告率中实验点击热区
            @SerializedName("v2_ad_area")
            V2ADAREA("v2_ad_area");

            /**
             * This repeats the serialized name, so keep both equal when adding a constant.
             */
            public final String paramValue;

            ClickAreas(String paramValue) {
                this.paramValue = paramValue;
            }

        }
    }

    // 尾帧广告配置
    @Data
    public static class LastOverlayAd{
        private boolean playAreaClickable;
        // 尾帧广告位置
        private ShowPosition position;
        public enum ShowPosition{
            /**
             * Gson matches only "bottom" or "middle"; any other string leaves position null.
             */
            @SerializedName("bottom")
            BOTTOM("bottom"),
            @SerializedName("middle")
            MIDDLE("middle");

            public final String paramValue;

            ShowPosition(String paramValue) {
                this.paramValue = paramValue;
            }

        }
    }
}
