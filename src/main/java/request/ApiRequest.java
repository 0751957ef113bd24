package request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One API request: the address and the parameters that make its JSON body.
 */
public class ApiRequest {
    public final String url;
    /**
     * A key set twice keeps its last value; the body's property order follows HashMap iteration,
     * not insertion order.
     */
    public final HashMap<String, Object> params = new HashMap<>();

    public ApiRequest(String url) {
        this.url = url;
    }

    /** Argument order is value first, then key. */
    public ApiRequest addParam(Object value, String key) {
        // A null value is stored here but, matching no type in toJson, is left out of the body.
        params.put(key, value);
        return this;
    }

    /**
     * The body: strings, characters, booleans, numbers and JSON elements are written; other value
     * types are left out.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // Each type goes to the matching JsonObject.addProperty overload; a JsonElement is nested
        // as it is.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                json.addProperty(entry.getKey(), (String) value);
            } else if (value instanceof Character) {
                json.addProperty(entry.getKey(), (Character) value);
            } else if (value instanceof Boolean) {
                json.addProperty(entry.getKey(), (Boolean) value);
            } else if (value instanceof Number) {
                // Number covers Integer, Long, Double and the other boxed numbers, which Gson
                // writes as given.
                json.addProperty(entry.getKey(), (Number) value);
            } else if (value instanceof JsonElement) {
                json.add(entry.getKey(), (JsonElement) value);
            }
        }
        return json;
    }

    /**
     * Gives the same body as toJson, built anew on each call.
     */
    public JsonObject buildParams() {
        return toJson();
    }

    /**
     * The failed outcome of a continuation, as {@code Continuation.resumeWith} takes it (Kotlin's
     * Result.Failure holding the exception).
     */
    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
