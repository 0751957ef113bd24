/*
 * Checks that the bind-Facebook screen attaches a Facebook link to the signed-in user on the local
 * backend and finishes with RESULT_OK. It also checks that with nobody signed in the screen
 * cancels at once and no user record gains the field. Each test gets a fresh backend with a
 * registered client, and the sign-in state is cleared afterwards, so the next test starts signed
 * out.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import backend.BackendServer;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding Facebook to a phone account posts /v1/accounts/bind and closes with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class BindFacebookActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        LoginActivityTest.register(backend);
    }

    @After
    public void stopBackend() {
        LoginActivityTest.signOut();
        backend.stop();
    }

    @Test
    public void bindsFacebookToTheSignedInUser() throws Exception {
        long uid = LoginActivityTest.signInWithPhone(backend, "84", "912340036");
        // The stored record starts without the field, so the later check proves that this screen's
        // request added it.
        assertFalse(backend.store.users.get(uid).has("facebook"));

        BindFacebookActivity activity = Robolectric.buildActivity(BindFacebookActivity.class).setup().get();

        // The bind completes off the main thread, so the test polls until the screen finishes
        // rather than checking right after setup.
        assertTrue("not finished", LoginActivityTest.waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject user = backend.store.users.get(uid);
        assertEquals("1", user.get("facebook").getAsString());
    }

    @Test
    public void withNobodySignedInNothingIsBound() throws Exception {
        BindFacebookActivity activity = Robolectric.buildActivity(BindFacebookActivity.class).setup().get();

        // No wait is needed here, because with no signed-in user the screen has already finished
        // during setup.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        for (JsonObject user : backend.store.users.values()) {
            assertFalse(user.has("facebook"));
        }
    }
}
