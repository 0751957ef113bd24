/*
 * Builds an own-server advert and its image asset from JSON with the app's shared Gson and shows
 * them on SspInterstitialImagShowActivity. It then taps the image and checks both the start of the
 * in-app browser and the click report at /advert/report. Each test starts from Wait.registered,
 * and its backend is stopped afterwards.
 */
package com.calvedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.image.GsonHolder;
import backend.BackendServer;
import backend.Wait;
import com.calvedor.views.WebViewActivity;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.interstitial.SspInterstitialImagShowActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on an own-server advert (on an interstitial; the feed row's tap: FeedNativeAdTest) opens its landing page in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class AdEventHelperTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Wait.registered();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The next screen of the given class the activity started (other starts, such as the hot-start splash, are passed over). */
    private static Intent nextStarted(android.app.Activity activity, Class<?> cls) {
        // Consumes started intents one at a time, skipping those without a component or of another
        // class. Skipped and matched intents are gone, so a second call only finds a later start.
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** A tap on an own-server interstitial's image opens the advert's landing page, once, and reports the click. */
    @Test
    public void interstitialTapOpensTheLandingPageOnce() throws Exception {
        // Parsed as AdvertData; the cast requires the deserializer to produce an SspAdvert for
        // this JSON.
        SspAdvert advert = (SspAdvert) GsonHolder.gson.fromJson("{\"type\": \"ssp\", \"click_id\": \"ck-88i\", \"styleid\": \"7\","
                + " \"link\": {\"url\": \"https://landing.example/inter88\", \"open_type\": 1}}", AdvertData.class);
        AdAsset.Images images = GsonHolder.gson.fromJson("{\"images\": [{\"url\": \"http://127.0.0.1:9/ad.png\"}]}", AdAsset.Images.class);
        SspInterstitialImagShowActivity screen = Robolectric.buildActivity(SspInterstitialImagShowActivity.class,
                SspInterstitialImagShowActivity.createIntent(RuntimeEnvironment.getApplication(), images, null, advert)).setup().get();
        // performClick returns true only when a click listener handled the tap.
        assertTrue(screen.findViewById(com.thtopnews.app.R.id.ad_img).performClick());

        Intent landing = nextStarted(screen, WebViewActivity.class);
        assertNotNull("no landing page opened", landing);
        assertEquals("https://landing.example/inter88", landing.getStringExtra(WebViewActivity.EXTRA_LINK));
        // After the first match is consumed, finding no second WebViewActivity start shows the
        // landing page was opened once.
        assertNull("opened twice", nextStarted(screen, WebViewActivity.class));
        // and the click is reported
        assertTrue(Wait.until(() -> backend.store.events("/advert/report").toString().contains("ck-88i")));
    }
}
