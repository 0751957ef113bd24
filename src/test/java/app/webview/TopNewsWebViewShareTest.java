package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;
import app.ads.AdHelper;
import app.common.AppLaunchManager;
import backend.BackendServer;
import backend.Wait;
import backend.Views;
import com.google.gson.JsonParser;
import com.calvedor.views.WebViewActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page's xblocal://share_url link shares the page's link to the chosen app and answers the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class TopNewsWebViewShareTest {
    /**
     * The host is used both to grant the flag in setup and to remove it in teardown, so the two
     * stay in step.
     */
    private static final String SITE = "share.example.org";
    private BackendServer backend;
    private TopNewsWebView webView;
    private WebViewClient client;

    @Before
    public void openPage() throws Exception {
        backend = BackendServer.start();
        AppLaunchManager.getInstance().register(); // as the splash screen does
        // The page opens only after registration has finished, as it does behind the splash
        // screen.
        Wait.until(AppLaunchManager::isRegistrationComplete);
        // the remote config's "domains" let this site's pages use the app's links (flag 2)
        AdHelper.getKeywordStatsInstance().putLongsFromJson(JsonParser.parseString("{\"" + SITE + "\": 2}"));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "https://" + SITE + "/event/share.html", "Event", false)).setup().get();
        webView = Views.find(activity.getWindow().getDecorView(), TopNewsWebView.class);
        client = shadowOf(webView).getWebViewClient();
        // Activities started while the page loaded are dropped, so the chooser at 408 is the first
        // one read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void stopBackend() {
        backend.stop();
        ((java.util.HashMap<?, ?>) AdHelper.getKeywordStatsInstance().first).remove(SITE);
    }

    @Test
    public void shareLinkOpensTheChooserAndAnswersTheCallback() {
        // The query values are URL-encoded and must arrive decoded; true means the client handled
        // the link and the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "xblocal://share_url?title=Festival%20tonight"
                + "&url=https%3A%2F%2Fnews.example.com%2Ffestival.html&dest=other&callback_function=onShared"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, then the decoded url.
        assertEquals("Festival tonight\nhttps://news.example.com/festival.html", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("onShared(0)", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** Sharing to an app that is not installed (WhatsApp) answers the callback with 2. */
    @Test
    public void shareToMissingAppAnswersFailure() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "xblocal://share_url?title=Hi"
                + "&url=https%3A%2F%2Fnews.example.com%2Fa.html&dest=whatsapp&callback_function=onShared"));
        shadowOf(Looper.getMainLooper()).idle();
        // No app takes the "whatsapp" destination here, so the callback gets 2.
        assertEquals("onShared(2)", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** While the Facebook share dialog is open the page hears nothing; once it is shared, the callback gets 1. */
    @Test
    public void facebookShareAnswersOnlyItsOutcome() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "xblocal://share_url?title=Hi"
                + "&url=https%3A%2F%2Fnews.example.com%2Fa.html&dest=facebook&callback_function=onShared"));
        // Nothing is evaluated before the looper runs; the Facebook callback waits for the share's
        // outcome.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idle();
        // Running the queued work completes the share, and only then does the page get 1.
        assertEquals("onShared(1)", shadowOf(webView).getLastEvaluatedJavascript());
    }
}
