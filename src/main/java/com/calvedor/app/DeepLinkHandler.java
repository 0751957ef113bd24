/*
 * Receives the AppsFlyer deep-link lookup result and stores its value, Base64-decoded into text,
 * under one string preference through Dispatcher. Any status other than FOUND overwrites that
 * preference with an empty string.
 */
package com.calvedor.app;

import android.text.TextUtils;
import android.util.Base64;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import app.media.Dispatcher;

public final class DeepLinkHandler implements DeepLinkListener {
    @Override
    public final void onDeepLinking(DeepLinkResult deepLinkResult) {
        String deepLinkVal = "";
        if (deepLinkResult.getStatus() == DeepLinkResult.Status.FOUND) {
            byte[] deepLinkByteArray = Base64.decode(deepLinkResult.getDeepLink().getDeepLinkValue(), Base64.DEFAULT);
            deepLinkVal = new String(deepLinkByteArray);
            // An empty decoded value leaves whatever the preference already held.
            if (!TextUtils.isEmpty(deepLinkVal)) {
                Dispatcher.putStringPreference("key.appsflyer.deeplink", deepLinkVal);
            }
        } else {
            Dispatcher.putStringPreference("key.appsflyer.deeplink", "");
        }
    }
}
