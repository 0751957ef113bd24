/*
 * Turns each Firebase data message into a NoticMsg posted through the shared PushSender, and
 * stores each new registration token as a string preference.
 */
package com.xb.topnews.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.xb.topnews.net.bean.NoticMsg;
import com.xb.topnews.statsevent.PushStat;

import java.util.Map;

import app.image.GsonHolder;
import app.media.Dispatcher;
import app.net.core.PushSender;

/**
 * Firebase Cloud Messaging's service: a received message's data is read into a NoticMsg and posted
 * through the app's push path; a new token is kept where the registration reads it.
 */
public class FcmMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        JsonObject json = new JsonObject();
        // Every data pair becomes one member of the object under the same name.
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            String value = entry.getValue();
            // The nested parts (news, show, actions) come as JSON text.
            json.add(entry.getKey(), value.startsWith("{") || value.startsWith("[") ? parseOrText(value) : new JsonPrimitive(value));
        }
        NoticMsg msg;
        try {
            // Gson maps the members onto NoticMsg; a value that does not fit its field throws, and
            // the message is dropped without posting.
            msg = GsonHolder.gson.fromJson(json, NoticMsg.class);
        } catch (JsonParseException e) {
            return;
        }
        // The source is set before sending, so the push path receives the message marked as a
        // Firebase delivery.
        msg.setSource(PushStat.PushSource.FIREBASE);
        PushSender.getInstance().send(msg);
    }

    private static JsonElement parseOrText(String value) {
        try {
            // Text that only looks like JSON, e.g. "{oops", fails to parse and stays a plain
            // string.
            return JsonParser.parseString(value);
        } catch (JsonParseException e) {
            return new JsonPrimitive(value);
        }
    }

    @Override
    public void onNewToken(String token) {
        // A later token overwrites the earlier one under the same key.
        Dispatcher.putStringPreference("key.fcm.token", token);
    }
}
