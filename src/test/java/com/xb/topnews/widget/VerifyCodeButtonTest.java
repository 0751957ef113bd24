/*
 * Drives VerifyCodeButton with real sleeps and main-looper idles. A 1500 ms countdown must disable
 * the button and show a Resend label, then re-enable it with Get code and tell the timeout
 * listener once; a countdown stopped early must re-enable the button without telling the listener.
 */
package com.xb.topnews.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone + OTP login: the send-code button counts down, then can be used again. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeButtonTest {
    @Test
    public void countdownDisablesThenReenablesAndTellsTheListener() throws Exception {
        VerifyCodeButton button = new VerifyCodeButton(RuntimeEnvironment.getApplication());
        AtomicInteger timeouts = new AtomicInteger();
        button.setOnVerifyCodeTimeoutListener(timeouts::incrementAndGet);
        button.setValidateLastTime(1500);
        button.start();
        assertFalse(button.isEnabled());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // After about 300 ms of 1500 the label may show 1 or 2 seconds left, depending on rounding
        // and timing, so both are accepted.
        assertTrue(button.getText().toString().matches("Resend \\([12]\\)"));
        assertFalse(button.isEnabled());

        // 300 + 1700 = 2000 ms in all, well past the 1500 ms countdown.
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Get code", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals(1, timeouts.get());

        button.setValidateLastTime(60_000);
        button.start();
        button.stop(); // stopped early: enabled again, no timeout reported
        // The 1200 ms wait gives any tick left over from the stopped countdown time to run, and
        // none of them may report a timeout.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
        assertEquals(1, timeouts.get());
    }
}
