/*
 * Opens WebViewActivity through createIntent against a fake backend and reads its state through
 * Robolectric's WebView shadow: the last loaded URL, the JavaScript interface named "xblocal" and
 * the WebViewClient. Bridge answers come back as javascript: URLs loaded into the view, which is
 * how the tests read them. open builds the activity and fails at once if it finished itself during
 * setup.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebViewClient;
import app.webview.JsBridge;
import app.webview.TopNewsWebView;
import backend.BackendServer;
import backend.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app browser, links clicked in its page and the page's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String LINK = "https://example.com/event/page.html";
    private BackendServer backend;

    @Before
    public void register() throws Exception {
        backend = Wait.registered();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The boolean goes to createIntent as its last argument; the isFinishing check catches a
     * screen that closed itself during setup.
     */
    private WebViewActivity open(String link, boolean trusted) {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), link, "Event", trusted)).setup().get();
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** The browser loads the link it was opened with. */
    @Test
    public void opensItsExtraLink() {
        WebViewActivity activity = open(LINK, false);
        // the page is loaded (with the user id added for pages the config lets have it)
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith(LINK));
    }

    /** A page's jsbridge call reaches the bridge method (openLoginCode) and its callback gets the answer. */
    @Test
    public void pageScriptCallReachesBridgeMethodAndAnswersCallback() {
        WebViewActivity activity = open(LINK, false);
        TopNewsWebView webView = activity.webView;
        // The bridge is looked up under "xblocal", the name the page's scripts call, and cast to
        // JsBridge.
        JsBridge js = (JsBridge) shadowOf(webView).getJavascriptInterface("xblocal");

        // The request JSON names the method, its params and the callback, and the answer is loaded
        // as javascript:onCode(...).
        js.jsbridge("{\"method\":\"openLoginCode\",\"params\":{},\"callback\":\"onCode\"}");
        // The answer is loaded via the main looper, so idling lets it reach the WebView before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the bridge method answers (not "method not found"): "not login", or a login code for a signed-in user
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onCode({\"code\":-1,\"msg\":\"not login\"")
                || answer.startsWith("javascript:onCode({\"code\":0,\"msg\":\"success\",\"data\":{\"login_code\":"));

        js.jsbridge("{\"method\":\"noSuchCall\",\"callback\":\"onCode\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // An unknown method gets code 10 with "method not found." and no data, sent to the same
        // callback.
        assertEquals("javascript:onCode({\"code\":10,\"msg\":\"method not found.\"})", shadowOf(webView).getLastLoadedUrl());
    }

    /** Back on a business page whose back-page chain has ended closes the browser. */
    @Test
    public void backOnBusinessPageWithoutBackPageCloses() {
        // This createIntent overload takes a BusinessPageLinkSources; a new one holds no back
        // page, so back has nowhere to go.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), new com.xb.topnews.webview.BusinessPageLinkSources(), LINK, "Event", false))
                .setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A trusted page's xblocal://webview/close link closes the in-app browser. */
    @Test
    public void trustedPageCloseLinkClosesBrowser() {
        WebViewActivity activity = open("https://example.com/event/trusted.html", true);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "xblocal://webview/close"));
        // The close is carried out via the main looper, so idling runs it before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
