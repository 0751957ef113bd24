/*
 * Tests the offer wall tab against a local backend. Before each test they wait for the app's init
 * threads, clear the shared router singleton and the web view pool, and run the splash launch, so
 * every test starts registered with a fetched config and no offer wall session. A test adds the
 * tab to a bare activity and then polls the main looper until the tab's web view has loaded a URL.
 * It then checks that URL's query, the router's session token, the intent a deep link builds, or
 * the JS bridge calls and the events the backend records for them. The router fields are the only
 * state the tests share, so setup clears them before the splash runs again.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import app.ads2.OfferWallRouter;
import backend.BackendServer;
import com.xb.xb_offerwall.WebActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import offerwall.OfferWallView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import views.offwall.OfferWallNotifier;

/** The offerwall tab starts the offer wall session for the registered user and loads the router's page. */
@RunWith(RobolectricTestRunner.class)
public class TabOffwallFragmentTest {
    /**
     * Started fresh before each test and stopped after it; the install test reads the events its
     * store recorded.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // Every live AppInitThread is joined for at most 10 seconds, so the app's startup work is
        // done before the router is cleared and the splash is launched.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof com.calvedor.app.AppInitThread) {
                t.join(10000);
            }
        }
        // the JVM keeps statics between tests: a new process has no offer wall session yet
        OfferWallRouter router = OfferWallRouter.getInstance();
        // Every session field and both listener holders are cleared, so the tab has to build a new
        // session; a token left over from an earlier test would otherwise satisfy the assertions
        // without a session being made.
        router.endpoint = null;
        router.sessionToken = null;
        router.offwallUrl = null;
        router.appId = null;
        router.userId = null;
        router.placement = null;
        router.extra = null;
        router.pendingListener = null;
        router.listeners.clear();
        app.offerwall.web.WebViewPool.INSTANCE.destroy(); // no web view kept from another test
        // as the app starts: the splash registers and fetches the config before the main tabs
        assertNotNull(SplashActivityTest.launch());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Runs at most 100 rounds. Each round checks the condition, sleeps 100 ms of real time for
     * backend threads, then advances the paused main looper by 200 ms so posted callbacks run. The
     * check after the loop decides the result, so a condition met in the last round still counts;
     * a condition never met returns false after about 10 seconds.
     */
    private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return condition.getAsBoolean();
    }

    /**
     * The theme is set before setup, so inflation uses the app's theme. commitNow adds the
     * fragment at once, so its view exists when this method returns. Each call makes a new
     * activity, so two calls give two tabs that share only the router singleton.
     */
    private static TabOffwallFragment showTab() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        // as the main tab screen builds its tabs (an "offwall" tab)
        com.xb.topnews.net.bean.RemoteConfig.HomeTab home = app.image.GsonHolder.gson.fromJson(
                "{\"type\": \"offwall\", \"id\": \"offwall\", \"title\": \"Offers\"}", com.xb.topnews.net.bean.RemoteConfig.HomeTab.class);
        TabOffwallFragment tab = (TabOffwallFragment) BaseTabActivity.TabFragment.newInstance(TabOffwallFragment.class, home);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** The wall the tab shows, or null before the tab has added it. */
    private static OfferWallNotifier wall(TabOffwallFragment tab) {
        // Only the direct children of the offwall_c container are searched; the first
        // OfferWallView found supplies its wall.
        ViewGroup container = tab.getView().findViewById(com.thtopnews.app.R.id.offwall_c);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof OfferWallView) {
                return ((OfferWallView) child).wall;
            }
        }
        return null;
    }

    private static String loadedUrl(TabOffwallFragment tab) {
        OfferWallNotifier wall = wall(tab);
        // Returns null while the wall or its web view is not there yet, so waitUntil can poll this
        // without throwing.
        if (wall == null || wall.webView == null) {
            return null;
        }
        // The shadow returns the last URL passed to loadUrl on the wall's inner web view.
        return shadowOf(wall.webView.webView).getLastLoadedUrl();
    }

    @Test
    public void tabLoadsTheRoutersPageForTheRegisteredUser() throws Exception {
        TabOffwallFragment tab = showTab();
        assertTrue("no page loaded", waitUntil(() -> loadedUrl(tab) != null));

        OfferWallRouter router = OfferWallRouter.getInstance();
        String url = loadedUrl(tab);
        assertTrue(url + " not from " + router.offwallUrl, url.startsWith(router.offwallUrl + "&"));
        Uri page = Uri.parse(url);
        // The host is "offer" in front of the backend's DOMAIN constant, which ties the router's
        // URL to the local backend.
        assertEquals("offer" + BackendServer.DOMAIN, page.getHost());
        assertEquals(app.config.AppSettings.getUserProduct(), page.getQueryParameter("publisher"));
        String userId = app.config.AppSettings.getUserId();
        // A user id of "0" or an empty one means the splash did not register a user. This is
        // checked before the comparison below, so a failure names that cause.
        assertTrue("not registered: " + userId, !"0".equals(userId) && !userId.isEmpty());
        assertEquals(userId, page.getQueryParameter("userId"));
        assertEquals("tab", page.getQueryParameter("showScene"));
        assertEquals("tab", page.getQueryParameter("sourcePage"));
    }

    /** Once the session runs, a tab opened again loads the same page at once, without a new session. */
    @Test
    public void tabOpenedAgainReusesTheSession() throws Exception {
        TabOffwallFragment first = showTab();
        assertTrue(waitUntil(() -> loadedUrl(first) != null));
        // The token is taken after the first load. An unchanged token after the second tab loads
        // shows that no new session was made.
        String token = OfferWallRouter.getInstance().sessionToken;

        TabOffwallFragment again = showTab();
        assertTrue(waitUntil(() -> loadedUrl(again) != null));
        assertEquals(token, OfferWallRouter.getInstance().sessionToken);
        assertEquals(loadedUrl(first), loadedUrl(again));
    }

    /** With the session running, the app's offer wall link opens the web offer wall on the router's page. */
    @Test
    public void offerWallLinkOpensTheWebWallOnTheRoutersPage() throws Exception {
        TabOffwallFragment tab = showTab();
        assertTrue(waitUntil(() -> loadedUrl(tab) != null));

        // The app's deep-link mapper turns the local link into an intent; null means no screen
        // matched the link.
        Intent intent = deeplink2.DeepLinks.createMapIntent(tab.getContext(), "xblocal://offerwall?id=5&placement=banner");
        assertNotNull("no screen for the link", intent);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The URL is read right after setup, with no polling, so the web activity has to issue its
        // load while it is being created.
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertNotNull("no page loaded", url);
        assertTrue(url + " not from " + OfferWallRouter.getInstance().offwallUrl,
                url.startsWith(OfferWallRouter.getInstance().offwallUrl + "&"));
        // The link's placement "banner" must reach the page's query, next to the registered user
        // id.
        assertEquals("banner", Uri.parse(url).getQueryParameter("placement"));
        assertEquals(app.config.AppSettings.getUserId(), Uri.parse(url).getQueryParameter("userId"));
    }

    /** The wall's page tracks an offer's install and opens the offer's app; the backend hears of the install once the app is there, and of the open. */
    @Test
    public void wallPageTracksTheOffersInstallAndOpensItsApp() throws Exception {
        // Clearing the singleton drops any install tracking left in this JVM by an earlier test.
        com.calvedor.app.AppInstalledChecker.instance = null; // a new process: no install tracked yet
        // The tab is built inline instead of through showTab, because the test needs the
        // controller to pause and stop this screen later.
        org.robolectric.android.controller.ActivityController<FragmentActivity> tabScreen = Robolectric.buildActivity(FragmentActivity.class);
        tabScreen.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        TabOffwallFragment tab = (TabOffwallFragment) BaseTabActivity.TabFragment.newInstance(TabOffwallFragment.class, app.image.GsonHolder.gson.fromJson(
                "{\"type\": \"offwall\", \"id\": \"offwall\", \"title\": \"Offers\"}", com.xb.topnews.net.bean.RemoteConfig.HomeTab.class));
        tabScreen.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertTrue(waitUntil(() -> loadedUrl(tab) != null));
        org.robolectric.android.controller.ActivityController<WebActivity> wall = Robolectric.buildActivity(WebActivity.class,
                deeplink2.DeepLinks.createMapIntent(tab.getContext(), "xblocal://offerwall?id=5&placement=banner")).setup();
        // The bridge the wall's web view registers under "XbOffWallJsBridge". Calling jsbridge
        // with a JSON request of method, callback and params acts as the page would.
        app.offerwall.web.OfferWallJsBridge page = (app.offerwall.web.OfferWallJsBridge)
                shadowOf(wall.get().webView).getJavascriptInterface("XbOffWallJsBridge");

        // the user picks an offer: the page tracks the install of its app, then the user leaves for the store
        page.jsbridge("{\"method\": \"checkInstalled\", \"callback\": \"onTracked\","
                + " \"params\": {\"xb_offer_id\": 7, \"max_age\": 3600, \"pkg_name\": \"com.example.game\"}}");
        // Idling runs the posted work. The answer comes back as a "javascript:onTracked(" URL
        // loaded into the web view.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(wall.get().webView).getLastLoadedUrl(), shadowOf(wall.get().webView).getLastLoadedUrl().startsWith("javascript:onTracked("));
        // The wall, the tab screen and, below, the splash are all stopped, so the app has no
        // started activity left, as when the user leaves for the store.
        wall.pause().stop();
        tabScreen.pause().stop();
        // the splash screen had finished at the start; the test host leaves it started, a device stops it
        android.app.Activity splash = com.calvedor.app.NewsApplication.getInstance().getCreatedActivies().getFirst();
        // The splash has no controller here, so its pause and stop go through the instrumentation.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(splash);
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnStop(splash);
        // the app is installed; back in the app, the install is reported
        android.content.ComponentName game = new android.content.ComponentName("com.example.game", "com.example.game.Main");
        // A launcher activity is registered for the package, so the package manager now reports
        // the game as installed and launchable.
        shadowOf(tab.getContext().getPackageManager()).addActivityIfNotPresent(game);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(tab.getContext().getPackageManager()).addIntentFilterForActivity(game, launcher);
        // Restarting and resuming the wall brings the app back to the foreground, which is when
        // the install is expected to be reported.
        wall.restart().resume();
        // The store keeps the recorded request bodies per path, and the check looks for offer id 7
        // in them.
        assertTrue("install not reported", waitUntil(() -> backend.store.events("/v1/integral_wall/report_install_app").toString().contains("\"xb_offer_id\":7")));

        // the page opens the offer's app: it starts, and the open is reported
        page.jsbridge("{\"method\": \"openOfferwallApp\", \"callback\": \"onOpened\","
                + " \"params\": {\"xb_offer_id\": 7, \"pkg_name\": \"com.example.game\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Started intents are drained until one targets the game's component, so intents the wall
        // started earlier are skipped; the loop ends with null if there is none.
        do {
            started = shadowOf(wall.get()).getNextStartedActivity();
        } while (started != null && !game.equals(started.getComponent()));
        assertNotNull("the offer's app was not opened", started);
        assertTrue("open not reported", waitUntil(() -> backend.store.events("/v1/integral_wall/report_open_app").toString().contains("\"xb_offer_id\":7")));
        // The onOpened callback can arrive after the report, so it is polled as well.
        assertTrue(waitUntil(() -> shadowOf(wall.get().webView).getLastLoadedUrl().startsWith("javascript:onOpened(")));
    }
}
