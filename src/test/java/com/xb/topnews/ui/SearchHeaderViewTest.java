/*
 * Drives the main screen against a local BackendServer. The test registers as the splash screen
 * does, opens MainTabActivity and waits for the search header to receive gift data. It then taps
 * the gift and checks that the backend recorded a 15-coin treasure reward and that the header
 * moved on to a countdown. startBackend clears FirstPopupManager's singleton fields so no popup
 * from an earlier test is left over. stopBackend destroys the activity before stopping the server.
 * waitUntil is the shared polling helper and runs the paused main looper between checks.
 */
package com.xb.topnews.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.common.AppLaunchManager;
import backend.BackendServer;
import com.calvedor.views.FirstPopupManager;
import com.calvedor.views.MainTabActivity;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The opened main screen's treasure box shows its gift when the timer has run out, the tap claims it, and the timer starts again. */
@RunWith(RobolectricTestRunner.class)
public class SearchHeaderViewTest {
    private BackendServer backend;
    private ActivityController<MainTabActivity> main;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        AppLaunchManager.getInstance().register(); // as the splash screen does
        assertTrue("not registered", waitUntil(AppLaunchManager::isRegistrationComplete));
        // The singleton outlives a single test, so fields set by another test's screen would
        // otherwise still be present here.
        FirstPopupManager manager = FirstPopupManager.getInstance(); // no popup left by another test
        manager.activityRef = null;
        manager.popupRequest = null;
        manager.popup = null;
        manager.currentTask = null;
    }

    @After
    public void stopBackend() {
        if (main != null) {
            main.pause().stop().destroy(); // the screen makes no more requests after the test
        }
        backend.stop();
    }

    private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 100 ms of real time for background threads and then advances the main
        // looper clock by 200 ms, so delayed posts also run. 300 rounds give the stated limit of
        // about 30 s.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) { // up to ~30 s: in some test orders the first load is held ~10 s
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // The helper returns the final check rather than throwing, so a timeout shows up as false
        // and callers must assert on it.
        return condition.getAsBoolean();
    }

    private int treasureCoins() {
        int coins = 0;
        // Reading under the store's lock keeps the loop from running while another holder of that
        // lock changes the rewards list.
        synchronized (backend.store) {
            for (JsonObject r : backend.store.rewards) {
                // Only rewards whose task is "treasure" are summed. One claim of 15 gives 15, and
                // a second claim would show as 30.
                if ("treasure".equals(r.get("task").getAsString())) {
                    coins += r.get("coins").getAsInt();
                }
            }
        }
        return coins;
    }

    @Test
    public void tapShowsThenClaimsTheGift() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = main.get();
        SearchHeaderView header = activity.findViewById(R.id.search_header_view);
        assertNotNull(header);

        // the main screen coming to the front asks for the box's state
        assertTrue("no gift", waitUntil(() -> header.giftData != null));
        assertEquals("+15", header.giftTextView.getText().toString()); // never claimed: ready at once
        assertEquals(0, treasureCoins());

        header.giftContainer.performClick(); // claims the gift
        assertTrue("not claimed", waitUntil(() -> treasureCoins() > 0));
        // Exactly 15, not 30, means the tap was counted as a single claim.
        assertEquals(15, treasureCoins());
        // the box asks again and counts down the next interval
        assertTrue("no countdown", waitUntil(() -> header.giftData == null
                && header.giftTextView.getText().length() > 0));
        // Text other than "+15" means the label now shows the next interval instead of the gift.
        assertNotEquals("+15", header.giftTextView.getText().toString());
    }
}
