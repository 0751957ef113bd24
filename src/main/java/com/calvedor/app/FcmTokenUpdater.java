/*
 * Reads the push token that AppLaunchManager holds and, if it is not empty, posts it as the
 * "fcm_token" parameter to "/v1/fcm_token" on the "push" host. No callback is passed, so nothing
 * here reads the reply.
 */
package com.calvedor.app;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import app.common.AppLaunchManager;
import app.image.GsonHolder;
import app.image4.DispatchTask;
import http.HttpClient;

/**
 * Sends the device's push token (the one registration used) to the push host once the device is
 * registered, so pushes reach this install.
 */
public final class FcmTokenUpdater {
    private FcmTokenUpdater() {
    }

    public static void updateFcmToken() {
        String token = AppLaunchManager.getInstance().fcmToken;
        // A null or empty token ends the call without any request.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        DispatchTask task = new DispatchTask(com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "push", "/v1/fcm_token"));
        task.putParam(token, "fcm_token");
        HttpClient.post((String) task.first, task.toJsonObject().toString(),
                new GsonHolder(JsonElement.class, new String[]{"data"}), null);
    }
}
