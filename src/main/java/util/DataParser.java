package util;

import com.google.gson.JsonElement;

import api.ActivityResultCallback;
import app.image.GsonHolder;

/**
 * Parses an API answer into the data class, reading the object at the key path (e.g. "data"), as
 * GsonHolder does.
 */
public final class DataParser implements ActivityResultCallback {
    private final GsonHolder parser;

    public DataParser(Class<?> dataClass, String... keyPath) {
        this.parser = new GsonHolder(dataClass, keyPath);
    }

    @Override
    public Object parseResult(JsonElement response) {
        // GsonHolder does all the parsing; this class only adapts it to the callback interface.
        return parser.parseResult(response);
    }
}
