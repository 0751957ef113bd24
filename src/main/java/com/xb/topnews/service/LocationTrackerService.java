package com.xb.topnews.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import com.xb.topnews.ad.splash.DispatchCountDownTimer;

import app.background.LocationCallback;

/**
 * One-shot location lookup ("action.location_start_track"; "action.location_stop_track" ends
 * it): asks the network (else the GPS) provider for one fix, keeps the last location, and stops
 * after the fix, a failure, or a 30-second timeout (DispatchCountDownTimer kind 2).
 */
public class LocationTrackerService extends Service {
    public static final String ACTION_START_TRACK = "action.location_start_track";
    public static final String ACTION_STOP_TRACK = "action.location_stop_track";
    private static final long TIMEOUT_MS = 30000L;

    /** The last fix this service received (also kept across service restarts). */
    public static volatile Location sLastLocation;

    public LocationManager locationManager;
    public LocationCallback locationListener;
    public String eventId;
    private DispatchCountDownTimer mTimeoutTimer;
    /**
     * True from a successful request until stopTracking; it keeps a second request from starting.
     */
    private boolean mTracking;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_STOP_TRACK.equals(action)) {
            stopTracking();
        } else if (ACTION_START_TRACK.equals(action)) {
            // Read only for a start; a stop keeps the previous id.
            eventId = intent.getStringExtra("extra.event_id");
            startTracking();
        }
        return START_NOT_STICKY;
    }

    private void startTracking() {
        // A start while tracking is ignored, so there is at most one request and one timer.
        if (mTracking || locationManager == null) {
            return;
        }
        // The network provider is preferred; GPS is used only when network is off. With neither
        // enabled, the lookup ends at once.
        String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER
                : locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            onProviderUnavailable();
            return;
        }
        try {
            // Updates are delivered on the main thread.
            locationManager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // A missing permission or unknown provider ends the lookup the same way as having no
            // provider.
            onProviderUnavailable();
            return;
        }
        // Set only after the request went through, so a failed attempt can be started again.
        mTracking = true;
        // One interval equal to the whole timeout: the timer only marks the 30-second limit.
        mTimeoutTimer = new DispatchCountDownTimer(this, TIMEOUT_MS, TIMEOUT_MS, 2);
        mTimeoutTimer.start();
    }

    public void onLocationUpdated(Location location) {
        // Kept before stopping, so the fix outlives this service.
        sLastLocation = location;
        stopTracking();
    }

    public void onLocationMissing() {
        stopTracking();
    }

    public void onProviderUnavailable() {
        stopTracking();
    }

    /**
     * Every ending leads here: the request is removed, the timeout cancelled and the service
     * stopped.
     */
    public void stopTracking() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
        mTracking = false;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // The request still needs removing only if the service is destroyed mid-lookup.
        if (mTracking) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }
}
