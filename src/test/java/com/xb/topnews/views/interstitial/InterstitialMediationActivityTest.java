package com.xb.topnews.views.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.mediation.InterstitialAdManager;
import ad.mediation.InterstitialLoadCallback;
import android.content.Intent;
import android.os.Looper;
import app.image.GsonHolder;
import app.webview.JsBridge;
import app.webview.TopNewsWebView;
import backend.BackendServer;
import backend.Wait;
import backend.Views;
import com.calvedor.views.CpiActiveManager;
import com.calvedor.views.MainTabActivity;
import com.calvedor.views.SplashActivityTest;
import com.calvedor.views.WebViewActivity;
import com.sun.net.httpserver.HttpServer;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.interstitial.SspInterstitialImagShowActivity;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An own-server image interstitial goes from the mediation screen to the image screen, and a tap on the image fires its click trackers; a page has the main screen show a cached one, or loads a network's and has it shown. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialMediationActivityTest {
    private BackendServer backend;
    /** Stands for the advertiser's click tracker; keeps the paths it was asked for. */
    private HttpServer tracker;
    private final List<String> tracked = new CopyOnWriteArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        CpiActiveManager.instance = null;
        tracker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tracker.createContext("/", exchange -> {
            tracked.add(exchange.getRequestURI().toString());
            // the app fires the tracker and forgets it; an error answer keeps it off the success
            // path, whose mapping of pending trackers is a known fault (app.dispatch2.Dispatcher kind 12)
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        tracker.start();
    }

    @After
    public void stopBackend() {
        tracker.stop(0);
        backend.stop();
    }

    /** The next screen of the given class the activity started (other starts, such as the hot-start splash, are passed over). */
    private static Intent nextStarted(android.app.Activity activity, Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** After the start, a page in the in-app browser asks whether an interstitial is cached, and has the shown main screen build it. */
    @Test
    public void pageShowsTheCachedInterstitialThroughTheMainScreen() throws Exception {
        InterstitialAdManager.instance = null; // holds no interstitial yet (the JVM keeps statics between tests)
        Intent main = SplashActivityTest.launch();
        assertNotNull(main);
        Robolectric.buildActivity(MainTabActivity.class, main).setup();
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "https://example.com/game.html", "Game", true)).setup().get();
        TopNewsWebView webView = Views.find(browser.getWindow().getDecorView(), TopNewsWebView.class);
        JsBridge js = (JsBridge) shadowOf(webView).getJavascriptInterface("xblocal");

        js.jsbridge("{\"method\": \"isCachedInterstitial\", \"callback\": \"onCached\", \"params\": {}}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onCached({\"code\":0") && answer.contains("\"havecache\":false"));

        // an own-server image interstitial reaches the manager as its load's answer (the app never asks for one yet)
        new InterstitialLoadCallback(InterstitialAdManager.getInstance()).onSuccess(GsonHolder.gson.fromJson(
                "{\"type\": \"ssp\", \"click_id\": \"ck-93\", \"styleid\": \"7\", \"assets\": [{\"id\": 4, \"data\": {\"images\": [{\"url\": \"http://127.0.0.1:9/i93.png\"}]}}]}",
                AdvertData.class));
        js.jsbridge("{\"method\": \"showCacheInterstitial\", \"callback\": \"onShown\", \"params\": {\"source\": \"self\", \"placement\": \"interstitial\", \"from\": \"js\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = nextStarted(browser, InterstitialMediationActivity.class);
        assertNotNull("no interstitial shown", shown);
        assertEquals("sharp", shown.getStringExtra("extra.interstitial.source"));
    }

    /** A page in the in-app browser has a network's interstitial loaded, then shown over the main screen. */
    @Test
    public void pageLoadsAnInterstitialAndShowsItOverTheMainScreen() throws Exception {
        Intent intent = SplashActivityTest.launch();
        assertNotNull(intent);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "https://example.com/game.html", "Game", true)).setup().get();
        TopNewsWebView webView = Views.find(browser.getWindow().getDecorView(), TopNewsWebView.class);
        JsBridge js = (JsBridge) shadowOf(webView).getJavascriptInterface("xblocal");

        // a source no network plug-in serves
        js.jsbridge("{\"method\": \"loadInterstitial\", \"callback\": \"onLoaded\", \"params\": {\"id\": \"i-0\", \"from\": \"js\", \"source\": \"nosuch\", \"placement\": \"p-0\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onLoaded({\"code\":0") && answer.contains("\"id\":\"i-0\"")
                && answer.contains("\"success\":false") && answer.contains("\"error_code\":-1"));

        js.jsbridge("{\"method\": \"loadInterstitial\", \"callback\": \"onLoaded\", \"params\": {\"id\": \"i-1\", \"from\": \"js\", \"source\": \"facebook\", \"placement\": \"p-1\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onLoaded({\"code\":0") && answer.contains("\"id\":\"i-1\"")
                && answer.contains("\"success\":true"));

        js.jsbridge("{\"method\": \"showInterstitial\", \"callback\": \"onShown\", \"params\": {\"ad_id\": \"i-1\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // the network's placeholder screen, over the main screen
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && Views.findText(d.getWindow().getDecorView(), "Ad") != null).findFirst().orElse(null);
        assertNotNull("no interstitial shown", shown);
        assertEquals(main, ((android.content.ContextWrapper) shown.getContext()).getBaseContext());
        // the impression answers the page's show call
        answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onShown({\"code\":0") && answer.contains("\"id\":\"i-1\"")
                && answer.contains("\"success\":true"));
    }

    /** A page has a Tapjoy interstitial loaded and shown; the user closes it, which counts as no second show. */
    @Test
    public void pageShowsATapjoyInterstitialTheUserCloses() throws Exception {
        Intent intent = SplashActivityTest.launch();
        assertNotNull(intent);
        Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "https://example.com/game.html", "Game", true)).setup().get();
        TopNewsWebView webView = Views.find(browser.getWindow().getDecorView(), TopNewsWebView.class);
        JsBridge js = (JsBridge) shadowOf(webView).getJavascriptInterface("xblocal");
        // Tapjoy's per-source parameters (its app key), which nothing in the build fills in yet
        adconfig.AdConfigManager.getInstance().sourceParams.put("tapjoy", java.util.Map.of("app_key", "tj-key"));
        js.jsbridge("{\"method\": \"loadInterstitial\", \"callback\": \"onLoaded\", \"params\": {\"id\": \"t-1\", \"from\": \"js\", \"source\": \"tapjoy\", \"placement\": \"p-t\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onLoaded({\"code\":0") && answer.contains("\"success\":true"));
        synchronized (stats.StatsDispatcher.recentAnalytics) {
            stats.StatsDispatcher.recentAnalytics.clear(); // the JVM keeps statics between tests
        }

        js.jsbridge("{\"method\": \"showInterstitial\", \"callback\": \"onShown\", \"params\": {\"ad_id\": \"t-1\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && Views.findText(d.getWindow().getDecorView(), "interstitial") != null).findFirst().orElse(null);
        assertNotNull("no interstitial shown", shown);
        shown.dismiss(); // the user closes the ad
        shadowOf(Looper.getMainLooper()).idle();
        long shows;
        synchronized (stats.StatsDispatcher.recentAnalytics) {
            shows = stats.StatsDispatcher.recentAnalytics.stream().filter(e -> "interstitial_show".equals(e.getKey())).count();
        }
        assertEquals(1, shows);
    }

    @Test
    public void imageInterstitialShowsAndReportsItsClick() throws Exception {
        String clickTracker = "http://127.0.0.1:" + tracker.getAddress().getPort() + "/click?id=ck-82";
        SspAdvert advert = GsonHolder.gson.fromJson("{\"type\": \"image\", \"click_id\": \"ck-82\", \"clicktrackers\": [\"" + clickTracker + "\"]}", SspAdvert.class);
        AdAsset.Images images = GsonHolder.gson.fromJson("{\"images\": [{\"url\": \"http://127.0.0.1:9/ad.png\"}]}", AdAsset.Images.class);
        // the intent ad.mediation.InterstitialAdManager.buildIntent makes for an image advert (image not cached)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialMediationActivity.class);
        intent.putExtra("extra.interstitial.source", "sharp");
        intent.putExtra("extra.ad.imgs", images);
        intent.putExtra("extra.ad.imgs.filepath", (String) null);
        intent.putExtra("extra.ad.data", advert);
        InterstitialMediationActivity mediation = Robolectric.buildActivity(InterstitialMediationActivity.class, intent).setup().get();

        Intent shown = nextStarted(mediation, SspInterstitialImagShowActivity.class);
        assertNotNull("no interstitial screen started", shown);
        assertEquals(SspInterstitialImagShowActivity.class.getName(), shown.getComponent().getClassName());

        SspInterstitialImagShowActivity screen = Robolectric.buildActivity(SspInterstitialImagShowActivity.class, shown).setup().get();
        assertTrue(screen.findViewById(R.id.ad_img).performClick());
        assertTrue("click tracker not fired: " + tracked, Wait.until(() -> tracked.contains("/click?id=ck-82")));

        // closing the ad hands the result back to the mediation screen, which closes too
        screen.finish();
        shadowOf(mediation).receiveResult(shown, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(mediation.isFinishing());
        // the image never loaded (its host does not answer), so the caller hears that no ad showed
        assertEquals(mediation.getString(R.string.no_ad), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!shadowOf(mediation).getResultIntent().getBooleanExtra("extra.isshow", true));
    }
}
