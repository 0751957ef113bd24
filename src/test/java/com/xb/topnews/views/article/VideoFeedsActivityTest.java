/*
 * Builds a tapped video News and its channel from JSON with the shared Gson instance, then
 * launches VideoFeedsActivity with them. The test checks that the tapped video is first in
 * mNewses, and that the detail feed later appends 6002 without repeating 6001. A fresh
 * BackendServer is started before each test and stopped after it.
 */
package com.xb.topnews.views.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.image.GsonHolder;
import backend.Wait;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The immersive video feed opens on the tapped video and appends the videos of /v1/video/detail_feed. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedsActivityTest {
    /**
     * A field named backend would obscure the package backend in the fully qualified
     * backend.BackendServer calls, so this field carries a different name.
     */
    private backend.BackendServer backendServer;

    @Before
    public void startBackend() throws Exception {
        backendServer = backend.BackendServer.start();
    }

    @After
    public void stopBackend() {
        backendServer.stop();
    }

    @Test
    public void tappedVideoThenDetailFeed() throws Exception {
        // mNewses is read right after resume without waiting, so the first item must come from
        // this intent's News and not from the backend.
        News tapped = GsonHolder.gson.fromJson("{\"content_id\": 6001, \"cid\": \"-100\", \"item_type\": \"5\","
                + " \"title\": \"Street food tour in two minutes\", \"video_desc\": {\"id\": \"v6001\","
                + " \"url\": \"https://video.example/food.mp4\", \"cover\": \"https://img.example/food.jpg\", \"duration\": 120}}", News.class);
        Channel channel = GsonHolder.gson.fromJson("{\"id\": \"-100\", \"name\": \"Videos\"}", Channel.class);
        VideoFeedsActivity activity = Robolectric.buildActivity(VideoFeedsActivity.class, VideoFeedsActivity.createIntent(
                RuntimeEnvironment.getApplication(), tapped, StatisticsAPI.ReadSource.VIDEO_TAB.paramValue, channel))
                .create().start().postCreate(null).resume().get(); // not made visible: the items are not laid out
        assertEquals(6001, activity.mNewses.get(0).getContentId());

        Wait.until(() -> activity.mNewses.size() > 1);
        boolean appended = false;
        for (News news : activity.mNewses.subList(1, activity.mNewses.size())) {
            // Only the items after index 0 are searched, so 6002 must have been appended and
            // cannot be the opened video.
            appended |= news.getContentId() == 6002;
        }
        assertTrue("detail feed appended: " + activity.mNewses.size(), appended);
        // Counting 6001 over the whole list catches a detail feed that returns the opened video a
        // second time.
        assertEquals(1, activity.mNewses.stream().filter(news -> news.getContentId() == 6001).count()); // not the opened one again
    }
}
