package com.xb.topnews.views.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import app.image.GsonHolder;
import backend.BackendServer;
import com.calvedor.views.CommunityNewsFragment;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: the community feed opened from a post shows that post first, as a community post row. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedsActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void entryPostStandsFirst() throws Exception {
        News post = GsonHolder.gson.fromJson("{\"content_id\": 8001, \"cid\": \"80\", \"item_type\": \"8\","
                + " \"post\": {\"pure_text\": \"Sunset from the old bridge\"}}", News.class);
        CommunityFeedsActivity activity = Robolectric.buildActivity(CommunityFeedsActivity.class,
                CommunityFeedsActivity.createIntent(RuntimeEnvironment.getApplication(), post)).setup().get();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        CommunityNewsFragment feed = (CommunityNewsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frameLayout_c);
        assertNotNull(feed);
        assertEquals(8001L, feed.mEntryNews.getContentId());
        TextView title = feed.getView().findViewById(R.id.post_title_tv);
        assertNotNull("no community post row", title);
        assertEquals("Sunset from the old bridge", title.getText().toString());
    }
}
