/*
 * Tests the web tab. Each test builds the tab through the main screen's factory and hosts it in a
 * bare activity whose controller is kept in a field. It checks that selecting the tab loads the
 * link and clears the stored unread count, that the error view reloads, and that the page hears
 * background and foreground changes. It also checks that the landing-page report reaches the
 * statistics list, and that an unread event in a backend answer puts a badge on the web tab's
 * button. The unread counts live in AppSettings, so they are reset after every test.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.config.AppSettings;
import app.image.GsonHolder;
import app.widget.TabBarItemView;
import backend.BackendServer;
import backend.Wait;
import com.google.gson.JsonParser;
import com.xb.topnews.analytics.event.AnalyticsLandingPage;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.net.bean.UnreadMessageCount;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web tab loads its link when selected, shows its unread badge until then (also on the tab bar), and retries after an error. */
@RunWith(RobolectricTestRunner.class)
public class TabWebFragmentTest {
    /**
     * The link is used as the tab's link, as the prefix of the loaded URL, and as the landing-page
     * URL the report must carry.
     */
    private static final String LINK = "https://shop.example.com/tab/index.html";

    @After
    public void clearUnread() {
        // The stored unread counts outlive a test, so they are cleared after each one.
        AppSettings.setUnreadMessageCount(new UnreadMessageCount());
    }

    /** The web tab as the main tab screen builds it (newTabFragment for a "web" tab), added to a screen. */
    private org.robolectric.android.controller.ActivityController<FragmentActivity> controller;

