package app.http;

import android.location.LocationManager;

import java.util.LinkedList;

/**
 * Where the offer SDK reads the device location from: the location manager and the providers to
 * ask, in order.
 */
public final class LocationSource {
    public LocationManager locationManager;
    public LinkedList<String> providers = new LinkedList<>();
}
