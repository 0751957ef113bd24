/*
 * Checks which feed each page of the video tab's ChannelPagerAdapter loads from the fake backend.
 * The pinned channel "-100" page should list videos 6001 and 6002, and the channel "81" page
 * should be a ShortVideoNewsFragment that lists 7001. setUp starts the backend, resets the
 * short-video loader singleton, builds a themed FragmentActivity and creates the adapter over two
 * channels parsed from JSON. Each test adds one page to the activity's content view by hand, polls
 * with Wait until the expected id appears, and asserts through hasNews.
 */
package com.calvedor.views;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import app.image.GsonHolder;
import backend.Wait;
import com.xb.topnews.adapter.ChannelPagerAdapter;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import app.advert.stat.PageSource;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video tab's channel pages load /api/video/home_feed, its short-video grid page /api/short_video/home_feed. */
@RunWith(RobolectricTestRunner.class)
public class VideoChannelPagesTest {
    private backend.BackendServer backendServer;
    private FragmentActivity activity;
    private ChannelPagerAdapter pages;

    @Before
    public void setUp() throws Exception {
        backendServer = backend.BackendServer.start();
        // a new process: the short-video feed starts at its first page (the JVM keeps the pager between tests)
        com.xb.topnews.views.shortvideo.ShortVideoFeedLoader.instance = null;
        // the video tab's default channels (assets/default_video_channels.json), paged as TabVideoFragment pages them;
        // the host is not made visible, so the list items are never laid out
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        activity = controller.create().start().resume().get();
        // The order of the array fixes the page positions: getItem(0) is channel "-100" and
        // getItem(1) is channel "81".
        Channel[] channels = GsonHolder.gson.fromJson("[{\"id\": \"-100\", \"name\": \"Videos\", \"pin\": true}, {\"id\": \"81\", \"name\": \"Short videos\"}]", Channel[].class);
        // The ViewPager is new and never shown, so pages are fetched with getItem and attached by
        // the tests rather than by paging.
        pages = new ChannelPagerAdapter(activity.getSupportFragmentManager(), new ViewPager(activity),
                Arrays.asList(channels), StatisticsAPI.ReadSource.VIDEO_TAB, PageSource.VIDEO_TAB);
    }

    @After
    public void stopBackend() {
        // Each test starts its own backend in setUp, so it is stopped here and does not outlive
        // the test.
        backendServer.stop();
    }

    @Test
    public void videoChannelPageLoadsVideoHomeFeed() throws Exception {
        BaseNewsFragment page = (BaseNewsFragment) pages.getItem(0);
        // commitNow attaches the fragment at once, so its load has begun before the wait starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The result of the wait is not used; the assertion below checks both ids and prints the
        // list size if it fails.
        Wait.until(() -> hasNews(page, 6002));
        assertTrue("video feed shown: " + page.mNewses.size(), hasNews(page, 6001) && hasNews(page, 6002));
    }

    @Test
    public void shortVideoPageLoadsShortVideoFeed() throws Exception {
        BaseNewsFragment page = (BaseNewsFragment) pages.getItem(1);
        assertTrue(page instanceof ShortVideoNewsFragment);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setSelected(true); // the user swiped to it (ChannelPageSelectListener)
        Wait.until(() -> hasNews(page, 7001));
        assertTrue("short videos shown: " + page.mNewses.size(), hasNews(page, 7001));
    }

    /**
     * A null mNewses means nothing has loaded yet and counts as not found, so the polling lambdas
     * can call this from the start.
     */
    private static boolean hasNews(BaseNewsFragment page, long contentId) {
        if (page.mNewses == null) {
            return false;
        }
        for (News news : page.mNewses) {
            if (news.getContentId() == contentId) {
                return true;
            }
        }
        return false;
    }
}
