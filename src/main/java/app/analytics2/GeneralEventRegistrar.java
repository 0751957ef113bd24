/*
 * Keeps the sink and registers a GeneralEventListener with the measurement SDK, so that events
 * reach the sink as type 3.
 */
package app.analytics2;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import app.dispatch.TypedCallback;

public final class GeneralEventRegistrar {
    public final TypedCallback sink;

    public GeneralEventRegistrar(AppMeasurementSdk appMeasurementSdk, TypedCallback typedCallback) {
        this.sink = typedCallback;
        appMeasurementSdk.registerOnMeasurementEventListener(new GeneralEventListener(this));
    }
}
