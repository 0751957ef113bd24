package app.image;

import com.google.gson.JsonElement;

import api.ActivityResultCallback;

/**
 * The typed response parser CommonUtils hands to HttpClient (e.g. for article search): it maps the
 * answer found along the key path onto the data class, exactly as {@link GsonHolder} does.
 */
public final class DialogShowListener<T> implements ActivityResultCallback {

    public final GsonHolder parser;

    public DialogShowListener(Class<T> dataClass, String... keyPath) {
        this.parser = new GsonHolder(dataClass, keyPath);
    }

    @Override
    public Object parseResult(JsonElement response) {
        return parser.parseResult(response);
    }
}
