/*
 * Opens NewsDetailActivity through ShareIntents.createNewsDetailIntent against a per-test
 * BackendServer and checks two outcomes. A known id loads its link into the web view, fetches the
 * article's details and records a read. An unknown id ends in the error view with the progress bar
 * hidden. The first test also drives the activity through pause, stop and destroy, so a crash
 * during teardown fails it.
 */
package com.xb.topnews.views.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.Wait;
import com.calvedor.app.ShareIntents;

/** An article opened by id loads its page into the web view and its details from the backend. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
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
    public void articleLoadsPageAndDetailsAndClosesCleanly() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The link points at the test backend's own base URL, so the page the web view is asked to
        // load comes from the local server.
        String link = backend.baseUrl() + "/article/5001";
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class,
                ShareIntents.createNewsDetailIntent(app, 5001L, null, "", link)).setup();
        NewsDetailActivity activity = controller.get();
        // mNews stays null until the details answer arrives; waiting on it keeps the assertions
        // from racing the request.
        Wait.until(() -> activity.mNews != null);

        // Robolectric's WebView shadow records the last URL passed to it; this must equal the link
        // carried by the intent.
        assertEquals(link, shadowOf((WebView) activity.mNewsWebView).getLastLoadedUrl());
        assertNotNull(activity.mNews);
        assertEquals("City opens new riverside park", activity.mNews.getTitle());
        // Each value in the store's reads map is itself keyed by content id; any entry holding
        // 5001 means the open was reported to the backend.
        assertTrue(backend.store.reads.values().stream().anyMatch(read -> read.containsKey(5001L)));
        // closing the article releases its web view (and the web view's link client)
        controller.pause().stop().destroy();
    }

    @Test
    public void missingArticleShowsTheErrorView() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The backend is expected to hold no article 9999, and the link is null, so only the
        // failed details request decides what shows.
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                ShareIntents.createNewsDetailIntent(app, 9999L, null, "", null)).setup().get();
        Wait.until(() -> activity.isShowError());

        assertEquals(android.view.View.VISIBLE, activity.mErrorView.getVisibility());
        // Both checks are needed: the error must be visible and the loading state must also be
        // left, with the progress bar gone.
        assertEquals(android.view.View.GONE, activity.mProgressBar.getVisibility());
    }
}
