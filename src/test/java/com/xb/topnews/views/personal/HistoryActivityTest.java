package com.xb.topnews.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import backend.BackendServer;
import backend.Wait;
import java.util.LinkedHashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.media.Dispatcher;

/** Job 41 (reading history): the signed-in user's read articles are listed. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Wait.registered();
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

    private HistoryActivity open() throws InterruptedException {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)).setup().get();
        assertTrue("history not shown", Wait.until(() -> activity.mAdapter.getItemCount() == 3)); // two and the footer
        return activity;
    }

    @Test
    public void listsTheUsersReadArticles() throws Exception {
        HistoryActivity activity = open();
        assertEquals(5001L, activity.findContentById(5001L).getContentId());
        assertEquals(null, activity.findContentById(5003L)); // read by nobody
    }
}
