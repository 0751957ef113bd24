/*
 * Seeds two saved articles for user 1001 in the backend's store, marks that user as signed in,
 * then opens the collections screen and checks the order of its list.
 */
package com.xb.topnews.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import backend.BackendServer;
import backend.Wait;
import com.thtopnews.app.R;
import java.util.LinkedHashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.media.Dispatcher;

/** Collections: the signed-in user's saved articles are listed from the collect list. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Wait.registered();
        // Maps article id to the time it was saved, in epoch seconds.
        LinkedHashMap<Long, Long> saved = new LinkedHashMap<>();
        // 5003 is saved a minute before 5005, so the newest-first order puts 5005 at the top.
        saved.put(5003L, System.currentTimeMillis() / 1000L - 60);
        saved.put(5005L, System.currentTimeMillis() / 1000L);
        // The entries are filed under user id 1001, the same id written to the preference below,
        // so the request finds them.
        backend.store.collections.put(1001L, saved);
        Dispatcher.putStringPreference("user_id", "1001"); // as a login stores it
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void listsTheUsersSavedArticles() throws Exception {
        CollectionsActivity activity = Robolectric.buildActivity(CollectionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionsActivity.class)).setup().get();
        // Loading runs in the background, so the adapter count is polled: two rows plus a footer
        // make 3.
        assertTrue("collections not shown", Wait.until(() -> activity.mAdapter.getItemCount() == 3)); // two and the footer
        assertEquals(5005L, activity.mArticles.get(0).getContentId()); // the latest saved first
        assertEquals(5003L, activity.mArticles.get(1).getContentId());
        // The progress bar is hidden once the list has loaded.
        assertFalse(activity.findViewById(R.id.progress_bar).isShown());
    }
}
