/*
 * Forwards only the events whose name is in the registrar's trackedEvents, sending the sink a type
 * 2 bundle with a single "events" key. The name is first passed through zzhf.zza, and the raw name
 * is kept when that returns null. The origin, timestamp and params are not forwarded.
 */
package app.analytics2;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.measurement.internal.zzhf;

import java.util.HashSet;

public final class TrackedEventListener implements AppMeasurementSdk.OnEventListener {
    public final TrackedEventRegistrar registrar;

    public TrackedEventListener(TrackedEventRegistrar trackedEventRegistrar) {
        this.registrar = trackedEventRegistrar;
    }

    @Override // com.google.android.gms.measurement.api.AppMeasurementSdk.OnEventListener
    public final void onEvent(String str, String str2, Bundle bundle, long j) {
        TrackedEventRegistrar trackedEventRegistrar = this.registrar;
        if (trackedEventRegistrar.trackedEvents.contains(str2)) {
            Bundle bundle2 = new Bundle();
            HashSet hashSet = EventFilter.BLOCKED_EVENTS;
            String zza = zzhf.zza(str2);
            if (zza == null) {
                zza = str2;
            }
            bundle2.putString("events", zza);
            trackedEventRegistrar.sink.dispatchEvent(2, bundle2);
        }
    }
}
