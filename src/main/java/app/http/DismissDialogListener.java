package app.http;

import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A source of offer-request parameters, by kind: 0 the advertising id, 1 (no argument) the
 * device, 2 the network connection, 3 the last known location, 4 the fixed {@link #params} it was
 * given. Device-based kinds give nothing until the device info is ready.
 */
public final class DismissDialogListener implements MapProvider {
    public final int kind;
    public HashMap params;

    public DismissDialogListener() {
        this(1);
    }

    public DismissDialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public synchronized Map asMap() {
        if (kind == 4) {
            return params != null ? params : new HashMap();
        }
        HashMap map = new HashMap();
        DeviceInfo2 device = DeviceInfo2.instance;
        if (device == null) {
            return map;
        }
        switch (kind) {
            case 0:
                if (device.advertisingId != null) {
                    map.put("google_ad_id", device.advertisingId);
                    map.put("google_ad_id_limited_tracking_enabled", String.valueOf(device.limitAdTracking));
                } else if (device.androidId != null) {
                    map.put("android_id", device.androidId);
                }
                break;
            case 2: {
                NetworkInfo info = device.connectivityManager != null ? device.connectivityManager.getActiveNetworkInfo() : null;
                String type = info == null || !info.isConnected() ? "none"
                        : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "cellular";
                map.put("network_connection_type", type);
                break;
            }
            case 3: {
                LocationManager manager = device.locationManager;
                if (manager != null && device.locationProviders != null) {
                    for (Object provider : device.locationProviders) {
                        Location location;
                        try {
                            location = manager.getLastKnownLocation((String) provider);
                        } catch (SecurityException e) {
                            location = null;
                        }
                        if (location != null) {
                            map.put("lat", Location.convert(location.getLatitude(), Location.FORMAT_DEGREES));
                            map.put("longt", Location.convert(location.getLongitude(), Location.FORMAT_DEGREES));
                            break;
                        }
                    }
                }
                break;
            }
            default:
                map.put("os_version", Build.VERSION.RELEASE);
                map.put("phone_version", Build.MANUFACTURER + "_" + Build.MODEL);
                map.put("language", Locale.getDefault().toString());
                map.put("app_bundle_name", device.packageName);
                map.put("app_version", device.appVersion);
                map.put("carrier_name", device.operatorName);
                map.put("carrier_country", device.countryIso);
                map.put("screen_width", String.valueOf(device.screenWidth));
                map.put("screen_height", String.valueOf(device.screenHeight));
                map.put("screen_density_x", String.valueOf(device.xdpi));
                map.put("screen_density_y", String.valueOf(device.ydpi));
                break;
        }
        return map;
    }
}
