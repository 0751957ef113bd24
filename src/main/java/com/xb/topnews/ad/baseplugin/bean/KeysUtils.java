/*
 * Shared string constants naming ad sources, placements and config keys; interface fields are
 * implicitly public, static and final.
 */
package com.xb.topnews.ad.baseplugin.bean;

public interface KeysUtils {
    /**
     * 表示使用聚合渠道
     */
    String MEDIATION_SOURCE = "mediation";
    String APP_ID = "app_id";
    String APP_KEY = "app_key";
    /**
     * 聚合渠道，默认广告位
     */
    String MEDIATION_DEFAULT_PLACEMENT = "default";

    /**
     * 原生渠道
     */
    String NATIVE_MEDIATION_SOURCE = "sharp";
}
