package app.image;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.xb.usermanager.bean.EmptyResult;

import api.ActivityResultCallback;

/**
 * The shared Gson of the API layer (snake_case JSON keys onto camelCase fields), and the parser
 * that an API request hands to HttpClient: it descends the response along {@link #keyPath} and
 * maps what it finds onto {@link #dataClass}.
 */
public final class GsonHolder implements ActivityResultCallback {

    public static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(com.xb.topnews.ad.ssp.bean.AdvertData.class, new com.xb.topnews.ad.ssp.bean.AdvertDataDeserializer())
            .create();

    public static final Gson GSON = gson;

    /** The parser that maps a whole response onto EmptyResult. */
    public static final GsonHolder DEFAULT = new GsonHolder();
    public static final GsonHolder INSTANCE = DEFAULT;
    public static final GsonHolder Companion = DEFAULT;

    public final Class dataClass;
    public final String[] keyPath;

    public GsonHolder() {
        this(EmptyResult.class);
    }

    public GsonHolder(Class dataClass, String... keyPath) {
        this.dataClass = dataClass;
        this.keyPath = keyPath;
    }

    /** Maps the response (a parsed JSON body) onto the data class; fails with JsonParseException. */
    @Override
    public Object parseResult(JsonElement response) {
        JsonElement target = response;
        if (keyPath != null) {
            for (String key : keyPath) {
                target = target.getAsJsonObject().get(key);
            }
        }
        try {
            Object result = gson.fromJson(target, dataClass);
            if (result == null) {
                throw new JsonParseException("json parse error: \n"
                        + new GsonBuilder().setPrettyPrinting().create().toJson(response));
            }
            return result;
        } catch (Exception e) {
            throw new JsonParseException(e.getMessage());
        }
    }
}
