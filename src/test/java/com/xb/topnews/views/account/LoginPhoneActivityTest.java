package com.xb.topnews.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** Job 34 (phone + OTP login): the code the backend sent logs the phone's user in and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {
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
        assertNotNull("no code sent to " + PHONE, Wait.value(() -> backend.store.otps.get(PHONE)));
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
        JsonObject user = backend.store.users.get(Long.parseLong(AppSettings.getUserId()));
        assertEquals(PHONE, user.get("mobile_phone").getAsString());
    }

    @Test
    public void wrongCodeKeepsTheScreenAndTheCode() throws Exception {
        LoginPhoneActivity activity = sendCode();
        String code = backend.store.otps.get(PHONE);
        ((EditText) activity.findViewById(R.id.edt_verifycode)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_sure).performClick();

        assertTrue(Wait.until(() -> !activity.isProgressDialogShowing()));
        assertFalse(activity.isFinishing());
        assertEquals(code, backend.store.otps.get(PHONE));
    }
}
