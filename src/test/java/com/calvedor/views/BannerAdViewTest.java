package com.calvedor.views;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import app.image.GsonHolder;
import backend.BackendServer;
import backend.Wait;
import com.google.gson.JsonObject;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import java.util.LinkedList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 84: a Facebook banner loads into the banner view, and its load, fill and click are reported to the stat host. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Whether the stat host got the named event for the placement. */
    private boolean reported(String event, String placement) {
        for (JsonObject e : backend.store.events("/api/stat")) {
            String body = e.get("body").toString();
            if (body.contains("\"" + event + "\"") && body.contains(placement)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void facebookBannerLoadsAndReportsItsClick() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BannerAdView banner = new BannerAdView(activity, null);
        activity.setContentView(banner, new FrameLayout.LayoutParams(-1, -2));
        AllianceAdvert.Alliance alliance = GsonHolder.gson.fromJson(
                "{\"source\": \"facebook\", \"placement\": \"fb-banner-84\"}", AllianceAdvert.Alliance.class);
        banner.adQueue = new LinkedList<>();
        banner.adQueue.add(alliance);
        banner.loadNextAd();

        assertNotNull("no Facebook banner view", banner.facebookAdView);
        assertTrue(banner.facebookAdView.getParent() == banner);
        assertTrue("load not reported", Wait.until(() -> reported("ssp_advert_fill", "fb-banner-84")
                && reported("ssp_advert_load", "fb-banner-84")));

        banner.facebookAdView.performClick();
        assertTrue("click not reported", Wait.until(() -> reported("ssp_advert_click", "fb-banner-84")));
    }

    @Test
    public void unknownSourceFallsBackToTheNextQueuedBanner() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BannerAdView banner = new BannerAdView(activity, null);
        activity.setContentView(banner);
        banner.adQueue = new LinkedList<>();
        banner.adQueue.add(GsonHolder.gson.fromJson("{\"source\": \"nosuch\", \"placement\": \"x-84\"}", AllianceAdvert.Alliance.class));
        banner.adQueue.add(GsonHolder.gson.fromJson("{\"source\": \"facebook\", \"placement\": \"fb-next-84\"}", AllianceAdvert.Alliance.class));
        banner.loadNextAd();

        assertNotNull("the next banner was not tried", banner.facebookAdView);
        assertTrue("the failed source was not reported", Wait.until(() -> reported("ssp_advert_load", "x-84")));
    }
}
