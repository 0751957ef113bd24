/*
 * Checks that a boutique deep link resolves to BoutiqueNewsActivity. It also checks that the
 * activity, launched with that intent, takes its id, title and subtitle from the link and fills
 * its list from the backend. A fresh BackendServer is started before each test and stopped after
 * it, so every run begins from the backend's seed data.
 */
package com.xb.topnews.views.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import backend.BackendServer;
import backend.Wait;
import com.thtopnews.app.R;
import deeplink2.DeepLinks;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A boutique link opens the boutique's article list, loaded from /v1/boutique/article_list. */
@RunWith(RobolectricTestRunner.class)
public class BoutiqueNewsActivityTest {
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
    public void boutiqueLinkListsItsArticles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The subtitle is percent-encoded in the link, so the later check for "Quiet reads" also
        // proves that %20 is decoded to a space.
        Intent intent = DeepLinks.createMapIntent(app, "xblocal://boutique/articles?id=3&title=Weekend&subtitle=Quiet%20reads");
        assertNotNull(intent);
        // The intent must name this activity class; otherwise building the activity from it would
        // exercise a different screen.
        assertEquals(BoutiqueNewsActivity.class.getName(), intent.getComponent().getClassName());
        BoutiqueNewsActivity activity = Robolectric.buildActivity(BoutiqueNewsActivity.class, intent).setup().get();
        // mNewses fills only after the backend answers, so the assertions below wait on it
        // becoming non-empty.
        Wait.until(() -> !activity.mNewses.isEmpty());

        assertEquals(3L, activity.mBoutique.getId());
        assertEquals("Weekend", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Quiet reads", ((TextView) activity.findViewById(R.id.tv_subtitle)).getText().toString());
        // the seed's boutique 3: the beaches, then the park
        assertEquals(2, activity.mNewses.size());
        // Order matters here: 5005 is expected before 5001, in the order the seed gives boutique
        // 3.
        assertEquals(5005L, activity.mNewses.get(0).getContentId());
        assertEquals(5001L, activity.mNewses.get(1).getContentId());
        assertEquals("City opens new riverside park", activity.mNewses.get(1).getTitle());
        // Article 5002 must not appear, which shows the list holds only this boutique's articles
        // and not every stored article.
        assertFalse(activity.mNewses.stream().anyMatch(news -> news.getContentId() == 5002L));
    }
}
