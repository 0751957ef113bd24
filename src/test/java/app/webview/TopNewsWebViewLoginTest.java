package app.webview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebViewClient;
import backend.BackendServer;
import com.calvedor.views.LoginActivityTest;
import com.calvedor.views.WebViewActivity;
import com.thtopnews.app.R;
import com.xb.topnews.views.account.LoginFacebookActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A trusted page's xblocal://app/login opens the login screen and its result reaches the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class TopNewsWebViewLoginTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        LoginActivityTest.register(backend);
    }

    @After
    public void stopBackend() {
        LoginActivityTest.signOut();
        backend.stop();
    }

    private static WebViewActivity open() {
        return Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "https://example.com/event/trusted.html", "Event", true)).setup().get();
    }

    /**
     * Depth-first search of the view tree for the first TopNewsWebView; returns null when there is
     * none.
     */
    private static TopNewsWebView webViewOf(android.view.View view) {
        if (view instanceof TopNewsWebView) {
            return (TopNewsWebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TopNewsWebView found = webViewOf(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The started screen of the given class (the app's first screen also starts the splash ad). */
    private static ShadowActivity.IntentForResult started(Activity activity, Class<?> screen) {
        // Drains started-for-result intents until one targets the given class. Intents passed over
        // are consumed, and null means none matched.
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (screen.getName().equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void loginLinkOpensLoginAndAnswersThePage() throws Exception {
        WebViewActivity activity = open();
        TopNewsWebView webView = webViewOf(activity.getWindow().getDecorView());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, "xblocal://app/login?source=webview&callback_func=onLogin"));
        ShadowActivity.IntentForResult login = started(activity, LoginFacebookActivity.class);
        assertNotNull("no login screen", login);
        // The login screen is built from the very intent the web activity started, as the system
        // would build it.
        LoginFacebookActivity screen = Robolectric.buildActivity(LoginFacebookActivity.class, login.intent).setup().get();
        screen.findViewById(R.id.btn_facebook).performClick();
        // Sign-in is asynchronous; the screen finishing is taken as its end, and waitFor returns
        // whether that happened in time.
        assertTrue("not signed in", LoginActivityTest.waitFor(screen::isFinishing));

        // Only the result code is handed back, with no data, as onActivityResult would receive it.
        shadowOf(activity).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Only the callback's name and its final argument 1 are checked; the arguments between
        // them are not.
        assertTrue(js, js.startsWith("onLogin(") && js.endsWith(",1)"));
    }
}
