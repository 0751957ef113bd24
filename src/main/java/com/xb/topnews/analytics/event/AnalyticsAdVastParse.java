/*
 * An event under the key ad_vast_parse that carries an int result and a long duration; Lombok
 * generates getters and setters for both fields.
 */
package com.xb.topnews.analytics.event;

import lombok.Getter;
import lombok.Setter;

import app.storage.JsonEntity;

@Getter
@Setter
public class AnalyticsAdVastParse extends JsonEntity {
    private int result;
    private long duration;

    public AnalyticsAdVastParse(int result, long duration) {
        this.result = result;
        this.duration = duration;
    }

    @Override
    public String getKey() {
        return "ad_vast_parse";
    }
}
