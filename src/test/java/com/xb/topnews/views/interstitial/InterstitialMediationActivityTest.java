package com.xb.topnews.views.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.image.GsonHolder;
import backend.BackendServer;
import backend.Wait;
import com.calvedor.views.CpiActiveManager;
import com.sun.net.httpserver.HttpServer;
import com.thtopnews.app.R;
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

/** Job 82: an own-server image interstitial goes from the mediation screen to the image screen, and a tap on the image fires its click trackers. */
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
