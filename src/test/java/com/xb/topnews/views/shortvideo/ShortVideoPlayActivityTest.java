package com.xb.topnews.views.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.image.GsonHolder;
import backend.Wait;
import com.calvedor.views.WebViewActivity;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The vertical player pages the tapped short video and, on its last page, appends the feed's next page; a user on the
 * loading page at the end stays there when the next page comes in; a tap on a video sets it playing, and a tap on an
 * advertising video's title opens the advert's link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPlayActivityTest {
    private backend.BackendServer backendServer;

    @Before
    public void startBackend() throws Exception {
        backendServer = backend.BackendServer.start();
        // the grid has shown the feed's first page (7001 to 7004) just now
        ShortVideoFeedLoader.instance = null;
        ShortVideoFeedLoader.getInstance().pageCount = 1;
        ShortVideoFeedLoader.getInstance().lastLoadTime = System.currentTimeMillis();
    }

    @After
    public void stopBackend() {
        backendServer.stop();
    }

    @Test
    public void lastPageLoadsMoreShortVideos() throws Exception {
        News tapped = GsonHolder.gson.fromJson("{\"content_id\": 7001, \"cid\": \"81\", \"item_type\": \"6\","
                + " \"title\": \"Cat meets snow for the first time\", \"video_desc\": {\"id\": \"v7001\","
                + " \"url\": \"https://video.example/cat.mp4\", \"cover\": \"https://img.example/cat.jpg\", \"duration\": 15}}", News.class);
        News noVideo = GsonHolder.gson.fromJson("{\"content_id\": 5001, \"cid\": \"1\", \"item_type\": \"0\", \"title\": \"City opens new riverside park\"}", News.class);
        Channel channel = GsonHolder.gson.fromJson("{\"id\": \"81\", \"name\": \"Short videos\"}", Channel.class);
        ShortVideoPlayActivity activity = Robolectric.buildActivity(ShortVideoPlayActivity.class, ShortVideoPlayActivity.createIntent(
                RuntimeEnvironment.getApplication(), new News[]{tapped, noVideo}, channel))
                .create().start().postCreate(null).resume().get(); // not made visible: the pages are not laid out
        // the entry without a video is dropped
        assertEquals(1, activity.mSmallVideoFragmentPagerAdapter.newses.size());
        assertEquals(7001, activity.mSmallVideoFragmentPagerAdapter.newses.get(0).getContentId());

        // the pager settles on page 0, the last one, so the next feed page is asked for
        new PageChangeListener(activity).onPageSelected(0);

        Wait.until(() -> activity.mSmallVideoFragmentPagerAdapter.newses.size() > 1);
        // the feed's second page, none of the first
        assertEquals(3, activity.mSmallVideoFragmentPagerAdapter.newses.size());
        assertEquals(7005, activity.mSmallVideoFragmentPagerAdapter.newses.get(1).getContentId());
        assertEquals(7006, activity.mSmallVideoFragmentPagerAdapter.newses.get(2).getContentId());
        assertEquals(0, activity.mViewPager.getCurrentItem());
    }

    @Test
    public void userOnTheLoadingPageStaysThereWhenMoreVideosArrive() throws Exception {
        News[] clips = new News[3];
        for (int i = 0; i < 3; i++) {
            clips[i] = GsonHolder.gson.fromJson("{\"content_id\": " + (7001 + i) + ", \"cid\": \"81\", \"item_type\": \"6\", \"title\": \"Clip\","
                    + " \"video_desc\": {\"id\": \"v" + i + "\", \"url\": \"https://video.example/" + i + ".mp4\", \"duration\": 15}}", News.class);
        }
        Channel channel = GsonHolder.gson.fromJson("{\"id\": \"81\", \"name\": \"Short videos\"}", Channel.class);
        ShortVideoPlayActivity activity = Robolectric.buildActivity(ShortVideoPlayActivity.class, ShortVideoPlayActivity.createIntent(
                RuntimeEnvironment.getApplication(), clips, channel)).setup().get();
        SmallVideoPagerAdapter pages = activity.mSmallVideoFragmentPagerAdapter;

        activity.mViewPager.setCurrentItem(1, false); // the second-to-last video asks for the feed's next page
        activity.mViewPager.setCurrentItem(3, false); // the user swipes on to the loading page before it comes
        assertTrue(Wait.until(() -> pages.newses.size() == 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the pager lays out
        // the two new videos come before the loading page, which is still the one shown
        assertEquals(7006, pages.newses.get(4).getContentId());
        assertEquals(-1, pages.getItemId(activity.mViewPager.getCurrentItem()));
    }

    @Test
    public void tapOnAVideoNotYetLoadedSetsItPlaying() throws Exception {
        News clip = GsonHolder.gson.fromJson("{\"content_id\": 7001, \"cid\": \"81\", \"item_type\": \"6\", \"title\": \"Clip\","
                + " \"video_desc\": {\"id\": \"v7001\", \"url\": \"https://video.example/cat.mp4\", \"duration\": 15}}", News.class);
        Channel channel = GsonHolder.gson.fromJson("{\"id\": \"81\", \"name\": \"Short videos\"}", Channel.class);
        ShortVideoPlayActivity activity = Robolectric.buildActivity(ShortVideoPlayActivity.class, ShortVideoPlayActivity.createIntent(
                RuntimeEnvironment.getApplication(), new News[]{clip}, channel)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the pager lays out its first page
        View page = activity.getSupportFragmentManager().findFragmentByTag("f7001").requireView();

        // the user taps the video before its player has been made (its surface is not there yet)
        View video = page.findViewById(R.id.click_listener_view);
        long now = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // no second tap follows: a single tap

        // the tap asks for play: the play icon goes away
        assertEquals(View.GONE, page.findViewById(R.id.center_start).getVisibility());
    }

    @Test
    public void tapOnAnAdvertVideosTitleOpensItsLink() throws Exception {
        // a feed video that advertises (its advert description), not an own-server advert
        News advertised = GsonHolder.gson.fromJson("{\"content_id\": 7001, \"cid\": \"81\", \"item_type\": \"6\", \"title\": \"Tea garden tour\","
                + " \"video_desc\": {\"id\": \"v7001\", \"url\": \"https://video.example/tea.mp4\", \"duration\": 15},"
                + " \"advert_desc\": {\"link\": \"https://landing.example/tea\", \"button\": \"Visit\", \"title\": \"Tea\","
                + " \"icon\": \"https://img.example/tea.png\"}}", News.class);
        Channel channel = GsonHolder.gson.fromJson("{\"id\": \"81\", \"name\": \"Short videos\"}", Channel.class);
        ShortVideoPlayActivity activity = Robolectric.buildActivity(ShortVideoPlayActivity.class, ShortVideoPlayActivity.createIntent(
                RuntimeEnvironment.getApplication(), new News[]{advertised}, channel)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the pager lays out its first page
        View page = activity.getSupportFragmentManager().findFragmentByTag("f7001").requireView();

        assertTrue(page.findViewById(R.id.video_title).performClick()); // the user taps the video's title

        Intent landing; // the advert's page, past any other screen started
        while ((landing = shadowOf(activity).getNextStartedActivity()) != null
                && !WebViewActivity.class.getName().equals(landing.getComponent().getClassName())) {
        }
        assertNotNull("the advert's link did not open", landing);
        assertEquals("https://landing.example/tea", landing.getStringExtra(WebViewActivity.EXTRA_LINK));
    }
}
