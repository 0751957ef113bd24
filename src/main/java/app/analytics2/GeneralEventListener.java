/*
 * Forwards measurement events to the registrar's sink as type 3. Events whose origin is null or
 * "crash", or whose name is in EventFilter.BLOCKED_EVENTS, are dropped. Each remaining event goes
 * out as a bundle that holds its name, its timestamp and its original params nested under
 * "params".
 */
package app.analytics2;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;

public final class GeneralEventListener implements AppMeasurementSdk.OnEventListener {
    public final GeneralEventRegistrar registrar;

    public GeneralEventListener(GeneralEventRegistrar generalEventRegistrar) {
        this.registrar = generalEventRegistrar;
    }

    @Override // com.google.android.gms.measurement.api.AppMeasurementSdk.OnEventListener
    public final void onEvent(String str, String str2, Bundle bundle, long j) {
        if (str != null && !str.equals("crash")) {
            HashSet hashSet = EventFilter.BLOCKED_EVENTS;
            if (hashSet.contains(str2)) {
                return;
            }
            Bundle bundle2 = new Bundle();
            bundle2.putString("name", str2);
            bundle2.putLong("timestampInMillis", j);
            bundle2.putBundle("params", bundle);
            this.registrar.sink.dispatchEvent(3, bundle2);
        }
    }
}
