/*
 * Turns FrequencyControl into a JSON object whose keys are sources and whose values are item
 * arrays, and back again. Each array is handed to Gson's context, so the items themselves are
 * mapped by normal reflection. Only the outer map is handled by hand. On read, input that is not
 * an object yields null, and a source whose value fails to parse is dropped while the other
 * sources are kept. On write, sources with a null array are left out.
 */
package com.xb.topnews.ad.baseplugin.bean.frequency;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

/**
 * FrequencyControl 类型适配器，不让 gson 自带的反射来做反序列化。
 */
public class FrequencyControlAdapter implements JsonSerializer<FrequencyControl>, JsonDeserializer<FrequencyControl> {

    @Override
    public FrequencyControl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A JSON array or primitive at the top level is not rejected with an exception; null is
        // returned instead.
        if(!json.isJsonObject()){
            return null;
        }

        JsonObject jsonObject = json.getAsJsonObject();
        FrequencyControl frequencyControl = new FrequencyControl();

        for(Map.Entry<String, JsonElement> entry : jsonObject.entrySet()){
            String source = entry.getKey();
            if(source == null){
                continue;
            }

            // The per-entry try block keeps one bad entry from losing the rest, for example
            // {"a":"x","b":[...]} still gives source "b".
            try{
                FrequencyControlItem[] items = context.deserialize(entry.getValue(), FrequencyControlItem[].class);
                // A JSON null value gives a null array, which is not stored, so the source stays
                // absent.
                if(items != null){
                    frequencyControl.addFrequencyControlItems(source, items);
                }
            }catch (JsonParseException e){}
        }

        return frequencyControl;
    }

    @Override
    public JsonElement serialize(FrequencyControl src, Type typeOfSrc, JsonSerializationContext context) {
        if(src == null){
            return null;
        }

        JsonObject jsonObject = new JsonObject();
        Set<String> sources = src.getSources();
        for(String item : sources){
            FrequencyControlItem[] frequencyControlItems = src.getFrequencyControlItems(item);
            // Skipping null arrays means a source mapped to null does not survive a write and
            // read.
            if(frequencyControlItems != null){
                JsonElement items = context.serialize(frequencyControlItems, FrequencyControlItem[].class);
                jsonObject.add(item, items);
            }
        }

        return jsonObject;
    }
}
