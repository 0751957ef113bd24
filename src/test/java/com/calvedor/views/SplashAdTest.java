/*
 * Tests the splash advert in two paths, each against a fresh backend. In a cold start, a splash
 * with no intent shows the ad server's native advert; its image must load and a tap must open its
 * landing page. In a hot start, ACTION_SHOW_AD is used with the first splash advert replaced by an
 * AdMob entry. The load, fill and click reports are then read back from the backend's /api/stat
 * events. Static launch state is cleared before and after each test, so registration does not leak
 * between backends.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;
import app.image.GsonHolder;
import backend.BackendServer;
import backend.Wait;
import backend.Views;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.xb.topnews.ad.splash.AdmobSplashFragment;
import com.xb.topnews.ad.splash.NativeSplashFragment;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The splash screen shows the own ad server's advert (cold start) or an AdMob one (hot start), which reports its load, fill and click. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // a new process: no register or config request made yet (the JVM keeps statics between tests)
        app.common.AppLaunchManager.instance = null;
        com.calvedor.app.ArticlePageState.instance = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
        // the next test class starts its own process state, not this backend's registration
        app.common.AppLaunchManager.instance = null;
        com.calvedor.app.ArticlePageState.instance = null;
    }

    /**
     * Scans every stored /api/stat request body as JSON text. The event must appear as a quoted
     * string and the placement anywhere in the same body. For example, a body containing
     * "ssp_advert_fill" and admob-skip-79 counts as a fill report for that placement.
     */
    private boolean reported(String event, String placement) {
        for (JsonObject e : backend.store.events("/api/stat")) {
            String body = e.get("body").toString();
            if (body.contains("\"" + event + "\"") && body.contains(placement)) {
                return true;
            }
        }
        return false;
    }

    /** Started from the launcher, the splash shows the own ad server's splash advert (the seed's) with its image, and a tap opens its landing page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coldStartShowsTheAdServersSplashAdvert() throws Exception {
        // A cold start also clears the user API and app settings statics, so the splash registers
        // and fetches settings as a new process would.
        app.account.UserApi.instance = null;
        deeplink.UserSession.appSettings = null;
        // the JVM has no libimagepipeline (Fresco's native memory): the image pipeline decodes in Java memory here
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .experiment().setNativeCodeDisabled(true).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        // Built without an intent, as the launcher starts it, which makes this the cold-start
        // path.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls until the ad container holds a NativeSplashFragment; any other fragment there
        // counts as not yet shown.
        Fragment ad = Wait.value(() -> splash.getSupportFragmentManager().findFragmentById(R.id.ad_container) instanceof NativeSplashFragment
                ? splash.getSupportFragmentManager().findFragmentById(R.id.ad_container) : null);
        assertNotNull("no splash advert", ad);
        // The fragment carries the advert as a parcelable argument, and its impression id must
        // match the seeded advert.
        assertEquals("imp-701", ((AdvertData) ad.requireArguments().getParcelable("extra.advert")).getImpid());
        // While the advert shows, the logo strip is hidden.
        assertTrue(splash.findViewById(R.id.logo_icon_lin).getVisibility() == View.GONE);
        // The image view is searched for inside the fragment's view, which may be null until it is
        // created, so the search is polled.
        SimpleDraweeView image = Wait.value(() -> Views.find(ad.getView(), SimpleDraweeView.class));
        assertNotNull("no advert image", image);
        // hasImage becomes true only after Fresco has fetched and decoded the advert image.
        assertTrue("the image did not show", Wait.until(() -> image.getHierarchy().hasImage()));

        image.performClick();
        // The landing activity is read right after the click, so the click must start it
        // synchronously.
        Intent landing = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("https://ads.example/green-tea", landing.getStringExtra(WebViewActivity.EXTRA_LINK));
    }

    /** A hot start whose splash advert (/v2/advert/splash) hands over to an AdMob placement. */
    private SplashActivity hotStartWithAdmob(String placement) {
        // Replaces the first splash advert with an SDK entry whose source is admob. The placement
        // string is inserted into the JSON, so each test can find its own reports.
        backend.store.splashAdverts.set(0, GsonHolder.gson.fromJson(
                "{\"type\": \"sdk\", \"alliance\": {\"source\": \"admob\", \"placement\": \"" + placement + "\"}}", JsonObject.class));
        // ACTION_SHOW_AD marks the hot-start path, in which the splash covers a running app.
        Intent hot = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).setAction(SplashActivity.ACTION_SHOW_AD);
        return Robolectric.buildActivity(SplashActivity.class, hot).setup().get();
    }

    @Test
    public void admobSplashShowsAndReportsItsClick() throws Exception {
        SplashActivity splash = hotStartWithAdmob("admob-splash-79");

        assertTrue("no AdMob splash", Wait.until(() -> splash.getSupportFragmentManager().findFragmentById(R.id.ad_container) instanceof AdmobSplashFragment));
        Fragment fragment = splash.getSupportFragmentManager().findFragmentById(R.id.ad_container);
        // The AdMob ad is found by the view whose text is "Ad", and its parent is what the test
        // taps.
        View ad = Wait.value(() -> Views.findText(fragment.getView(), "Ad"));
        assertNotNull("the ad is not on screen", ad);
        assertTrue(splash.findViewById(R.id.logo_icon_lin).getVisibility() == View.GONE);
        // tapped while it shows: the waits below run the countdown on, which ends the splash
        ((View) ad.getParent()).performClick();
        // Load and fill must both be reported for this placement before the click is checked.
        assertTrue("load not reported", Wait.until(() -> reported("ssp_advert_load", "admob-splash-79")
                && reported("ssp_advert_fill", "admob-splash-79")));
        assertTrue("click not reported", Wait.until(() -> reported("ssp_advert_click", "admob-splash-79")));
    }

    @Test
    public void tappingTheCountdownSkipsTheAd() throws Exception {
        SplashActivity splash = hotStartWithAdmob("admob-skip-79");
        // Waits for the fill report, so the skip happens while the ad is on screen.
        assertTrue("the ad did not load", Wait.until(() -> reported("ssp_advert_fill", "admob-skip-79")));

        // Taps the countdown, not the ad, and then runs the looper so the skip takes effect.
        splash.findViewById(R.id.count_down_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the hot start's splash closes and goes back to the screen it covered; the skip is no ad click
        assertTrue("the splash did not close", splash.isFinishing());
        // A missing report cannot be waited for, so a fixed 300 ms gives a late click report time
        // to arrive before the negative check.
        Thread.sleep(300);
        assertTrue(!reported("ssp_advert_click", "admob-skip-79"));
    }
}
