package com.xb.topnews.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import backend.BackendServer;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.common.AppLaunchManager;
import app.media.Dispatcher;

/** Job 41 (reading history): the signed-in user's read articles are listed. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        AppLaunchManager.getInstance().register(); // as the splash screen does
        assertTrue("not registered", waitUntil(AppLaunchManager::isRegistrationComplete));
        LinkedHashMap<Long, Long> read = new LinkedHashMap<>();
        read.put(5001L, System.currentTimeMillis() / 1000L - 60);
        read.put(5002L, System.currentTimeMillis() / 1000L);
        backend.store.reads.put(1001L, read);
        Dispatcher.putStringPreference("user_id", "1001"); // as a login stores it
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    private HistoryActivity open() throws InterruptedException {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)).setup().get();
        assertTrue("history not shown", waitUntil(() -> activity.mAdapter.getItemCount() == 3)); // two and the footer
        return activity;
    }

    @Test
    public void listsTheUsersReadArticles() throws Exception {
        HistoryActivity activity = open();
        assertEquals(5001L, activity.findContentById(5001L).getContentId());
        assertEquals(null, activity.findContentById(5003L)); // read by nobody
    }
}
