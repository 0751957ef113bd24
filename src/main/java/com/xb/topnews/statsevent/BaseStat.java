/*
 * Common base for most of the stat events here. Each subclass picks its event name and module, and
 * these shared fields are filled in when the object is constructed.
 */
package com.xb.topnews.statsevent;

import com.calvedor.app.ArticleCacheUtil;

import analytics.events.StatEvent;

import app.config.AppSettings;

public abstract class BaseStat extends StatEvent {

    private String uid = AppSettings.getUid();
    private String osVer = ArticleCacheUtil.osVersion;
    private String appVer = "1.2.47";
    /**
     * Taken at construction, in milliseconds since the epoch.
     */
    private long utc = System.currentTimeMillis();
    private String countryCode = AppSettings.getUserCountryCode();
    private String product = AppSettings.getUserProduct();

    @Override
    public abstract  String getEventName();

    @Override
    public abstract  String getModule();
}
