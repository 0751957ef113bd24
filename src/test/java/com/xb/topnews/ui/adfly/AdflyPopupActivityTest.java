/*
 * Follows a showPopupBannerAd call from a web page to its JavaScript callback. The test opens
 * WebViewActivity on a page, calls the JsBridge registered as "xblocal" with the JSON a page
 * script would send, and checks that AdflyPopupActivity was started for a result. It then runs the
 * popup with the captured intent and feeds the popup's result back to the web activity. Because
 * the registered account names no ad partner, the popup finishes at once with a false result, and
 * the page callback receives code -1.
 */
package com.xb.topnews.ui.adfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import app.webview.JsBridge;
import app.webview.TopNewsWebView;
import backend.BackendServer;
import backend.Wait;
import backend.Views;
import com.calvedor.views.WebViewActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A page's showPopupBannerAd opens the popup ad page, and the page's callback gets the popup's result. */
@RunWith(RobolectricTestRunner.class)
public class AdflyPopupActivityTest {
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
    public void popupResultAnswersThePageCallback() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "https://example.com/event/popup.html", "Event", false)).setup().get();
        TopNewsWebView webView = Views.find(activity.getWindow().getDecorView(), TopNewsWebView.class);
        // The bridge object is the one the web view exposes to page scripts under the name
        // "xblocal", so calling it directly follows the same path a page call would take.
        JsBridge js = (JsBridge) shadowOf(webView).getJavascriptInterface("xblocal");

        // method selects the action, params is empty, and callback names the page function that
        // later receives the popup's answer.
        js.jsbridge("{\"method\":\"showPopupBannerAd\",\"params\":{},\"callback\":\"onPopup\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The popup must be started for a result, because its answer comes back to this activity
        // as an activity result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no popup page started", started);
        assertEquals(AdflyPopupActivity.class.getName(), started.intent.getComponent().getClassName());

        // the account's settings name no ad partner: the popup page closes and says why
        AdflyPopupActivity popup = Robolectric.buildActivity(AdflyPopupActivity.class, started.intent).setup().get();
        assertTrue(popup.isFinishing());
        Intent result = shadowOf(popup).getResultIntent();
        // The default is true, so this assertion fails both when the extra is false-less (missing)
        // and when it is true.
        assertFalse(result.getBooleanExtra(AdflyPopupActivity.EXTRA_RESULT, true));

        // The result is returned with RESULT_OK. The failure travels inside EXTRA_RESULT, not in
        // the result code.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        // The callback is run by loading a javascript: URL, so the last loaded URL shows the exact
        // JSON handed to onPopup.
        assertEquals("javascript:onPopup({\"code\":-1,\"msg\":\"no adfly config\"})", shadowOf(webView).getLastLoadedUrl());
    }
}
