// Stand-in for Google Analytics for Firebase (measurement): AppMeasurementSdk. Keeps user properties and
// hands each logged event to the registered OnEventListeners.
package com.google.android.gms.measurement.api;

import android.content.Context;
import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppMeasurementSdk {
    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestampInMillis);
    }

    private static AppMeasurementSdk instance;
    private final CopyOnWriteArrayList<OnEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    private AppMeasurementSdk() {}

    public static synchronized AppMeasurementSdk getInstance(Context context) {
        if (instance == null) instance = new AppMeasurementSdk();
        return instance;
    }

    public void registerOnMeasurementEventListener(OnEventListener listener) { listeners.addIfAbsent(listener); }
    public void unregisterOnMeasurementEventListener(OnEventListener listener) { listeners.remove(listener); }

    public void logEvent(String origin, String name, Bundle params) {
        long now = System.currentTimeMillis();
        for (OnEventListener l : listeners) l.onEvent(origin, name, params == null ? new Bundle() : params, now);
    }

    public synchronized void setUserProperty(String name, String value) { userProperties.put(name, value); }
    public synchronized Map<String, String> getUserProperties() { return new HashMap<>(userProperties); }
}
