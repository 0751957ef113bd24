/*
 * Maps a Gson JSON tree onto a configured class, after first walking down an optional chain of
 * object keys. The shared GSON instance matches snake_case JSON keys to camelCase Java fields, so
 * the key user_name fills a field userName. parse walks keyPath from the root, converts whatever
 * element it reaches, and reports every failure inside the conversion as a JsonParseException.
 */
package app.net.callback;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.xb.usermanager.bean.EmptyResult;

public final class JsonResultParser<T> {
    public static final Gson GSON;
    /** The parser that maps a whole answer onto EmptyResult. */
    public static final JsonResultParser DEFAULT;
    /**
     * The class the selected element is converted into; parse returns an instance of it.
     */
    public final Class dataClass;
    /**
     * Keys followed in order from the root. Null or empty means the whole element is converted.
     */
    public final String[] keyPath;

    static {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        GSON = gsonBuilder.create();
        DEFAULT = new JsonResultParser();
    }

    /**
     * Converts the whole element to EmptyResult, with no keys to follow.
     */
    public JsonResultParser() {
        this(EmptyResult.class);
    }

    public JsonResultParser(final Class dataClass, final String... keyPath) {
        this.dataClass = dataClass;
        this.keyPath = keyPath;
    }

    /**
     * With keyPath {"data","user"} and input {"code":0,"data":{"user":{...}}}, the inner user
     * object is converted. If an intermediate value is not an object, getAsJsonObject throws
     * outside the try, so that exception is not rewrapped.
     */
    public final Object parse(final JsonElement jsonElement) {
        final String[] keyPath = this.keyPath;
        JsonElement target;
        // descend through the configured keys before mapping to the data class
        if (keyPath != null && keyPath.length > 0) {
            final int length = keyPath.length;
            target = jsonElement;
            for (int i = 0; i < length; ++i) {
                final String s = keyPath[i];
                // If the key before this one was absent, the walk stops here and names the key it
                // could not reach. An absent last key leaves target null, and conversion then
                // yields null.
                if (target == null) {
                    throw new JsonParseException("json parse error: missing key before " + s);
                }
                target = target.getAsJsonObject().get(s);
            }
        } else {
            target = jsonElement;
        }

        // Every exception in this block, including the null-result one below, is rethrown as a
        // JsonParseException that keeps only the message.
        try {
            final Object fromJson = JsonResultParser.GSON.fromJson(target, dataClass);
            if (fromJson == null) {
                throw new JsonParseException("json parse error: \n" + new GsonBuilder().setPrettyPrinting().create().toJson(jsonElement));
            }
            return fromJson;
        } catch (Exception e) {
            throw new JsonParseException(e.getMessage());
        }
    }
}
