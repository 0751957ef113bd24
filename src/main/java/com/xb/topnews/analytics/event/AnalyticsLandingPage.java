/*
 * A landing page load event under the key landing_page. The constructor sets only the source URL,
 * target URL and extra JSON, leaving success, the timings, the counts and the status code for the
 * caller to assign directly.
 */
package com.xb.topnews.analytics.event;

import com.google.gson.JsonObject;

import app.storage.JsonEntity;

public class AnalyticsLandingPage extends JsonEntity {
    public String fromUrl;
    public String url;
    public boolean success;
    public String msg;
    public int network;
    public long loadMs;
    public long impMs;
    public long finishMs;
    public int impTimes;
    public int statusCode;
    public JsonObject ext;

    public AnalyticsLandingPage(String fromUrl, String url, JsonObject jsonObject) {
        this.fromUrl = fromUrl;
        this.url = url;
        this.ext = jsonObject;
    }

    @Override
    public String getKey() {
        return "landing_page";
    }
}
