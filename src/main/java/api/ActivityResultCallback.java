package api;

import com.google.gson.JsonElement;

/**
 * Turns the parsed JSON body of a successful API answer into the result object that the request's
 * callback receives.
 */
public interface ActivityResultCallback {
    /**
     * The response is the already parsed body, not raw text.
     */
    Object parseResult(JsonElement response);
}
