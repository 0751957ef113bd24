package http;

import com.google.gson.JsonElement;

import api.ActivityResultCallback;
import app.image.GsonHolder;

/**
 * Parser of an API answer whose result is a JSON array: the element at the key path (for example
 * "data") is read with Gson as the given array type (such as {@code XbPlacementItem[].class}).
 * The key path is taken as an array, so Kotlin callers can pass their vararg keys as they are.
 */
public final class ArrayParser implements ActivityResultCallback {
    public final GsonHolder parser;

    public ArrayParser(Class arrayClass, String[] keyPath) {
        this.parser = new GsonHolder(arrayClass, keyPath == null ? new String[0] : keyPath);
    }

    @Override
    public Object parseResult(JsonElement response) {
        return parser.parseResult(response);
    }
}
