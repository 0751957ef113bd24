/*
 * Drives the phone-binding screen against a local backend. Each test signs a user in, fills the
 * phone and code boxes, taps the buttons, and then checks both the screen's result and the user
 * record in the backend store. Codes are read from the store's otps map, which is keyed by the
 * full number with its plus and prefix, so no SMS is involved. Network answers arrive on other
 * threads, so most checks poll with LoginActivityTest.waitFor. The tests cover a plain bind, a
 * refused code, a two-step change of number, the guide fallback for answer 1004, and moving a
 * number from another account.
 */
package com.xb.topnews.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import backend.BackendServer;
import com.calvedor.views.LoginActivityTest;
import com.thtopnews.app.R;
import com.xb.topnews.views.other.SettingsActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A Facebook account binds a phone with the code the backend sent (/v1/accounts/bind), or moves it from another account. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    /**
     * This must equal "+" plus the prefix and number typed in bindPhone (84 and 912340035),
     * because the otps map and mobile_phone are looked up with it.
     */
    private static final String PHONE = "+84912340035";
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        LoginActivityTest.register(backend);
    }

    @After
    public void stopBackend() {
        // The user is signed out before the backend stops, so the next test starts with nobody
        // signed in.
        LoginActivityTest.signOut();
        backend.stop();
    }

    /** Opens the bind screen, has the code sent to PHONE and confirms with it (or with another code). */
    private BindPhoneActivity bindPhone() throws InterruptedException {
        return bindPhone(true);
    }

    /**
     * With sentCode false, the typed code gets a leading 0, so a sent 123456 becomes 0123456 and
     * can never match. The method returns right after the tap, so callers wait for the outcome
     * themselves.
     */
    private BindPhoneActivity bindPhone(boolean sentCode) throws InterruptedException {
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                BindPhoneActivity.createIntent(RuntimeEnvironment.getApplication(), null, null)).setup().get();
        // The method waits for the form before filling any box, since findViewById returns null
        // until edt_phone is there.
        LoginActivityTest.waitFor(() -> activity.findViewById(R.id.edt_phone) != null);
        ((EditText) activity.findViewById(R.id.edt_phone_prefix)).setText("84");
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("912340035");
        activity.findViewById(R.id.btn_getverifycode).performClick();
        // The code is read from the store only after it appears there, that is, once the send-code
        // request has reached the backend.
        assertTrue("no code sent", LoginActivityTest.waitFor(() -> backend.store.otps.get(PHONE) != null));
        ((EditText) activity.findViewById(R.id.edt_verifycode)).setText((sentCode ? "" : "0") + backend.store.otps.get(PHONE));
        activity.findViewById(R.id.btn_sure).performClick();
        return activity;
    }

    @Test
    public void sentCodeBindsThePhone() throws Exception {
        // The returned id is used below to read this user's record in the store.
        long uid = LoginActivityTest.signInWithFacebook();
        BindPhoneActivity activity = bindPhone();
        assertTrue("not finished", LoginActivityTest.waitFor(activity::isFinishing));
        // RESULT_OK is the result the screen leaves on a successful bind.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(PHONE, backend.store.users.get(uid).get("mobile_phone").getAsString());
    }

    /** A code other than the one sent is refused: the screen shows the backend's message and the phone stays unbound. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        long uid = LoginActivityTest.signInWithFacebook();
        BindPhoneActivity activity = bindPhone(false);
        // The refusal shows up as a toast carrying the backend's message text.
        assertTrue("no message", LoginActivityTest.waitFor(() -> "wrong code".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        // The record must have no mobile_phone key at all, not merely an empty value.
        assertFalse(backend.store.users.get(uid).has("mobile_phone"));
    }

    /** A phone user, from Settings' "bind phone", verifies the old phone with its code, then binds a new one, which Settings then shows. */
    @Test
    public void phoneUserVerifiesTheOldPhoneThenBindsANewOne() throws Exception {
        // A user signed in by phone opens the screen in its verify step, which shows the current
        // number in tv_phone instead of the edit boxes.
        long uid = LoginActivityTest.signInWithPhone(backend, "84", "912340001");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.bind_phone).performClick();
        // The Settings click only records the started intent. The screen is built from that intent
        // so its result can later be handed back to Settings with the same intent.
        Intent bind = shadowOf(settings).getNextStartedActivity();
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        assertTrue(LoginActivityTest.waitFor(() -> activity.findViewById(R.id.tv_phone) != null));
        assertEquals("+84912340001", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());

        activity.findViewById(R.id.btn_getverifycode).performClick();
        assertTrue("no code sent to the old phone", LoginActivityTest.waitFor(() -> backend.store.otps.get("+84912340001") != null));
        ((EditText) activity.findViewById(R.id.edt_verifycode)).setText(backend.store.otps.get("+84912340001"));
        activity.findViewById(R.id.btn_sure).performClick();
        // The appearance of edt_phone marks the switch from the verify step to the bind step.
        assertTrue("the bind step did not show", LoginActivityTest.waitFor(() -> activity.findViewById(R.id.edt_phone) != null));

        ((EditText) activity.findViewById(R.id.edt_phone_prefix)).setText("84");
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("912340002");
        activity.findViewById(R.id.btn_getverifycode).performClick();
        assertTrue("no code sent to the new phone", LoginActivityTest.waitFor(() -> backend.store.otps.get("+84912340002") != null));
        ((EditText) activity.findViewById(R.id.edt_verifycode)).setText(backend.store.otps.get("+84912340002"));
        activity.findViewById(R.id.btn_sure).performClick();

        assertTrue("not finished", LoginActivityTest.waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("+84912340002", backend.store.users.get(uid).get("mobile_phone").getAsString());
        // back in Settings, the phone row shows the new number
        shadowOf(settings).receiveResult(bind, shadowOf(activity).getResultCode(), null);
        assertEquals("+84912340002", ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
    }

    /** When the old phone's code can't go by SMS (answer 1004), the Telegram guide opens with that phone in its phone box, not its prefix box. */
    @Test
    public void telegramGuideGetsTheOldPhoneAsThePhone() throws Exception {
        LoginActivityTest.signInWithPhone(backend, "84", "912340001");
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                BindPhoneActivity.createIntent(RuntimeEnvironment.getApplication(), null, null)).setup().get();
        assertTrue(LoginActivityTest.waitFor(() -> activity.findViewById(R.id.tv_phone) != null));
        // The verify step's fragment is taken from fragment_container so the send-code callback
        // can be built by hand for it.
        VerifyPhoneFragment fragment = (VerifyPhoneFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // the send-code answer 1004 (no SMS: use the Telegram bot), which the backend stand-in never gives
        new SendCodeCallback(fragment, "+84912340001").onFailure(1004, null);
        // The guide is started for a result, so it is read with getNextStartedActivityForResult
        // rather than getNextStartedActivity.
        Intent guide = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("+84912340001", guide.getStringExtra(TelegramLoginGuideActivity.EXTRA_PHONE));
        // The whole number, prefix included, goes into EXTRA_PHONE, and the prefix extra stays
        // null.
        assertNull(guide.getStringExtra(TelegramLoginGuideActivity.EXTRA_PHONEPREFIX));
    }

    /** A phone of another account is refused with an offer to move it here; taking the offer moves it. */
    @Test
    public void phoneOfAnotherAccountMovesToThisOne() throws Exception {
        // User 1003 already holds PHONE before this user signs in, so the bind meets a number
        // taken by another account.
        backend.store.updateUser(1003, "mobile_phone", PHONE);
        long uid = LoginActivityTest.signInWithFacebook();
        bindPhone();

        // The wait ends only when the dialog is showing and contains force_user_btn, not merely
        // when it has been created.
        assertTrue("no offer", LoginActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.force_user_btn) != null));
        assertFalse(backend.store.users.get(uid).has("mobile_phone"));
        ShadowDialog.getLatestDialog().findViewById(R.id.force_user_btn).performClick();

        assertTrue("not moved", LoginActivityTest.waitFor(() -> backend.store.users.get(uid).has("mobile_phone")));
        assertEquals(PHONE, backend.store.users.get(uid).get("mobile_phone").getAsString());
        // Moving the number also clears it from user 1003, so it ends up on one account only.
        assertFalse(backend.store.users.get(1003L).has("mobile_phone"));
    }
}
