package request;

import com.google.gson.JsonObject;

/**
 * An API request built up parameter by parameter: {@link #getParams()} gives its JSON body.
 */
public class UrlBuilder extends ApiRequest {

    public UrlBuilder(String url) {
        super(url);
    }

    /**
     * Builds a new JsonObject from params on each call.
     */
    public JsonObject getParams() {
        return toJson();
    }
}
