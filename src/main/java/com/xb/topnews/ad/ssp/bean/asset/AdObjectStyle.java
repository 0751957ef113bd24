/*
 * Maps string style ids to the AdObject subclass that represents each ad style. Several styles
 * share a class: "23" and "27" use FlowImgSOneAdObject, and "29" and "30" use
 * FlowVastVideoAdObject. Both lookups scan values() in declaration order and return the first
 * match. An unknown id gives null.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum AdObjectStyle {

    //feed
    //1
    FLOW_IMG_S_ONE("1", FlowImgSOneAdObject.class),
    //2
    FLOW_IMG_S_THREE("2", FlowImgSThreeAdObject.class),
    //3
    FLOW_IMG_B("3", FlowImgBAdObject.class),
    //4
    FLOW_GIF("4", FlowGifAdObject.class),
    //5
    FLOW_VIDEO("5", FlowVideoAdObject.class),


    //sp开屏
    //19
    SPLASH_IMG("19", SplashImgAdObject.class),
    //20
    SPLASH_GIF("20", SplashGifAdObject.class),
    //21
    SPLASH_VIDEO("21", SplashVideoAdObject.class),


    //recommand卡片
    //23
    RECOMMEND_IMG_S_ONE("23", FlowImgSOneAdObject.class),


    //26
    POPUP_IMG("26", FloatImgAdObject.class),

    //BANNER
    //27
    BANNER_IMG("27", FlowImgSOneAdObject.class),

    //29
    //流内视频广告
    FLOW_VAST_VIDEO("29", FlowVastVideoAdObject.class),

    //30 贴片广告
    INSTREAM_VAST("30", FlowVastVideoAdObject.class),


    //全屏视频
    //8
    REWARDED_VIDEO("8", RewardedVideoAdObject.class),
    //9
    REWARDED_VIDEO1("9", RewardedVideo1AdObject.class),
    //10
    REWARDED_VIDEO2("10", RewardedVideo2AdObject.class),
    //11
    REWARDED_VIDEO3("11", RewardedVideo3AdObject.class),
    //12
    REWARDED_VIDEO4("12", RewardedVideo4AdObject.class),


    //7 插屏
    //7
    INTERSTITIAL("7", InterstitialAdObject.class),


    /**
     * 视频样式广告
     */
    SHORT_VIDEO_AD("61", ShortVideoObject.class);


    /**
     * Compared as a string, so "05" does not match "5". The listed ids are distinct, and a
     * duplicate added later would be shadowed by the earlier entry.
     */
    public final String styleId;
    public final Class<? extends AdObject> adObjectCls;

    AdObjectStyle(String styleId, Class<? extends AdObject> adObjectCls) {
        this.styleId = styleId;
        this.adObjectCls = adObjectCls;
    }


    @Nullable
    public static Class<? extends AdObject> clsOfStyle(@NonNull String styleId) {
        final AdObjectStyle[] styles = AdObjectStyle.values();
        for (AdObjectStyle style : styles) {
            if (style.styleId.equals(styleId)) {
                return style.adObjectCls;
            }
        }
        return null;
    }

    /**
     * Same scan as clsOfStyle, but it returns the enum constant, for example "30" gives
     * INSTREAM_VAST.
     */
    @Nullable
    public static AdObjectStyle fromStyleId(@NonNull String styleId) {
        final AdObjectStyle[] styles = AdObjectStyle.values();
        for (AdObjectStyle style : styles) {
            if (style.styleId.equals(styleId)) {
                return style;
            }
        }
        return null;
    }

    public boolean isEqualsStyleId(@NonNull String styleId) {
        // TextUtils.equals treats two nulls as equal and otherwise compares the string values.
        return TextUtils.equals(this.styleId, styleId);
    }
}
