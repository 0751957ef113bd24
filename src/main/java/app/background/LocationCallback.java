/*
 * Relays one location request's outcome to LocationTrackerService. Each event that ends the
 * request first unregisters the service's listener, then reports a new location, a missing fix or
 * an unavailable provider; enabling a provider does nothing.
 */
package app.background;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.xb.topnews.service.LocationTrackerService;


public final class LocationCallback implements LocationListener {
    public final LocationTrackerService service;

    public LocationCallback(LocationTrackerService service) {
        this.service = service;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Removing the listener first makes the request single-shot, so later fixes are not
        // delivered.
        service.locationManager.removeUpdates(service.locationListener);
        if (location != null) {
            service.onLocationUpdated(location);
        } else {
            service.onLocationMissing();
        }
    }

    @Override
    public final void onProviderDisabled(String s) {
        service.locationManager.removeUpdates(service.locationListener);
        service.onProviderUnavailable();
    }

    @Override
    public final void onProviderEnabled(String s) {
    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {
        // Only OUT_OF_SERVICE stops updates; the other status values are ignored.
        switch (i) {
            case LocationProvider.OUT_OF_SERVICE:
                service.locationManager.removeUpdates(service.locationListener);
                service.onProviderUnavailable();
            default:
                break;
        }
    }
}
