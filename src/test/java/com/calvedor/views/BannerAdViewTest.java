/*
 * Puts BannerAdView into a plain FragmentActivity, fills its adQueue with AllianceAdvert.Alliance
 * entries parsed from JSON and calls loadNextAd. It then checks which Facebook view was made and
 * which events reached /api/stat. reported() matches an event by its quoted name and by the
 * placement appearing anywhere in the body. The pinned-banner test instead starts the app, hosts
 * TabHomeFragment, and delivers a pin_banner local event through
 * ReportingCallback.handleLocalEvent.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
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

/** A Facebook banner loads into the banner view, and its load, fill and click are reported to the stat host; a pinned banner pushed by the server shows over the home list. */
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
        // The event name is matched with its quotes, so a longer name that contains it does not
        // count; the placement is matched as plain text.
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
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT.
        activity.setContentView(banner, new FrameLayout.LayoutParams(-1, -2));
        AllianceAdvert.Alliance alliance = GsonHolder.gson.fromJson(
                "{\"source\": \"facebook\", \"placement\": \"fb-banner-84\"}", AllianceAdvert.Alliance.class);
        // adQueue is replaced with a fresh list holding one entry, so loadNextAd has only this
        // banner to try.
        banner.adQueue = new LinkedList<>();
        banner.adQueue.add(alliance);
        banner.loadNextAd();

        assertNotNull("no Facebook banner view", banner.facebookAdView);
        // The Facebook view must be the banner's direct child, not merely created.
        assertTrue(banner.facebookAdView.getParent() == banner);
        // Fill and load arrive asynchronously; Wait.until polls until both are present for this
        // placement.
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
        // The unknown source is first in the queue, so loadNextAd meets it before the Facebook
        // entry.
        banner.adQueue.add(GsonHolder.gson.fromJson("{\"source\": \"nosuch\", \"placement\": \"x-84\"}", AllianceAdvert.Alliance.class));
        banner.adQueue.add(GsonHolder.gson.fromJson("{\"source\": \"facebook\", \"placement\": \"fb-next-84\"}", AllianceAdvert.Alliance.class));
        banner.loadNextAd();

        // Only one loadNextAd call was made, so a Facebook view can only come from moving past the
        // failed first entry.
        assertNotNull("the next banner was not tried", banner.facebookAdView);
        // The failed entry is reported as a load event under its own placement.
        assertTrue("the failed source was not reported", Wait.until(() -> reported("ssp_advert_load", "x-84")));
    }

    /** A pin_banner event of the server shows the image banner over the home list, screen-wide, and a tap opens its link. */
    @Test
    public void pushedPinBannerShowsOnTheHomeListAndOpensItsLink() throws Exception {
        // Joins every live AppInitThread, waiting up to ten seconds for each.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof com.calvedor.app.AppInitThread) {
                t.join(10000); // the app's start stores the default channels: let it finish
            }
        }
        assertNotNull(SplashActivityTest.launch()); // as the app starts
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup, so the activity's views are created with AppTheme.
        controller.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        com.xb.topnews.net.bean.RemoteConfig.HomeTab home = GsonHolder.gson.fromJson(
                "{\"type\": \"recommend\", \"id\": \"recommend\", \"title\": \"Home\"}", com.xb.topnews.net.bean.RemoteConfig.HomeTab.class);
        TabHomeFragment tab = (TabHomeFragment) BaseTabActivity.TabFragment.newInstance(TabHomeFragment.class, home);
        // commitNow attaches the tab at once, so its child fragments can be searched right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Polls for the tab's channel list whose getCid() is "0" and whose view exists; the pin
        // event below targets cid 0.
        BaseNewsFragment page = Wait.value(() -> {
            for (androidx.fragment.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof BaseNewsFragment && "0".equals(((BaseNewsFragment) f).getCid()) && f.getView() != null) {
                    return (BaseNewsFragment) f;
                }
            }
            return null;
        });
        assertNotNull("no home channel list", page);

        // an answer of the backend carries the server's local event: pin a banner on the home channel
        app.net.callback.ReportingCallback.handleLocalEvent(com.google.gson.JsonParser.parseString("{\"code\": 0, \"local_event\":"
                + " {\"event_info\": {\"type\": \"pin_banner\", \"data\": {\"action\": \"show\", \"cid\": 0,"
                + " \"img_url\": \"https://img.example/pin.jpg\", \"link\": \"https://events.example/pin\", \"aspect\": 4}}}}").getAsJsonObject());
        // The event is handled asynchronously. The banner counts as shown once mPinBannerLayout
        // and its imageView exist and the view is VISIBLE.
        assertTrue("no banner", Wait.until(() -> page.mPinBannerLayout != null && page.mPinBannerLayout.imageView != null
                && page.mPinBannerLayout.imageView.getVisibility() == android.view.View.VISIBLE));
        com.facebook.drawee.view.SimpleDraweeView image = page.mPinBannerLayout.imageView;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertTrue("not laid out", Wait.until(() -> image.getWidth() == width));
        // With aspect 4 in the event, the banner spans the screen width and is a quarter as high.
        // The expected height uses integer division, so a width of 1080 gives 270, and so does
        // 1081.
        assertEquals(width / 4, image.getHeight());

        image.performClick();
        android.content.Intent opened = null;
        android.content.Intent next;
        // Unlike the other helpers, this loop drains the whole queue and keeps the last
        // WebViewActivity start.
        while ((next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertNotNull("the banner's link was not opened", opened);
        // The opened page carries the event's link in EXTRA_LINK.
        assertEquals("https://events.example/pin", opened.getStringExtra(WebViewActivity.EXTRA_LINK));
    }
}
