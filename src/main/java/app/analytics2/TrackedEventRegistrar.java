/*
 * Registers a TrackedEventListener with the measurement SDK and keeps the set of event names that
 * listener forwards.
 */
package app.analytics2;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;

import app.dispatch.TypedCallback;

public final class TrackedEventRegistrar {
    public final TypedCallback sink;
    public final HashSet trackedEvents;

    public TrackedEventRegistrar(AppMeasurementSdk appMeasurementSdk, TypedCallback typedCallback) {
        this.sink = typedCallback;
        appMeasurementSdk.registerOnMeasurementEventListener(new TrackedEventListener(this));
        // The set starts empty, so nothing is forwarded until names are added to it.
        this.trackedEvents = new HashSet();
    }
}
