/*
 * Drives a page's script bridge to open an ad link, then checks that the float ad screen is
 * started with that link. It also checks that the screen's countdown stays hidden until the page
 * reports that it finished loading. The intent recorded for the first activity is fed into a
 * second Robolectric activity, so the two screens are linked only through that intent.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.webview.JsBridge;
import backend.BackendServer;
import backend.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page's openWebview opens the float ad page, which loads the ad link and counts 40 seconds once it shows. */
@RunWith(RobolectricTestRunner.class)
public class FloatAdWebViewActivityTest {
    private static final String AD = "https://ads.example.com/float/landing.html";
    /**
     * Started and registered by Wait.registered() before each test, and stopped after it, so no
     * server outlives a test.
     */
    private BackendServer backend;

    @Before
    public void register() throws Exception {
        backend = Wait.registered();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void openWebviewShowsTheAdPageWithCountdown() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "https://example.com/event/float.html", "Event", false)).setup().get();
        // Fetches the object the page exposed to its scripts under the name xblocal, so the test
        // can call it the way page JavaScript would.
        JsBridge js = (JsBridge) shadowOf(page.webView).getJavascriptInterface("xblocal");

        js.openWebview(AD);
        // The ad screen is only recorded as started, not run; the test builds it from this intent
        // below.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull("no ad page started", started);
        assertEquals(FloatAdWebViewActivity.class.getName(), started.getComponent().getClassName());

        FloatAdWebViewActivity ad = Robolectric.buildActivity(FloatAdWebViewActivity.class, started).setup().get();
        // startsWith rather than equals, so the check still holds if the loaded URL carries extra
        // text after the ad link.
        assertTrue(shadowOf(ad.webView).getLastLoadedUrl().startsWith(AD));
        assertEquals(View.GONE, ad.vTimer.getVisibility());

        // the ad page finished loading
        shadowOf(ad.webView).getWebViewClient().onPageFinished(ad.webView, AD);
        // Runs any work that onPageFinished queued on the main looper before the timer is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ad.vTimer.getVisibility());
        // idle() runs queued tasks without advancing the clock, so the first value, 40, is still
        // shown.
        assertEquals("40", ad.vTimer.getText().toString());
    }
}
