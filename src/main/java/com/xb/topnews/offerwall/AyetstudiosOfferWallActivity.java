/*
 * Offer wall screen that shows a loading state, reads the device's unique id and starts the ayeT
 * SDK with that id. The result is reported to a MultiCallback built from this activity and code
 * 12.
 */
package com.xb.topnews.offerwall;

import com.ayetstudios.publishersdk.AyetSdk;

import app.config.AppSettings;
import app.callback2.BaseOfferWallActivity;
import app.callback2.MultiCallback;
import app.listener.registry.ListenerHub;

public class AyetstudiosOfferWallActivity extends BaseOfferWallActivity {
    @Override
    public final void setupContent() {
        showLoading();
        ListenerHub.listenerList.findTopNewsListener();
        String userId = AppSettings.getUniqueId();
        AyetSdk.init(getApplicationContext(), userId, new MultiCallback(this, 12));
    }
}
