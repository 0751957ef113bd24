/*
 * Opens the Tapjoy offer wall through its host activity, using the intent an offerwall link with
 * id 1 builds. Progress is read from StatsDispatcher.recentAnalytics, the shared list of analytics
 * events that this test empties first. The test waits for a LOADING event and then an ENTER event
 * for type 1, then for the host activity to finish. It also checks that the latest dialog shows
 * the placement.
 */
package com.xb.topnews.offerwall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import app.callback2.BaseOfferWallActivity;
import backend.BackendServer;
import backend.Wait;
import backend.Views;
import com.xb.topnews.analytics.event.AnalyticsOfferwall;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stats.StatsDispatcher;

/** The Tapjoy offer wall (id 1) connects, requests its placement and shows it, then its host screen closes. */
@RunWith(RobolectricTestRunner.class)
public class TapjoyOfferWallActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // recentAnalytics is a static list shared with the app, so clearing it, under the same
        // lock tracked uses, keeps events from earlier tests from satisfying the checks.
        synchronized (StatsDispatcher.recentAnalytics) {
            StatsDispatcher.recentAnalytics.clear();
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Returns true if any recorded AnalyticsOfferwall event has this action and type 1, the id the
     * wall was opened with.
     */
    private static boolean tracked(AnalyticsOfferwall.Action action) {
        synchronized (StatsDispatcher.recentAnalytics) {
            for (Object e : StatsDispatcher.recentAnalytics) {
                if (e instanceof AnalyticsOfferwall && ((AnalyticsOfferwall) e).action == action
                        && ((AnalyticsOfferwall) e).type == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tapjoyWallShowsItsPlacement() throws Exception {
        // as the xblocal://offerwall?id=1 link builds it
        Intent intent = BaseOfferWallActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "offerwall", null);
        TapjoyOfferWallActivity activity = Robolectric.buildActivity(TapjoyOfferWallActivity.class, intent).setup().get();
        // LOADING has to be recorded synchronously during setup, because it is checked once with
        // no wait.
        assertTrue("loading not tracked", tracked(AnalyticsOfferwall.Action.LOADING));

        // ENTER comes after the connect and placement request finish, so it is polled with
        // Wait.until.
        assertTrue("the wall was not entered", Wait.until(() -> tracked(AnalyticsOfferwall.Action.ENTER)));
        assertTrue("host screen still open", Wait.until(activity::isFinishing));
        // The shown placement is taken to be the most recent dialog, and it must contain the text
        // "offerwall".
        Dialog wall = ShadowDialog.getLatestDialog();
        assertNotNull(wall);
        assertTrue("the placement is not on screen", wall.isShowing() && Views.findText(wall.getWindow().getDecorView(), "offerwall") != null);
        assertTrue("loading dialog still up", activity.loadingDialog == null || !activity.loadingDialog.isShowing());
    }
}
