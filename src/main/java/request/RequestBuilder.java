package request;

import com.google.gson.JsonObject;

import android.text.TextUtils;

/**
 * An API request built up parameter by parameter: {@link #build()} gives its JSON body.
 */
public class RequestBuilder extends UrlBuilder {

    public RequestBuilder(String url) {
        super(url);
    }

    /** Adds the parameter only when the value is non-null (and, for text, non-empty). */
    public RequestBuilder putOptional(Object value, String key) {
        // Empty text counts as absent, so a value already under the key is kept rather than
        // overwritten with an empty one.
        if (value == null || (value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value))) {
            return this;
        }
        // Goes straight to params, so a value already under the key is replaced.
        params.put(key, value);
        return this;
    }

    public JsonObject build() {
        return toJson();
    }
}
