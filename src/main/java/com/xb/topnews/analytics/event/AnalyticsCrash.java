/*
 * A crash event under the key crash. Every field is public and left unset by this class, so the
 * caller fills in the device, app version, network and stack trace details.
 */
package com.xb.topnews.analytics.event;

import app.storage.JsonEntity;

public class AnalyticsCrash extends JsonEntity {
    public String manufacturer;
    public String model;
    public int osVersionCode;
    public String osVersionName;
    public String process;
    public int network;
    public String country;
    public String language;
    public boolean root;
    public int versionCode;
    public String versionName;
    public String stackTrace;

    @Override
    public String getKey() {
        return "crash";
    }
}
