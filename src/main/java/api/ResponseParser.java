package api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.image.GsonHolder;
import com.xb.usermanager.bean.EmptyResult;

/**
 * Parser of an API answer: descends the JSON along the key path and maps what it finds onto the
 * data class, with the API layer's shared Gson.
 */
public class ResponseParser implements ActivityResultCallback {
    public static final Gson GSON = GsonHolder.gson;
    public static final ResponseParser DEFAULT = new ResponseParser(EmptyResult.class);
    /**
     * Companion is the very same instance as DEFAULT, so either name gives one shared parser.
     */
    public static final ResponseParser Companion = DEFAULT;

    public final Class dataClass;
    public final String[] keyPath;

    public ResponseParser(Class dataClass, String... keyPath) {
        this.dataClass = dataClass;
        this.keyPath = keyPath;
    }

    @Override
    public Object parseResult(JsonElement response) {
        // Each answer builds its own GsonHolder from dataClass and keyPath, so the parser keeps no
        // state between answers.
        return new GsonHolder(dataClass, keyPath).parseResult(response);
    }
}
