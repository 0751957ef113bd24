/*
 * Feeds AppsFlyer deep-link results to the app and checks the link kept in the
 * key.appsflyer.deeplink preference. Closing NativePopupGuideActivity4 then shows whether it opens
 * that link in WebViewActivity. found() builds a FOUND result whose value is the link
 * Base64-encoded. The preference is the state shared by the handler and the guide: it is set after
 * delivery and empty after the guide opens the link or after a NOT_FOUND result. The second test
 * runs the real start through SplashActivityTest.launch against a fresh backend.
 */
package com.calvedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import app.media.Dispatcher;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import backend.BackendServer;
import backend.Wait;
import com.calvedor.views.MainTabActivity;
import com.calvedor.views.NativePopupGuideActivity4;
import com.calvedor.views.SplashActivityTest;
import com.calvedor.views.WebViewActivity;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A new user gets the newbie guide; a deferred AppsFlyer deep link is stored Base64-decoded and opened once when it closes. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {
    private static final String LINK = "https://news.example.com/campaign/landing.html";

    private static DeepLinkResult found(String link) {
        // NO_WRAP keeps the encoded value on one line with no trailing newline.
        String value = Base64.encodeToString(link.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return new DeepLinkResult(DeepLinkResult.Status.FOUND, new DeepLink(value));
    }

    /** The in-app browser screen started since the last look, or null. */
    private static Intent openedPage() {
        // Drains the application's started intents and returns the first WebViewActivity start.
        // Everything before it is consumed, and an empty queue gives null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && WebViewActivity.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void guideOpensTheDeferredLinkWhenClosed() {
        // delivered to the listener the application's start subscribed with AppsFlyer
        com.appsflyer.AppsFlyerLib.getInstance().deliverDeepLink(found(LINK));
        // Delivery is handled on the main looper; idling stores the link before the preference is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LINK, Dispatcher.getStringPreference("key.appsflyer.deeplink", ""));

        NativePopupGuideActivity4 guide = Robolectric.buildActivity(NativePopupGuideActivity4.class,
                NativePopupGuideActivity4.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Tapping cancle_tv closes the guide, and closing is when the stored link is opened.
        guide.findViewById(com.thtopnews.app.R.id.cancle_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(guide.isFinishing());
        Intent next = openedPage();
        assertNotNull(next);
        assertEquals(LINK, next.getStringExtra(WebViewActivity.EXTRA_LINK));
        // opened once: the stored link is cleared
        assertEquals("", Dispatcher.getStringPreference("key.appsflyer.deeplink", ""));
    }

    /** A new device's register answer names the v4 guide: the main screen the start opens shows it. */
    @Test
    public void newUserGetsTheGuideAfterTheStart() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            // launch returns the intent the splash start leads to; building MainTabActivity from
            // it continues the start.
            Intent next = SplashActivityTest.launch();
            ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, next).setup();
            // Wait.value polls until the lambda gives the first started intent for the guide.
            // Other starts are consumed on the way.
            assertNotNull("no guide", Wait.value(() -> {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return i != null && NativePopupGuideActivity4.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }));
            // The main screen is torn down before the backend stops.
            main.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    /** A result other than FOUND clears an earlier link, so the guide then opens nothing. */
    @Test
    public void notFoundClearsTheStoredLink() {
        // A new DeepLinkHandler for each call: the second instance empties what the first stored,
        // because the link lives in preferences.
        new DeepLinkHandler().onDeepLinking(found(LINK));
        new DeepLinkHandler().onDeepLinking(new DeepLinkResult(DeepLinkResult.Status.NOT_FOUND, null));
        assertEquals("", Dispatcher.getStringPreference("key.appsflyer.deeplink", ""));

        NativePopupGuideActivity4 guide = Robolectric.buildActivity(NativePopupGuideActivity4.class,
                NativePopupGuideActivity4.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // finish() closes the guide without the tap; with an empty preference, no page may be
        // started.
        guide.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(openedPage());
    }
}
