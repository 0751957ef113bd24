package com.calvedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.FlowImgBAdObject;
import com.xb.topnews.net.bean.ILinkSources;
import com.xb.topnews.net.bean.News;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 88: a tap on an own-server advert in the news feed opens its landing page in the in-app browser, marked with the advert's link source. */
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
