/*
 * An event under the key ad_vast_play_error with two int codes, what and extra, plus the URL;
 * Lombok adds accessors for all three fields.
 */
package com.xb.topnews.analytics.event;

import lombok.Getter;
import lombok.Setter;

import app.storage.JsonEntity;

@Setter
@Getter
public class AnalyticsAdVastPlayError extends JsonEntity {
    private int what;
    private int extra;
    private String url;

    public AnalyticsAdVastPlayError(int what, int extra, String url) {
        this.what = what;
        this.extra = extra;
        this.url = url;
    }

    @Override
    public String getKey() {
        return "ad_vast_play_error";
    }

}
