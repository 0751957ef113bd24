package com.xb.topnews.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import backend.BackendServer;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import java.time.Duration;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.common.AppLaunchManager;
import app.config.AppSettings;

/** Job 34 (phone + OTP login): the code the backend sent logs the phone's user in and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {
    private static final String PHONE = "+84912345678";
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        AppLaunchManager.getInstance().register(); // as the splash screen does
        assertTrue("not registered", waitFor(AppLaunchManager::isRegistrationComplete));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return value.get();
    }

    private LoginPhoneActivity sendCode() throws InterruptedException {
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class,
                LoginPhoneActivity.createIntent(RuntimeEnvironment.getApplication(), "Login", "personal", null)).setup().get();
        ((EditText) activity.findViewById(R.id.edt_phone_prefix)).setText("84");
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("912345678");
        activity.findViewById(R.id.btn_getverifycode).performClick();
        assertNotNull("no code sent to " + PHONE, waitFor(() -> backend.store.otps.get(PHONE)));
        assertTrue(waitFor(() -> activity.isSending));
        return activity;
    }

    @Test
    public void sentCodeLogsInAndClosesTheScreen() throws Exception {
        LoginPhoneActivity activity = sendCode();
        ((EditText) activity.findViewById(R.id.edt_verifycode)).setText(backend.store.otps.get(PHONE));
        activity.findViewById(R.id.btn_sure).performClick();

        assertTrue(waitFor(activity::isFinishing));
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

        assertTrue(waitFor(() -> !activity.isProgressDialogShowing()));
        assertFalse(activity.isFinishing());
        assertEquals(code, backend.store.otps.get(PHONE));
    }
}
