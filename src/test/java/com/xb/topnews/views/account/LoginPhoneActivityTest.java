/*
 * Tests phone-and-code login on LoginPhoneActivity against a backend obtained from
 * Wait.registered. sendCode enters the number for PHONE, asks for a code, and waits until the
 * backend has stored one and the screen reports isSending. The tests then type the right code or a
 * wrong one, or reach the same step through TelegramLoginGuideActivity. Success is checked on both
 * sides: the screen finishes with RESULT_OK, AppSettings holds a login token and a user id, and
 * the backend's user with that id has PHONE.
 */
package com.xb.topnews.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import backend.BackendServer;
import backend.Wait;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.config.AppSettings;
import app.image.GsonHolder;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.net.bean.RemoteConfig;
import org.robolectric.shadows.ShadowAlertDialog;

/** Phone + OTP login: the code the backend sent logs the phone's user in and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {
    /**
     * PHONE is "+" followed by the prefix 84 and the number 912345678 typed in sendCode. The
     * backend keys store.otps by this form.
     */
    private static final String PHONE = "+84912345678";
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Wait.registered();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private LoginPhoneActivity sendCode() throws InterruptedException {
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class,
                LoginPhoneActivity.createIntent(RuntimeEnvironment.getApplication(), "Login", "personal", null)).setup().get();
        ((EditText) activity.findViewById(R.id.edt_phone_prefix)).setText("84");
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("912345678");
        activity.findViewById(R.id.btn_getverifycode).performClick();
        // On timeout Wait.value returns null, which this assertion reports as no code sent.
        assertNotNull("no code sent to " + PHONE, Wait.value(() -> backend.store.otps.get(PHONE)));
        // The test also waits for the screen's isSending flag, so a code is confirmed only after
        // the screen has handled the send answer.
        assertTrue(Wait.until(() -> activity.isSending));
        return activity;
    }

    @Test
    public void sentCodeLogsInAndClosesTheScreen() throws Exception {
        LoginPhoneActivity activity = sendCode();
        ((EditText) activity.findViewById(R.id.edt_verifycode)).setText(backend.store.otps.get(PHONE));
        activity.findViewById(R.id.btn_sure).performClick();

        assertTrue(Wait.until(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(AppSettings.getLoginToken().isEmpty());
        // AppSettings keeps the user id as a string, and it is the backend's long key for the user
        // record.
        JsonObject user = backend.store.users.get(Long.parseLong(AppSettings.getUserId()));
        assertEquals(PHONE, user.get("mobile_phone").getAsString());
    }

    @Test
    public void wrongCodeKeepsTheScreenAndTheCode() throws Exception {
        LoginPhoneActivity activity = sendCode();
        String code = backend.store.otps.get(PHONE);
        ((EditText) activity.findViewById(R.id.edt_verifycode)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_sure).performClick();

        // The progress dialog closing marks the point where the verify answer has been handled.
        assertTrue(Wait.until(() -> !activity.isProgressDialogShowing()));
        assertFalse(activity.isFinishing());
        // The stored code is unchanged after the wrong try, so the right code can still be used.
        assertEquals(code, backend.store.otps.get(PHONE));
    }

    /** The Telegram guide (opened when the code can't go by SMS) sends the code through the bot and hands the phone back to log in. */
    @Test
    public void telegramGuideSendsTheCodeAndLogsIn() throws Exception {
        // The app's remote config is replaced with one holding a single Telegram guide. The
        // finally block puts the previous config back even if an assertion fails, so later tests
        // see the usual config.
        AppConfigManager configs = AppConfigManager.getInstance(RuntimeEnvironment.getApplication());
        RemoteConfig before = configs.config;
        configs.config = GsonHolder.gson.fromJson(
                "{\"login\": {\"telegram_guides\": [{\"title\": \"Open the bot\", \"content\": \"Tap Start\"}]}}", RemoteConfig.class);
        try {
            LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class,
                    LoginPhoneActivity.createIntent(RuntimeEnvironment.getApplication(), "Login", "personal", null)).setup().get();
            // as the send-code answer 1004 (no SMS: use the Telegram bot) opens the guide
            login.startActivityForResult(TelegramLoginGuideActivity.createIntent(login, "84", "912345678",
                    VerifyPhoneFragment.VerifyType.LOGIN.paramValue, RemoteConfig.LoginMethodsConfig.LoginMethod.TELEGRAM_BOT.paramValue),
                    LoginPhoneActivity.REQUEST_CODE_TELEGRAM);
            // The guide's intent is kept so the guide can be built from it and its result returned
            // against it.
            Intent guideIntent = shadowOf(login).getNextStartedActivityForResult().intent;
            TelegramLoginGuideActivity guide = Robolectric.buildActivity(TelegramLoginGuideActivity.class, guideIntent).setup().get();

            // The guide's button asks the backend to send the code, which ends up in the same otps
            // map under PHONE.
            guide.findViewById(R.id.telegram_btn).performClick();
            assertNotNull("no code sent to " + PHONE, Wait.value(() -> backend.store.otps.get(PHONE)));
            // Wait.value polls until the lambda returns non-null. A dialog counts only if it is
            // showing and contains colse_img, which identifies the sent-code dialog.
            AlertDialog sent = Wait.value(() -> {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.colse_img) != null ? d : null;
            });
            assertNotNull("the sent-code dialog did not show", sent);
            sent.findViewById(R.id.telegram_btn).performClick(); // "enter the code"
            // The guide is already finishing right after the click, without a wait.
            assertTrue(guide.isFinishing());
            // The guide's result code and intent are handed to the login screen, which then waits
            // for the code as it does after an SMS.
            shadowOf(login).receiveResult(guideIntent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());

            ((EditText) login.findViewById(R.id.edt_verifycode)).setText(backend.store.otps.get(PHONE));
            login.findViewById(R.id.btn_sure).performClick();
            assertTrue(Wait.until(login::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertEquals(PHONE, backend.store.users.get(Long.parseLong(AppSettings.getUserId())).get("mobile_phone").getAsString());
        } finally {
            configs.config = before;
        }
    }
}
