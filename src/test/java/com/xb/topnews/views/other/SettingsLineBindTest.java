/*
 * Under a Thai locale, signs a user in by phone, opens settings and taps the LINE bind row. It
 * then finds the LINE sign-in activity among the started intents, runs it and hands its result
 * back to settings by hand. Finally it waits until the backend's user record holds a LINE entry.
 * Sign-up and sign-out use the login test's helpers against a fresh local backend for each test.
 */
package com.xb.topnews.views.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import backend.BackendServer;
import com.calvedor.views.LoginActivityTest;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;
import com.thtopnews.app.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** LINE, offered in Thailand: a LINE sign-in from settings binds LINE through /v1/accounts/bind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "th-rTH")
public class SettingsLineBindTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // The device must be registered with the fresh backend before a phone sign-in can run.
        LoginActivityTest.register(backend);
    }

    @After
    public void stopBackend() {
        // Signing out restores the signed-out state that later tests start from.
        LoginActivityTest.signOut();
        backend.stop();
    }

    @Test
    public void lineSignInBindsLine() throws Exception {
        // The returned uid is the key the backend's user map is checked under at the end.
        long uid = LoginActivityTest.signInWithPhone(backend, "66", "812340036");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        View bindLine = activity.findViewById(R.id.bind_line);
        // The bind row is shown only in this configuration, which is why the test pins the th-rTH
        // locale.
        assertEquals(View.VISIBLE, bindLine.getVisibility());

        bindLine.performClick();
        ShadowActivity.IntentForResult line = null;
        // The whole queue is drained and the last LINE intent kept, so other screens started by
        // the click are skipped.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (LineAuthenticationActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                line = next;
            }
        }
        assertNotNull("no LINE sign-in", line);
        ActivityController<LineAuthenticationActivity> signIn = Robolectric.buildActivity(LineAuthenticationActivity.class, line.intent).setup();
        // The LINE sign-in activity finishes during setup, so its result code and data are already
        // set when they are read below.
        assertTrue(signIn.get().isFinishing());
        // The result is delivered by hand, as Robolectric does not pass it back itself; settings
        // then calls the bind endpoint.
        shadowOf(activity).receiveResult(line.intent, shadowOf(signIn.get()).getResultCode(), shadowOf(signIn.get()).getResultIntent());

        // The bind request completes on another thread, so the user record is polled until it
        // gains a "line" field.
        assertTrue("LINE not bound", LoginActivityTest.waitFor(() -> backend.store.users.get(uid).has("line")));
        // A bind keeps the settings screen open rather than closing it.
        assertFalse(activity.isFinishing());
    }
}
