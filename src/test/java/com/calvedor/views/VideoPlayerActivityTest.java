package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import backend.Wait;
import com.thtopnews.app.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18: the video page opened by content id shows the video's details and its collect button stores the collection. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private BackendServer backend;

    @Before
    public void register() throws Exception {
        backend = Wait.registered();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void openedByIdShowsVideoAndCollects() throws Exception {
        // as the <product>://video?content_id= link opens it
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), 6001L, null)).setup().get();

        assertTrue("detail shown", Wait.until(() -> activity.mNews != null
                && "Street food tour in two minutes".contentEquals(activity.mVideoBottomView.titleText.getText())));
        assertEquals(6001, activity.mNews.getContentId());

        activity.findViewById(R.id.collect).performClick();
        assertTrue("collection stored", Wait.until(() -> backend.store.collections.values().stream()
                .anyMatch(list -> list.containsKey(6001L))));
        assertTrue(activity.mNews.isCollect());
    }
}
