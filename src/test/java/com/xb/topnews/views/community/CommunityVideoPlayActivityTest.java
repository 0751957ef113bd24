/*
 * Opens the short-video page for one community post, decoded from JSON as the post view would pass
 * it, then checks the shown title, the size given to the video container and that tapping like
 * reaches the test backend.
 */
package com.xb.topnews.views.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.image.GsonHolder;
import backend.BackendServer;
import backend.Wait;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One community video plays in the short-video page, fitted to its frame, and its like is stored. */
@RunWith(RobolectricTestRunner.class)
public class CommunityVideoPlayActivityTest {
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
    public void postVideoShowsFittedAndLikeIsStored() throws Exception {
        // The post's video_desc gives a portrait 720 by 1280 size, and those two numbers drive the
        // fit check below; content_id 7001 is what the like lookup matches on.
        News post = GsonHolder.gson.fromJson("{\"content_id\": 7001, \"cid\": \"81\", \"item_type\": \"6\","
                + " \"title\": \"Cat meets snow for the first time\", \"liked_num\": 310, \"video_desc\": {\"id\": \"v7001\","
                + " \"url\": \"https://video.example/cat.mp4\", \"cover\": \"https://img.example/cat.jpg\", \"duration\": 15,"
                + " \"w\": 720, \"h\": 1280}}", News.class);
        // as CommunityPostView opens it
        CommunityVideoPlayActivity activity = Robolectric.buildActivity(CommunityVideoPlayActivity.class,
                CommunityVideoPlayActivity.createIntent(RuntimeEnvironment.getApplication(), post)).setup().get();
        // Draining the main looper runs the posted layout and load work, so the frame has a
        // measured size before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Cat meets snow for the first time", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        // the portrait 720x1280 video is fitted into its frame by the frame's ratio
        View parent = activity.findViewById(R.id.fl_video_parent);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.findViewById(R.id.video_container).getLayoutParams();
        assertTrue(parent.getWidth() > 0 && parent.getHeight() > 0);
        // The branch follows the frame's aspect ratio against the video's 0.5625: a 1080x1920
        // frame ties and gets 1080 by 1080*1280/720 = 1920, while a 400x1000 frame (0.4) takes the
        // else branch and gets 1000*720/1280 = 562 (integer division) by 1000.
        if ((float) parent.getWidth() / parent.getHeight() >= 720f / 1280f) {
            assertEquals(parent.getWidth(), lp.width);
            assertEquals(parent.getWidth() * 1280 / 720, lp.height);
        } else {
            assertEquals(parent.getHeight() * 720 / 1280, lp.width);
            assertEquals(parent.getHeight(), lp.height);
        }

        activity.findViewById(R.id.like_img).performClick();
        // The like reaches the server on another thread, so the store is polled; only the ":7001"
        // suffix of the key is matched, which leaves the part before the colon unchecked.
        assertTrue("like stored", Wait.until(() -> backend.store.articleLikes.stream().anyMatch(key -> key.endsWith(":7001"))));
    }
}
