/*
 * Runs BackgroundService actions as started services and reports the service each one starts. With
 * coarse-location permission and the network provider on, ACTION_REPORT_LBS_INFO starts
 * LocationTrackerService with ACTION_START_TRACK. That tracker is then run, given one simulated
 * fix, and checked to store the fix in the static sLastLocation and stop itself. Without the
 * permission, nothing is started.
 */
package com.xb.topnews.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The "report LBS info" background action starts a one-shot location lookup that keeps the fix. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    /**
     * Running both before and after each test clears the static last location, so a fix from one
     * test cannot pass another.
     */
    @Before
    @After
    public void forgetLocation() {
        LocationTrackerService.sLastLocation = null;
    }

    /**
     * Creates BackgroundService with the given action, delivers one start command, lets the main
     * looper run, and returns the next started service or null if none was started.
     */
    private static Intent runAction(String action) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(BackgroundService.class, new Intent(app, BackgroundService.class).setAction(action))
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void lbsActionTracksOneLocationFix() {
        Application app = RuntimeEnvironment.getApplication();
        // Coarse permission is enough for the tracker's network-provider lookup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled here; the service then asks for its updates, and
        // simulateLocation below only reaches listeners registered on this provider.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        Intent track = runAction(BackgroundService.ACTION_REPORT_LBS_INFO);
        assertNotNull(track);
        assertEquals(LocationTrackerService.class.getName(), track.getComponent().getClassName());
        assertEquals(LocationTrackerService.ACTION_START_TRACK, track.getAction());

        // The tracker is built with the exact intent that was started, so it sees
        // ACTION_START_TRACK.
        ServiceController<LocationTrackerService> tracker = Robolectric.buildService(LocationTrackerService.class, track);
        tracker.create().startCommand(0, 1);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(13.75);
        fix.setLongitude(100.5);
        // The fix is stamped with the current time so that it counts as fresh.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // sLastLocation is static, so the stored fix can be read without a service instance.
        assertNotNull(LocationTrackerService.sLastLocation);
        assertEquals(13.75, LocationTrackerService.sLastLocation.getLatitude(), 1e-9);
        assertTrue(shadowOf(tracker.get()).isStoppedBySelf()); // one fix, then the lookup ends
    }

    /** Without a location permission the action starts no lookup. */
    @Test
    public void lbsActionWithoutPermissionDoesNothing() {
        // No permission is granted in this test, so the action starts no service and runAction
        // returns null.
        assertNull(runAction(BackgroundService.ACTION_REPORT_LBS_INFO));
    }
}
