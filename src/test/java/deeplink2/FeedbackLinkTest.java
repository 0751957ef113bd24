/*
 * Covers the feedback link in the app's scheme and the form's own web address. The first test runs
 * the splash start against the local backend until the remote config holds a feedback_url. It then
 * opens the scheme link with AdEventHelper.openUrl and looks for a WebViewActivity start among the
 * application's started activities. The second test, with no form configured, expects the scheme
 * link to map to null and the web address to map to WebViewActivity with itself as the link. The
 * feedback_url preference is emptied before and after.
 */
package deeplink2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import app.config.AppSettings;
import app.media.Dispatcher;
import backend.BackendServer;
import backend.Wait;
import com.calvedor.app.AdEventHelper;
import com.calvedor.views.SplashActivityTest;
import com.calvedor.views.WebViewActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feedback links open the web feedback form in the in-app browser, as a trusted page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackLinkTest {
    private static final String FORM = "https://1.portal.example/feedback/feedback.html"; // the stand-in's seed

    @After
    public void forgetForm() {
        // the app's preference store outlives a test's application
        Dispatcher.putStringPreference("feedback_url", "");
    }

    /** The config that the start fetches names the form (the stand-in's feedback_url). */
    @Test
    public void appFeedbackLinkOpensTheConfiguredForm() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            Dispatcher.putStringPreference("feedback_url", "");
            SplashActivityTest.launch();
            // The wait ends once config.RemoteConfig has a non-empty feedback_url, so the config
            // fetch made during the start must have completed.
            assertTrue("no config", Wait.until(() -> !TextUtils.isEmpty(config.RemoteConfig.getString("feedback_url", null))));
        } finally {
            // The backend is stopped before the link is opened, so everything after this works
            // from the config that was already fetched.
            backend.stop();
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(AdEventHelper.openUrl(activity, null, AppSettings.getUserProduct() + "://feedback", false));
        Intent next = null;
        // Started activities are taken in order until one is WebViewActivity; the others are
        // skipped, and next stays null when the queue runs out.
        for (Intent i; next == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            next = WebViewActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        }
        assertNotNull(next);
        // The link extra must equal the address that the backend's config named.
        assertEquals(FORM, next.getStringExtra(WebViewActivity.EXTRA_LINK));
    }

    /** Without a configured form the app link opens nothing; the web form's own address opens in the browser. */
    @Test
    public void unconfiguredAppLinkOpensNothingWebFormLinkOpensItself() {
        Dispatcher.putStringPreference("feedback_url", "");
        assertNull(DeepLinks.createMapIntent(RuntimeEnvironment.getApplication(), AppSettings.getUserProduct() + "://feedback"));

        String web = "https://1.portal.example/feedback/feedback.html";
        Intent form = DeepLinks.createMapIntent(RuntimeEnvironment.getApplication(), web);
        assertNotNull(form);
        assertEquals(WebViewActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(web, form.getStringExtra(WebViewActivity.EXTRA_LINK));
    }
}
