package app.js;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Argument checks of the ad-session (measurement) code, and readers of the parameters a page's
 * JS bridge call carries (a JSON object).
 */
public final class JsParamUtils {

    private JsParamUtils() {
    }

    /** Throws IllegalArgumentException with the message when the value is null. */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /** The string under key, or defaultValue when params is null or has no such primitive. */
    public static String getStringParam(String key, String defaultValue, JsonObject params) {
        if (params == null) {
            return defaultValue;
        }
        JsonElement element = params.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        return element.getAsString();
    }

    /** The boolean under key; false when params is null or has no such primitive. */
    public static boolean getBooleanParam(JsonObject params, String key) {
        if (params == null) {
            return false;
        }
        JsonElement element = params.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return false;
        }
        return element.getAsBoolean();
    }

    /** The strings of the array under key; null when params is null or has no such array. */
    public static String[] getStringArrayParam(JsonObject params, String key) {
        if (params == null) {
            return null;
        }
        JsonElement element = params.get(key);
        if (element == null || !element.isJsonArray()) {
            return null;
        }
        JsonArray array = element.getAsJsonArray();
        String[] values = new String[array.size()];
        for (int i = 0; i < values.length; i++) {
            JsonElement item = array.get(i);
            values[i] = item == null || item.isJsonNull() ? null : item.getAsString();
        }
        return values;
    }

    /** Skips count bytes of the stream, or up to its end; returns how many were skipped. */
    public static long skipFully(java.io.InputStream in, long count) throws java.io.IOException {
        long left = count;
        while (left > 0) {
            long skipped = in.skip(left);
            if (skipped <= 0) {
                if (in.read() == -1) {
                    break;
                }
                skipped = 1;
            }
            left -= skipped;
        }
        return left > 0 ? count - left : Math.max(count, 0);
    }
}