    /**
     * The tab comes from newTabFragment on a MainTabActivity that is created but never started.
     * The hosting activity's controller is kept, so tests can pause, stop and start the screen
     * later.
     */
    private TabWebFragment addTab() {
        controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        RemoteConfig.HomeTab homeTab = GsonHolder.gson.fromJson(
                "{\"type\": \"web\", \"id\": \"events\", \"title\": \"Events\", \"link\": \"" + LINK + "\"}", RemoteConfig.HomeTab.class);
        TabWebFragment tab = (TabWebFragment) new MainTabActivity().newTabFragment(homeTab);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void selectingTheTabLoadsItsLinkAndClearsItsBadge() {
        // A count of 3 is stored for tab id "events", the id the tab is built with, so the badge
        // reads "3" before the tab is selected.
        AppSettings.setUnreadMessageCount(GsonHolder.gson.fromJson(
                "{\"home_tabs\": [{\"id\": \"events\", \"count\": 3}]}", UnreadMessageCount.class));
        TabWebFragment tab = addTab();
        assertNull(tab.webView); // nothing loads before the tab is shown
        assertEquals("3", tab.getBadge());

        tab.setSelected(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(tab.webView);
        String loaded = shadowOf(tab.webView).getLastLoadedUrl();
        // startsWith allows parameters appended to the link.
        assertTrue(loaded, loaded != null && loaded.startsWith(LINK));
        // Selecting the tab set the stored count of the first home tab, "events", to 0.
        assertEquals(0, AppSettings.getUnreadMessageCount().getHomeTabMessages()[0].getCount());
    }

    /** A tap on the error view reloads the page. */
    @Test
    public void errorViewTapReloads() {
        TabWebFragment tab = addTab();
        tab.setSelected(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The reload count is taken after the first load, so the tap must add exactly one reload.
        int reloads = shadowOf(tab.webView).getReloadInvocations();

        tab.getView().findViewById(com.thtopnews.app.R.id.webview_error).performClick();
        assertEquals(reloads + 1, shadowOf(tab.webView).getReloadInvocations());
    }

    /** The loaded page is told when the whole app goes to the background and comes back. */
    @Test
    public void pageHearsAppBackgroundAndForeground() {
        TabWebFragment tab = addTab();
        tab.setSelected(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The client's onPageFinished is called directly, to mark the page as loaded before the
        // app goes to the background.
        shadowOf(tab.webView).getWebViewClient().onPageFinished(tab.webView, LINK);

        // This is the only started activity, so stopping it sends the whole app to the background.
        controller.pause().stop(); // the last started screen stops
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("vnnative.onbackground()", shadowOf(tab.webView).getLastEvaluatedJavascript());
        // the tab's landing-page timing was handed to the statistics
        boolean reported;
        // The shared list is locked while it is streamed, because other threads may add to it.
        synchronized (stats.StatsDispatcher.recentAnalytics) {
            // The report for the link must show exactly one impression.
            reported = stats.StatsDispatcher.recentAnalytics.stream().anyMatch(e -> e instanceof AnalyticsLandingPage
                    && LINK.equals(((AnalyticsLandingPage) e).url) && ((AnalyticsLandingPage) e).impTimes == 1);
        }
        assertTrue(reported);

        controller.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("vnnative.onforeground()", shadowOf(tab.webView).getLastEvaluatedJavascript());
    }

    /** A failed load of the tab's page marks the tab's landing-page report as failed, with the error. */
    @Test
    public void loadErrorIsReportedWithTheLandingPage() {
        TabWebFragment tab = addTab();
        tab.setSelected(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Error code -2 and its message must come back as the report's statusCode and msg.
        shadowOf(tab.webView).getWebViewClient().onReceivedError(tab.webView, -2, "tab-load-error", LINK);

        // Pausing alone is enough to hand the failed report over.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        boolean reported;
        synchronized (stats.StatsDispatcher.recentAnalytics) {
            reported = stats.StatsDispatcher.recentAnalytics.stream().anyMatch(e -> e instanceof AnalyticsLandingPage
                    && "tab-load-error".equals(((AnalyticsLandingPage) e).msg) && !((AnalyticsLandingPage) e).success
                    && ((AnalyticsLandingPage) e).statusCode == -2);
        }
        assertTrue(reported);
    }

    /** An answer's unread_message local event is stored and its count shows on the web tab's button at once. */
    @Test
    public void answersUnreadCountShowsOnTheTabBar() throws Exception {
        // Only this test needs a backend. The finally block destroys the main screen and stops the
        // backend even when an assertion fails.
        BackendServer backend = BackendServer.start();
        org.robolectric.android.controller.ActivityController<MainTabActivity> main = null;
        try {
            // The store is locked while it is changed, because backend threads read it.
            synchronized (backend.store) { // the remote config names a web tab
                backend.store.tabs.add(JsonParser.parseString("{\"type\": \"web\", \"id\": \"events\", \"title\": \"Events\", \"link\": \"" + LINK + "\"}"));
            }
            Intent next = SplashActivityTest.launch();
            assertNotNull(next);
            synchronized (backend.store) { // the server has news for this user: its next answer tells the app
                // The event is queued for the user id the splash registered, so the next answer to
                // that user carries a count of 4.
                backend.store.localEvents.put(Long.parseLong(AppSettings.getUserId()), JsonParser.parseString(
                        "[{\"type\": \"unread_message\", \"data\": {\"home_tabs\": [{\"id\": \"events\", \"count\": 4}]}}]").getAsJsonArray());
            }
            main = Robolectric.buildActivity(MainTabActivity.class, next).setup();
            MainTabActivity activity = main.get();

            String tag = null;
            // The loop keeps the uniqueId of the last web tab; the tab bar button is found by that
            // tag.
            for (BaseTabActivity.TabFragment tab : activity.tabs) {
                tag = tab instanceof TabWebFragment ? tab.mHomeTab.uniqueId() : tag;
            }
            TabBarItemView button = activity.getWindow().getDecorView().findViewWithTag(tag);
            // The count arrives with a later answer, so the badge is polled.
            assertTrue("no badge on the web tab", Wait.until(() -> button.getBadgeView().getVisibility() == View.VISIBLE));
            assertEquals("4", button.getBadgeView().getText().toString());
            // The stored count is the first home tab entry, the only one the event named.
            assertEquals(4, AppSettings.getUnreadMessageCount().getHomeTabMessages()[0].getCount());
        } finally {
            if (main != null) {
                main.pause().stop().destroy();
            }
            backend.stop();
        }
    }
}
