package com.calvedor.app;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Adds query parameters to a URL.
 */
public final class UrlHelper {
    private UrlHelper() {
    }

    public static String appendParams(String url, Map<String, ?> params) {
        // Returns the URL unchanged (null stays null) when there is nothing to add.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Null keys and values are skipped. The builder encodes the rest, and existing or
            // repeated names are added again rather than replaced.
            if (e.getKey() != null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return builder.build().toString();
    }
}
