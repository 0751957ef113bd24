/*
 * Checks the pinned slides banner at the head of the home channel's list. Each test starts a local
 * backend and waits for the app's init thread. It then runs the splash so the device is registered
 * and the config is fetched. Next it hosts a home tab in a bare themed FragmentActivity. The
 * banner is looked up again through the tab's child fragments on every poll, because the page, its
 * adapter and its header appear asynchronously. The tests read banner fields only after Wait.until
 * reports it attached.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.widget.PinnedBannerView;
import backend.BackendServer;
import backend.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home feed's list head shows the backend's pinned slides banner, which scrolls on by itself. */
@RunWith(RobolectricTestRunner.class)
public class PinnedSlidesBannerTest {
    /**
     * A fresh backend for each test, started before the splash runs and stopped afterwards, so no
     * test sees another's registered user or store changes.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // the app's start stores the default channels: let it finish, so they don't change mid-test
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof com.calvedor.app.AppInitThread) {
                // Waits at most 10 seconds per init thread; if one is still running after that,
                // the test carries on without failing here.
                t.join(10000);
            }
        }
        // as the app starts: the splash registers and fetches the config before the main tabs
        assertNotNull(SplashActivityTest.launch());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The slides banner at the head of the home channel's list, or null. */
    private static PinnedBannerView banner(TabHomeFragment tab) {
        // Takes the first BaseNewsFragment whose cid is "0". It returns null until the tab has
        // created that page, which is why callers poll it instead of caching the result.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof BaseNewsFragment && "0".equals(((BaseNewsFragment) f).getCid())) {
                BaseNewsFragment page = (BaseNewsFragment) f;
                // The adapter is null before the page builds its list, and the header may be a
                // view of another type, so both cases fall through to null.
                View head = page.mAdapter == null ? null : page.mAdapter.getHeaderView();
                return head instanceof PinnedBannerView ? (PinnedBannerView) head : null;
            }
        }
        return null;
    }

    /** The main tabs' home tab, as the main tab screen builds it from the seed's "recommend" tab. */
    private static TabHomeFragment showHomeTab(FragmentActivity activity) {
        // The tab description is parsed from the same JSON shape the config carries, so
        // newInstance gets a real HomeTab object.
        com.xb.topnews.net.bean.RemoteConfig.HomeTab home = app.image.GsonHolder.gson.fromJson(
                "{\"type\": \"recommend\", \"id\": \"recommend\", \"title\": \"Home\"}", com.xb.topnews.net.bean.RemoteConfig.HomeTab.class);
        TabHomeFragment tab = (TabHomeFragment) BaseTabActivity.TabFragment.newInstance(TabHomeFragment.class, home);
        // commitNow attaches the fragment synchronously, so its child pages start loading before
        // the caller begins waiting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private static FragmentActivity startActivity() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme must be set on the unstarted activity before setup runs onCreate, or views
        // that rely on AppTheme attributes could fail to inflate.
        controller.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        return controller.setup().get();
    }

    @Test
    public void homeListHeadShowsTheSlidesAndScrollsOn() throws Exception {
        TabHomeFragment tab = showHomeTab(startActivity());

        // the banner is bound into the list's head and shows the first slide's title
        assertTrue("no slides banner in the list head",
                Wait.until(() -> banner(tab) != null && banner(tab).isAttachedToWindow()));
        // Read once here for the static checks. The later check calls banner(tab) again, so it
        // reads whichever header is current at that time.
        PinnedBannerView banner = banner(tab);
        // Two slides from the backend, so the pager's adapter count and the items array must both
        // be 2 and the indicator must show.
        assertEquals(2, banner.items.length);
        assertEquals("https://events.example/park", banner.items[0].getUrl());
        assertEquals(2, banner.viewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, banner.indicator.getVisibility());
        assertEquals("Riverside park opens this weekend", banner.titleView.getText().toString());

        // after an interval the banner turns to the next slide by itself, and its title follows
        assertTrue("the slides did not scroll on",
                Wait.until(() -> banner(tab) != null && banner(tab).viewPager.getCurrentItem() == 1));
        // Once the pager reaches item 1, the title view must have switched to the second slide's
        // title.
        assertEquals("Derby highlights", banner(tab).titleView.getText().toString());
    }

    @Test
    public void tappingTheSlideOpensItsLink() throws Exception {
        FragmentActivity activity = startActivity();
        TabHomeFragment tab = showHomeTab(activity);
        assertTrue("no slides banner in the list head",
                Wait.until(() -> banner(tab) != null && banner(tab).isAttachedToWindow()));
        PinnedBannerView banner = banner(tab);

        long now = android.os.SystemClock.uptimeMillis();
        // Down and up share the point (40, 40), 50 ms apart. With no drag distance between them,
        // the pager treats the pair as a tap on the current, first slide.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 40f, 40f, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 40f, 40f, 0);
        banner.viewPager.dispatchTouchEvent(down);
        banner.viewPager.dispatchTouchEvent(up);

        android.content.Intent opened = null;
        android.content.Intent next;
        // Drains every started activity and keeps the last one aimed at WebViewActivity, since
        // other screens may be started in the same window.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertNotNull("the slide's link was not opened", opened);
        // The opened link must equal the first slide's URL, the one items[0] carries.
        assertEquals("https://events.example/park", opened.getStringExtra(WebViewActivity.EXTRA_LINK));
    }
}
