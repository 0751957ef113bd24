package com.calvedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.image.GsonHolder;
import backend.BackendServer;
import backend.Wait;
import com.calvedor.views.BaseNewsFragment;
import com.calvedor.views.BaseTabActivity;
import com.calvedor.views.TabHomeFragment;
import com.calvedor.views.WebViewActivity;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowImgBAdObject;
import com.xb.topnews.ad.ssp.interstitial.SspInterstitialImagShowActivity;
import com.xb.topnews.net.bean.ILinkSources;
import com.xb.topnews.net.bean.News;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 88: a tap on an own-server advert (in the news feed, on an interstitial) opens its landing page in the in-app browser. */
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

    private static BaseNewsFragment page(TabHomeFragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof BaseNewsFragment && f.getView() != null) {
                return (BaseNewsFragment) f;
            }
        }
        return null;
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

    /** A tap on an own-server interstitial's image opens the advert's landing page, once, and reports the click. */
    @Test
    public void interstitialTapOpensTheLandingPageOnce() throws Exception {
        SspAdvert advert = (SspAdvert) GsonHolder.gson.fromJson("{\"type\": \"ssp\", \"click_id\": \"ck-88i\", \"styleid\": \"7\","
                + " \"link\": {\"url\": \"https://landing.example/inter88\", \"open_type\": 1}}", AdvertData.class);
        AdAsset.Images images = GsonHolder.gson.fromJson("{\"images\": [{\"url\": \"http://127.0.0.1:9/ad.png\"}]}", AdAsset.Images.class);
        SspInterstitialImagShowActivity screen = Robolectric.buildActivity(SspInterstitialImagShowActivity.class,
                SspInterstitialImagShowActivity.createIntent(RuntimeEnvironment.getApplication(), images, null, advert)).setup().get();
        assertTrue(screen.findViewById(com.thtopnews.app.R.id.ad_img).performClick());

        Intent landing = nextStarted(screen, WebViewActivity.class);
        assertNotNull("no landing page opened", landing);
        assertEquals("https://landing.example/inter88", landing.getStringExtra(WebViewActivity.EXTRA_LINK));
        assertNull("opened twice", nextStarted(screen, WebViewActivity.class));
        // and the click is reported
        assertTrue(Wait.until(() -> backend.store.events("/advert/report").toString().contains("ck-88i")));
    }

    @Test
    public void feedAdvertOpensItsLandingPage() throws Exception {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        com.xb.topnews.net.bean.RemoteConfig.HomeTab home = GsonHolder.gson.fromJson(
                "{\"type\": \"recommend\", \"id\": \"recommend\", \"title\": \"Home\"}", com.xb.topnews.net.bean.RemoteConfig.HomeTab.class);
        TabHomeFragment tab = (TabHomeFragment) BaseTabActivity.TabFragment.newInstance(TabHomeFragment.class, home);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertTrue("no feed page", Wait.until(() -> page(tab) != null));

        // an own-server image advert among the feed's items
        SspAdvert advert = GsonHolder.gson.fromJson("{\"type\": \"ssp\", \"crid\": \"cr-88\", \"click_id\": \"ck-88\"}", SspAdvert.class);
        advert.setAdObject(GsonHolder.gson.fromJson(
                "{\"link\": {\"url\": \"https://landing.example/offer88\", \"trusted\": false, \"analytic\": true}}", FlowImgBAdObject.class));
        News item = GsonHolder.gson.fromJson("{\"content_id\": 8801, \"title\": \"Sponsored\"}", News.class);
        item.setAdvert(advert);
        page(tab).onNewsClicked(item, false);

        Intent landing = nextStarted(activity, WebViewActivity.class);
        assertNotNull("no landing page opened", landing);
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("https://landing.example/offer88", landing.getStringExtra(WebViewActivity.EXTRA_LINK));
        landing.setExtrasClassLoader(getClass().getClassLoader());
        ILinkSources sources = landing.getParcelableExtra(WebViewActivity.EXTRA_SOURCES);
        assertNotNull(sources);
        assertEquals("cr-88", sources.getExtra());
    }
}
