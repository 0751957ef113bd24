/*
 * Builds the key/value body of an API request. The constructor seeds the map with device
 * parameters when the user API has an app, then a reviewing flag and, on request, default product
 * and country codes. Callers add more with putParam, and toJsonObject turns the map into JSON. A
 * later put under an existing key replaces the earlier value.
 */
package api.params;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.account.UserApi;

import app.dispatch2.Dispatcher;

import deeplink.UserSession;

public final class AdRequestParams {
    public final String name;
    /** The request's URL (the same as {@link #name}). */
    public final String url;
    public final HashMap params = new HashMap();

    public AdRequestParams(String name, boolean defaultF) {
        Map baseParams;
        String format;
        this.name = name;
        this.url = name;
        if (UserApi.getInstance().app != null) {
            baseParams = Dispatcher.buildDeviceParams();
        } else {
            baseParams = null;
        }
        if (baseParams != null) {
            for (Map.Entry entry : (Set<Map.Entry>) baseParams.entrySet()) {
                putParam(entry.getValue(), (String) entry.getKey());
            }
        }
        boolean isReviewing = UserSession.getAppSettings() != null && UserSession.getAppSettings().isReviewing();
        // This is written after the device parameters, so it replaces any reviewing value they
        // held.
        putParam(Boolean.valueOf(isReviewing), "reviewing");
        if (defaultF) {
            // The default locale's country in lower case: for example, US gives "us", product
            // "ustopnews" and country_code "us".
            format = Locale.getDefault().getCountry().toLowerCase();
            // A product or country code that is missing (before registration) is filled in too.
            if (TextUtils.isEmpty((CharSequence) this.params.get("product"))) {
                putParam(format + "topnews", "product");
            }
            if (TextUtils.isEmpty((CharSequence) this.params.get("country_code"))) {
                putParam(format, "country_code");
            }
        }
    }

    /**
     * A null key or value is stored as given, and toJsonObject later skips a null value because it
     * matches none of the types checked there.
     */
    public final void putParam(Object obj, String key) {
        this.params.put(key, obj);
    }

    /** The same as {@link #putParam}: value first, then key. */
    public final void addParam(Object obj, String key) {
        putParam(obj, key);
    }

    /** The request body: the same as {@link #toJsonObject}. */
    public final JsonObject buildParams() {
        return toJsonObject();
    }

    public static String getBaseUrl() {
        return "https://" + String.format("user%s", new Object[]{UserApi.getInstance().getDomain()});
    }

    public final JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        // Values are matched in this order. Anything else, such as a Map or a list, is left out of
        // the JSON without error.
        for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
            if (entry.getValue() instanceof String) {
                jsonObject.addProperty((String) entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Character) {
                jsonObject.addProperty((String) entry.getKey(), (Character) entry.getValue());
            } else if (entry.getValue() instanceof Boolean) {
                jsonObject.addProperty((String) entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue() instanceof Number) {
                jsonObject.addProperty((String) entry.getKey(), (Number) entry.getValue());
            } else if (entry.getValue() instanceof JsonElement) {
                jsonObject.add((String) entry.getKey(), (JsonElement) entry.getValue());
            }
        }
        return jsonObject;
    }
}
