package parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import api.ActivityResultCallback;

/**
 * A response parser that hands on the raw JSON found along {@link #keys} (for example the "data"
 * object of the answer) instead of mapping it onto a class. When {@link #required} is false a
 * missing or null element gives null; when true it fails with JsonParseException.
 */
public final class WrappedType implements ActivityResultCallback {
    public final int kind;
    public final boolean required;
    /**
     * Null keys hands on the whole response.
     */
    public String[] keys;

    public WrappedType(int kind, boolean required) {
        this.kind = kind;
        this.required = required;
    }

    @Override
    public Object parseResult(JsonElement response) {
        JsonElement target = response;
        if (keys != null) {
            for (String key : keys) {
                // A key path that runs into a non-object ends with null instead of throwing.
                if (target == null || !target.isJsonObject()) {
                    target = null;
                    break;
                }
                // A missing key gives null, which ends the walk at the next step.
                target = target.getAsJsonObject().get(key);
            }
        }
        // A JSON null counts as missing.
        if (target == null || target.isJsonNull()) {
            if (required) {
                // The message holds the whole response.
                throw new JsonParseException("no data in response: " + response);
            }
            return null;
        }
        return target;
    }
}
