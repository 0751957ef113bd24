package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.common.AppLaunchManager;
import backend.BackendServer;
import com.thtopnews.app.R;
import java.time.Duration;
import java.util.function.BooleanSupplier;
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
        backend = BackendServer.start();
        AppLaunchManager.getInstance().register(); // as the splash screen does
        assertTrue("not registered", waitFor(AppLaunchManager::isRegistrationComplete));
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

        assertTrue("detail shown", waitFor(() -> activity.mNews != null
                && "Street food tour in two minutes".contentEquals(activity.mVideoBottomView.titleText.getText())));
        assertEquals(6001, activity.mNews.getContentId());

        activity.findViewById(R.id.collect).performClick();
        assertTrue("collection stored", waitFor(() -> backend.store.collections.values().stream()
                .anyMatch(list -> list.containsKey(6001L))));
        assertTrue(activity.mNews.isCollect());
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return done.getAsBoolean();
    }
}
