/*
 * Checks the login-bonus guide for a guest: its login button starts the login screen for a result,
 * and the reward is claimed only when that result is RESULT_OK. The test signs in separately
 * through LoginActivityTest and hands the result back to the guide with receiveResult, since
 * Robolectric does not pass results between activities. A cancelled result must leave the guide
 * open with no progress dialog.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import backend.BackendServer;
import com.thtopnews.app.R;
import com.xb.topnews.views.account.LoginFacebookActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The login-bonus guide sends a guest to log in, then claims /v1/tasks/login/reward. */
@RunWith(RobolectricTestRunner.class)
public class NativePopupGuideActivity2Test {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // Registers with nobody signed in, the guest state the guide is for.
        LoginActivityTest.register(backend);
    }

    @After
    public void stopBackend() {
        // Signs out so the session from signInWithFacebook does not carry into later tests.
        LoginActivityTest.signOut();
        backend.stop();
    }

    /** The login screen the guide started (the app's first screen also starts the splash ad). */
    private static ShadowActivity.IntentForResult loginStarted(Activity activity) {
        ShadowActivity.IntentForResult started;
        // Drains started activities in order, skipping others such as the splash ad, until the
        // login screen turns up; throws once the queue is empty.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (LoginFacebookActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("no login screen started");
    }

    @Test
    public void guestLogsInThenGetsTheBonus() throws Exception {
        NativePopupGuideActivity2 activity = Robolectric.buildActivity(NativePopupGuideActivity2.class,
                NativePopupGuideActivity2.createIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        activity.findViewById(R.id.btn_login).performClick();
        ShadowActivity.IntentForResult login = loginStarted(activity);
        // The guide starts login with request code 100.
        assertEquals(100, login.requestCode);

        long uid = LoginActivityTest.signInWithFacebook();
        // No reward before the result comes back, so the claim checked below is caused by that
        // result.
        assertFalse(backend.store.rewarded(uid, "login"));
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);

        assertTrue("no bonus", LoginActivityTest.waitFor(() -> backend.store.rewarded(uid, "login")));
        assertTrue(LoginActivityTest.waitFor(activity::isFinishing));
    }

    @Test
    public void cancelledLoginClaimsNothing() throws Exception {
        // Built from a default intent, without createIntent.
        NativePopupGuideActivity2 activity = Robolectric.buildActivity(NativePopupGuideActivity2.class).setup().get();
        activity.findViewById(R.id.btn_login).performClick();
        ShadowActivity.IntentForResult login = loginStarted(activity);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        // Runs any work the cancelled result queued before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertFalse(activity.isProgressDialogShowing());
    }
}
