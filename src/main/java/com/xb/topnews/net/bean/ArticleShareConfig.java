/*
 * Gson model with a JSON object of share links, keyed by destination name, and lines of copy text.
 * Links are looked up by ShareDestination.destName. The two-argument form also checks that the
 * result is a valid URL.
 */
package com.xb.topnews.net.bean;

import android.webkit.URLUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lombok.Getter;
import lombok.ToString;

import app.advert.stat.ShareDestination;

@ToString
@Getter
public class ArticleShareConfig {
    private JsonObject shareLink;
    private String[] copyText;

    public String getShareLink(ShareDestination destination, String defaultValue) {
        String value = getShareLink(destination);
        // URLUtil.isValidUrl returns false for null, so a missing or non-string link also yields
        // defaultValue.
        if (URLUtil.isValidUrl(value)) {
            return value;
        } else {
            return defaultValue;
        }
    }

    public String getShareLink(ShareDestination destination) {
        if (shareLink == null) {
            return null;
        }
        JsonElement element = shareLink.get(destination.destName);
        // A missing key, JSON null, an object or an array all skip this branch and return null;
        // only a primitive is read as a string.
        if (element != null && element.isJsonPrimitive()) {
            try {
                return element.getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
