// Stand-in for Firebase Analytics: FirebaseAnalytics. Events go to the local measurement stand-in
// (AppMeasurementSdk), whose registered listeners see them; nothing leaves the device.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class FirebaseAnalytics {
    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String VALUE = "value";
        public static final String CONTENT_TYPE = "content_type";
        private Param() {}
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String SHARE = "share";
        public static final String LOGIN = "login";
        private Event() {}
    }

    private static FirebaseAnalytics instance;
    private final AppMeasurementSdk sdk;

    private FirebaseAnalytics(Context context) { sdk = AppMeasurementSdk.getInstance(context); }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics(context);
        return instance;
    }

    public void logEvent(String name, Bundle params) { sdk.logEvent("app", name, params); }

    /** logEvent with the arguments the other way round (the decompiled callers' name). */
    public void Ϳ(Bundle params, String name) { logEvent(name, params); }

    public void setUserId(String id) { sdk.setUserProperty("user_id", id); }
    public void setUserProperty(String name, String value) { sdk.setUserProperty(name, value); }
}
