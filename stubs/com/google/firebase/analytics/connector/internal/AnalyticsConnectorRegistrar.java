// Stand-in for Firebase's analytics-connector component registrar: its component factory (decompiled
// lambda name) hands out the measurement stand-in.
package com.google.firebase.analytics.connector.internal;

public final class AnalyticsConnectorRegistrar {
    private AnalyticsConnectorRegistrar() {}

    public static Object _lambda$getComponents$0(Object container) {
        return com.google.android.gms.measurement.api.AppMeasurementSdk.getInstance(null);
    }
}
