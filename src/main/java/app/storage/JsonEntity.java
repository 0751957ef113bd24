/*
 * Serializes a subclass with a shared Gson into an object with a single member, named by getKey().
 * Its fields are written in lower_case_with_underscores, so userName becomes "user_name".
 */
package app.storage;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public abstract class JsonEntity {
    private static Gson gson=new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    public abstract String getKey();
    public String toJson(){
        JsonObject object=new JsonObject();
        object.add(getKey(), gson.toJsonTree(this));
        return object.toString();
    }
}
