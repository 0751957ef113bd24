package com.xb.topnews.ad.ssp.bean;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import app.annotation.EntityId;

/**
 * Reads an advert by its type: "ssp" is an SspAdvert, "sdk" an AllianceAdvert, any other a plain
 * AdvertData. The ad object is read from the same JSON into the class of its style id (the spare
 * ad's style for an alliance advert), and each EntityId field from the asset of that id.
 */
public class AdvertDataDeserializer implements JsonDeserializer<AdvertData> {

    @Override
    public AdvertData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A non-object (array, primitive or null) reads as a null advert rather than an error.
        if (!json.isJsonObject()) {
            return null;
        }
        JsonElement type = json.getAsJsonObject().get("type");
        String typeName = type != null && type.isJsonPrimitive() ? type.getAsString() : null;
        if ("sdk".equals(typeName)) {
            AllianceAdvert advert = context.deserialize(json, AllianceAdvert.class);
            // The default ad style id wins when it is set; the advert's own style id is the
            // fallback.
            String styleId = TextUtils.isEmpty(advert.getDefaultAdStyleid()) ? advert.getStyleId() : advert.getDefaultAdStyleid();
            advert.adObject = readAdObject(json, styleId, context);
            return advert;
        }
        SspAdvert advert = context.deserialize(json, SspAdvert.class);
        // With no type, or a type other than "ssp" and "sdk", the fields are read as an SspAdvert.
        // They are then wrapped in a plain AdvertData with no ad object.
        if (!"ssp".equals(typeName)) {
            return new AdvertData(advert);
        }
        advert.adObject = readAdObject(json, advert.getStyleId(), context);
        return advert;
    }

    static AdObject readAdObject(JsonElement json, String styleId, JsonDeserializationContext context) {
        // A null style id, or one with no class, gives no ad object.
        Class<? extends AdObject> cls = styleId != null ? AdObjectStyle.clsOfStyle(styleId) : null;
        if (cls == null) {
            return null;
        }
        AdObject adObject = context.deserialize(json, cls);
        if (adObject.getAssets() == null) {
            return adObject;
        }
        // The walk goes from the style class up to AdObject but not into it, so EntityId fields
        // declared in AdObject itself are not filled.
        for (Class<?> c = cls; c != AdObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                EntityId entityId = field.getAnnotation(EntityId.class);
                for (AdAsset asset : adObject.getAssets()) {
                    // When several assets share an id, each match overwrites the field, so the
                    // last one with data wins.
                    if (entityId != null && asset != null && asset.getId() == entityId.id() && asset.getData() != null) {
                        field.setAccessible(true);
                        try {
                            field.set(adObject, context.deserialize(asset.getData(), field.getType()));
                        } catch (IllegalAccessException e) {
                            throw new JsonParseException(e);
                        }
                    }
                }
            }
        }
        return adObject;
    }
}
