/*
 * Exercises TrendNewsActivity's paging for a hot-list item of rank "hot_video". Setup clones seed
 * video 6001 ten times as 6101 to 6110 with higher read counts. That way the first page of ten
 * holds only clones, and the two seed videos fall to the second page. The test then scrolls the
 * RecyclerView to its last position and expects twelve videos, including both seeds but not news
 * 5001.
 */
package com.xb.topnews.views.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import backend.Wait;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.RemoteConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hot list: the ranked list of its rank (here the videos) loads /v1/hot_list page by page as the user scrolls to its end. */
@RunWith(RobolectricTestRunner.class)
public class TrendNewsActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Here the backend comes from Wait.registered instead of BackendServer.start; it is still
        // stopped in stopBackend.
        backend = Wait.registered();
        // ten more-watched videos fill the first page (10 a page); the two seed videos make the second
        JsonObject seed = backend.store.articles.get(6001L);
        for (int i = 1; i <= 10; i++) {
            // deepCopy keeps each clone separate from the seed object, so setting its id, title
            // and read_num leaves 6001 and the other clones unchanged.
            JsonObject a = seed.deepCopy();
            a.addProperty("content_id", 6100L + i);
            a.addProperty("title", "Hot clip " + i);
            // read_num runs from 5001 to 5010 for clones 1 to 10, so clone 10 (id 6110) has the
            // highest count and is expected first.
            a.addProperty("read_num", 5000 + i);
            backend.store.articles.put(6100L + i, a);
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * A linear scan of mNewses by content id; it returns false when the list is empty.
     */
    private static boolean shows(TrendNewsActivity activity, long contentId) {
        for (News news : activity.mNewses) {
            if (news.getContentId() == contentId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        RemoteConfig.HotListItem item = new RemoteConfig.HotListItem(null, "Hot videos", "24h", "hot_video");
        TrendNewsActivity activity = Robolectric.buildActivity(TrendNewsActivity.class,
                TrendNewsActivity.createIntent(RuntimeEnvironment.getApplication(), item)).setup().get();
        assertTrue("first page not shown", Wait.until(() -> activity.mNewses.size() == 10));
        assertEquals(6110L, activity.mNewses.get(0).getContentId()); // most watched first

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Scrolling to the adapter's last position acts as the user reaching the end of the list,
        // which should request the next page.
        list.scrollToPosition(activity.mAdapter.getItemCount() - 1);
        Wait.until(() -> activity.mNewses.size() > 10);
        // The ten clones plus seeds 6001 and 6002 make twelve; the message prints the actual size
        // if the check fails.
        assertEquals("second page: " + activity.mNewses.size(), 12, activity.mNewses.size());
        assertTrue(shows(activity, 6001L) && shows(activity, 6002L));
        assertTrue(!shows(activity, 5001L)); // no news in the video rank
    }
}
