/*
 * An event payload that holds an error message and the URL involved; getKey reports it under
 * ad_vast_download_error.
 */
package com.xb.topnews.analytics.event;

import app.storage.JsonEntity;

public class AnalyticsAdVastDownloadError extends JsonEntity {
    private String msg;
    private String url;

    public AnalyticsAdVastDownloadError(String msg, String url) {
        this.msg = msg;
        this.url = url;
    }

    @Override
    public String getKey() {
        return "ad_vast_download_error";
    }
}
