/*
 * Drives the rate popup end to end through the page's JavaScript bridge. Each test opens
 * WebViewActivity on a rate page and sends a pjApp call to the "xblocal" interface. It then runs
 * the main looper so the popup appears, and empties the started-activity queue so that only starts
 * caused by the button click are inspected. The first test clicks the confirm button and checks
 * for a store review intent. The second clicks the cancel button and checks that the feedback page
 * opens. Both tests then read the JSON that the page's callback was loaded with.
 */
package com.xb.topnews.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;
import app.webview.TopNewsWebView;
import app.common.AppLaunchManager;
import app.webview.JsBridge;
import backend.BackendServer;
import backend.Wait;
import backend.Views;
import com.calvedor.views.WebViewActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page's pjApp call shows the rate popup; rating launches the store's in-app review, and the chosen button is answered to the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class HpjPopupTest {
    /**
     * Started before every test and stopped after it, so each test gets its own backend and no
     * server is left running.
     */
    private BackendServer backend;

    @Before
    public void register() throws Exception {
        backend = BackendServer.start();
        // Registration has to finish before any screen opens, because the bridge call and the
        // popup rely on it; Wait.until blocks on the registration flag instead of sleeping for a
        // fixed time.
        AppLaunchManager.getInstance().register(); // as the splash screen does
        Wait.until(AppLaunchManager::isRegistrationComplete);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void pjAppShowsThePopupAndAnswersTheChoice() throws Exception {
        // the device has the Play Store, whose review service answers the review request
        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        // Only the package name is set, which is enough for the package manager to report the Play
        // Store as installed; the review intent checked below is addressed to this same package.
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "https://example.com/rate.html", "Rate", true)).setup().get();
        TopNewsWebView webView = Views.find(activity.getWindow().getDecorView(), TopNewsWebView.class);
        // The shadow returns the object the WebView registered under "xblocal", so the test can
        // call jsbridge directly, in the same way page script would.
        JsBridge js = (JsBridge) shadowOf(webView).getJavascriptInterface("xblocal");

        // Empty params with callback "onRate": whatever the popup's outcome is, it must be
        // answered by loading javascript:onRate(...) into this WebView.
        js.jsbridge("{\"method\":\"pjApp\",\"params\":{},\"callback\":\"onRate\"}");
        // Half a second of main-looper time lets the posted work run and the popup show before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no rate popup shown", popup);

        // Each call takes one intent off the queue, so the loop stops at null;
        // getNextStartedActivity below will then only see what the click started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens started before the choice
        }
        popup.getContentView().findViewById(com.thtopnews.app.R.id.button_sure).performClick();
        // Wait.value retries the lookup rather than reading the queue once, so a review start that
        // is posted later still counts.
        android.content.Intent review = Wait.value(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull("no review flow", review);
        assertEquals("com.android.vending", review.getPackage());
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), review.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String answer = shadowOf(webView).getLastLoadedUrl();
        // Only the prefix is compared, so fields after code 0 in the JSON can change without
        // breaking the test; the actual URL is the failure message.
        assertTrue(answer, answer.startsWith("javascript:onRate({\"code\":0"));
    }

    /** The popup's second button is the feedback option: the feedback page that the config of the start names opens, and the page is answered. */
    @Test
    public void feedbackButtonOpensTheFeedbackPage() throws Exception {
        // Clearing the cached feedback_url before launch means the check below can only pass once
        // the splash has fetched the config again.
        app.media.Dispatcher.putStringPreference("feedback_url", "");
        try {
            com.calvedor.views.SplashActivityTest.launch();
            // The popup reads the feedback link from the remote config, so the test waits until
            // that config has a non-empty feedback_url.
            assertTrue("no config", Wait.until(() -> !android.text.TextUtils.isEmpty(config.RemoteConfig.getString("feedback_url", null))));
            WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                    RuntimeEnvironment.getApplication(), "https://example.com/rate.html", "Rate", true)).setup().get();
            TopNewsWebView webView = Views.find(activity.getWindow().getDecorView(), TopNewsWebView.class);
            JsBridge js = (JsBridge) shadowOf(webView).getJavascriptInterface("xblocal");
            js.jsbridge("{\"method\":\"pjApp\",\"params\":{},\"callback\":\"onRate\"}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // the screens started before the choice
            }

            // The second button, button_cancel, acts as the feedback option in this popup.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(com.thtopnews.app.R.id.button_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Starts that are not WebViewActivity are skipped; if the queue runs out, next is null
            // and the assertion below reports that no feedback page opened.
            while (next != null && !WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull("no feedback page opened", next);
            assertEquals("https://1.portal.example/feedback/feedback.html", next.getStringExtra(WebViewActivity.EXTRA_LINK)); // the stand-in's seed
            String answer = shadowOf(webView).getLastLoadedUrl();
            // The cancel choice is also answered with code 0 on the same onRate callback.
            assertTrue(answer, answer.startsWith("javascript:onRate({\"code\":0"));
        } finally {
            // Clearing it in finally as well means a failed assertion cannot pass the fetched URL
            // on to later tests.
            app.media.Dispatcher.putStringPreference("feedback_url", ""); // the preference store outlives a test's application
        }
    }
}
