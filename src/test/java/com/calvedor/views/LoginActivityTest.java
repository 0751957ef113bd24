/*
 * Tests the login chooser and holds helpers other tests share. register brings a fresh backend to
 * a registered, signed-out state, and the sign-in helpers drive the login screens to completion
 * and return the new user id from AppSettings. Each step polls through Wait.until, so backend
 * replies land before the next step runs. Sign-out runs both before registering and after each
 * test, because the stored session outlives a test.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import backend.BackendServer;
import backend.Wait;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.xb.topnews.views.account.LoginFacebookActivity;
import com.xb.topnews.views.account.LoginPhoneActivity;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.common.AppLaunchManager;
import app.config.AppSettings;

/** The login chooser's Facebook sign-in reaches /v1/accounts/login and stores the user. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // Registration talks to the backend, so the server must be started first.
        register(backend);
    }

    /** Registered with this backend as the splash screen does, with nobody signed in. */
    public static void register(BackendServer backend) throws InterruptedException {
        // Clears any session left by an earlier test first, so registration starts as a guest.
        signOut();
        AppLaunchManager.getInstance().register();
        // Completion alone is not enough: the user id stored in AppSettings must also be in this
        // backend's users, otherwise a stale id from an earlier backend would pass.
        assertTrue("not registered", waitFor(() -> AppLaunchManager.isRegistrationComplete()
                && backend.store.users.containsKey(Long.parseLong(AppSettings.getUserId()))));
    }

    /** Nobody signed in, as a logout leaves it (the preference store outlives a test). */
    public static void signOut() {
        deeplink.UserSession.setLoginToken(null);
        deeplink.UserSession.setLoginUser(null);
    }

    /** Signs in through the Facebook button of the login screen the app starts; returns the user id. */
    public static long signInWithFacebook() throws InterruptedException {
        // The intent the app builds for the personal login source; it resolves to
        // LoginFacebookActivity, as the test below checks.
        Intent intent = LoginActivity.createIntent(RuntimeEnvironment.getApplication(), "Login",
                LoginActivity.LoginSource.PERSONAL.paramValue);
        LoginFacebookActivity activity = Robolectric.buildActivity(LoginFacebookActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_facebook).performClick();
        // The screen finishes itself once sign-in is done, so isFinishing marks success.
        assertTrue("not signed in", waitFor(activity::isFinishing));
        return Long.parseLong(AppSettings.getUserId());
    }

    @After
    public void stopBackend() {
        signOut();
        backend.stop();
    }

    /**
     * Shared polling wrapper that other tests call, so they all wait the same way.
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return Wait.until(done);
    }

    /** Signs in on the phone login screen with the code the backend sent; returns the user id. */
    public static long signInWithPhone(BackendServer backend, String prefix, String phone) throws InterruptedException {
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class,
                LoginPhoneActivity.createIntent(RuntimeEnvironment.getApplication(), "Login", "personal", null)).setup().get();
        ((EditText) activity.findViewById(R.id.edt_phone_prefix)).setText(prefix);
        ((EditText) activity.findViewById(R.id.edt_phone)).setText(phone);
        activity.findViewById(R.id.btn_getverifycode).performClick();
        // The backend keys sent codes by the full number: prefix 66 with phone 812345678 gives
        // +66812345678.
        String full = "+" + prefix + phone;
        // Waits for both the stored code and the screen's sending state, so the code typed next is
        // the one just sent.
        assertTrue("no code sent", waitFor(() -> backend.store.otps.get(full) != null && activity.isSending));
        ((EditText) activity.findViewById(R.id.edt_verifycode)).setText(backend.store.otps.get(full));
        activity.findViewById(R.id.btn_sure).performClick();
        assertTrue("not signed in", waitFor(activity::isFinishing));
        return Long.parseLong(AppSettings.getUserId());
    }

    @Test
    public void facebookSignInLogsTheUserIn() throws Exception {
        Intent intent = LoginActivity.createIntent(RuntimeEnvironment.getApplication(), "Login",
                LoginActivity.LoginSource.PERSONAL.paramValue);
        // createIntent resolves to LoginFacebookActivity, not to LoginActivity itself.
        assertEquals(LoginFacebookActivity.class.getName(), intent.getComponent().getClassName());
        LoginFacebookActivity activity = Robolectric.buildActivity(LoginFacebookActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_email).getVisibility());
        // Token from before the click; the checks below demand a non-empty token that differs from
        // it.
        String before = AppSettings.getLoginToken();

        activity.findViewById(R.id.btn_facebook).performClick();

        assertTrue("not finished", waitFor(activity::isFinishing));
        // On success the screen reports RESULT_OK to whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(AppSettings.getLoginToken().isEmpty());
        assertFalse(AppSettings.getLoginToken().equals(before));
        JsonObject user = backend.store.users.get(Long.parseLong(AppSettings.getUserId()));
        // The stored user's facebook field is "1", so the account came through that button.
        assertEquals("1", user.get("facebook").getAsString());
    }
}
