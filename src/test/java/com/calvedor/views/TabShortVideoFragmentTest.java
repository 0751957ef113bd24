/*
 * Tests the short-video tab against a local backend. Setup clears the feed loader singleton and
 * waits for the app's init threads, which seed the video channels. The test adds the tab, waits
 * for its channels and switches to channel "81". It then waits for grid cell 7001 and pages the
 * grid through its footer, checking that the next page adds video 7005 with no repeated ids. A tap
 * on the cell's picture must start the player with that video first in the list.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.image.GsonHolder;
import backend.Wait;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.news.ShortVideoViewHolder;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.views.shortvideo.ShortVideoPlayActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The short-video tab's grid channel shows /api/short_video/home_feed page by page, and a tapped cell opens the swipe player. */
@RunWith(RobolectricTestRunner.class)
public class TabShortVideoFragmentTest {
    /**
     * Started fresh before each test and stopped after it.
     */
    private backend.BackendServer backendServer;

    @Before
    public void setUp() throws Exception {
        backendServer = backend.BackendServer.start();
        // a new process: the short-video feed starts at its first page (the JVM keeps the pager between tests)
        com.xb.topnews.views.shortvideo.ShortVideoFeedLoader.instance = null;
        // the app's start (AppInitThread) seeds the video channels this tab pages: let it finish
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof com.calvedor.app.AppInitThread) {
                t.join(10000);
            }
        }
    }

    @After
    public void stopBackend() {
        backendServer.stop();
    }

    @Test
    public void gridCellOpensSwipePlayer() throws Exception {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        // as MainTabActivity builds a tab of type "short_video"
        RemoteConfig.HomeTab homeTab = GsonHolder.gson.fromJson(
                "{\"type\": \"short_video\", \"id\": \"short_video\", \"title\": \"Short\"}", RemoteConfig.HomeTab.class);
        TabShortVideoFragment tab = (TabShortVideoFragment) BaseTabActivity.TabFragment.newInstance(TabShortVideoFragment.class, homeTab);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setSelected(true); // as the tab host selects the tab shown
        // More than one channel must exist before channel "81" can be picked.
        Wait.until(() -> tab.mChannels != null && tab.mChannels.size() > 1);

        tab.setCurrentItem("81"); // the user picks the short-video channel
        // Cells appear only after the channel's feed loads and the list lays out, so the test
        // polls for cell 7001.
        Wait.until(() -> cell(tab, 7001) != null);
        ShortVideoViewHolder cell = cell(tab, 7001);
        // The failure message lists the channels and the child fragments, to show which part was
        // missing.
        assertNotNull("grid cell 7001 shown; channels " + tab.mChannels + ", pages " + tab.getChildFragmentManager().getFragments(), cell);

        // the grid's "more" brings the feed's next page, none of the first again
        BaseNewsFragment grid = (BaseNewsFragment) tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShortVideoNewsFragment && "81".equals(((BaseNewsFragment) f).getCid())).findFirst().get();
        // Video 7005 must not be on the first page, so its later arrival proves that the next page
        // was loaded.
        assertTrue(grid.mNewses.stream().noneMatch(n -> n.getContentId() == 7005));
        // A click on the load-more footer asks for the feed's next page.
        grid.mLoadListViewProxy.footerView.performClick();
        assertTrue("next page", Wait.until(() -> grid.mNewses.stream().anyMatch(n -> n.getContentId() == 7005)));
        // The distinct id count equals the list size only if no video appears twice after the
        // pages are merged.
        assertEquals(grid.mNewses.size(), grid.mNewses.stream().mapToLong(News::getContentId).distinct().count());

        cell.itemView.findViewById(R.id.sdv_b_pic).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("player started", started);
        assertEquals(ShortVideoPlayActivity.class.getName(), started.getComponent().getClassName());
        // The extras class loader is set so the News parcelables in the intent can be read back.
        started.setExtrasClassLoader(News.class.getClassLoader());
        Parcelable[] list = started.getParcelableArrayExtra("exra.news.list");
        // The tapped video must be the first entry of the list handed to the player.
        assertEquals(7001, ((News) list[0]).getContentId());
    }

    /** The laid-out grid cell of the given video on the tab's "81" page, or null. */
    private static ShortVideoViewHolder cell(TabShortVideoFragment tab, long contentId) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof ShortVideoNewsFragment && "81".equals(((BaseNewsFragment) f).getCid())) {
                RecyclerView list = ((BaseNewsFragment) f).mRecyclerView;
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    RecyclerView.ViewHolder vh = list.getChildViewHolder(list.getChildAt(i));
                    if (vh instanceof ShortVideoViewHolder && Long.valueOf(contentId).equals(vh.itemView.findViewById(R.id.sdv_b_pic).getTag(R.id.news_id))) {
                        return (ShortVideoViewHolder) vh;
                    }
                }
            }
        }
        return null;
    }
}
