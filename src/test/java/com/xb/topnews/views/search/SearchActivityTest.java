/*
 * Opens the search screen for articles against a backend started fresh for each test. It types a
 * keyword and checks that the suggestion list fills and becomes visible.
 */
package com.xb.topnews.views.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import backend.Wait;
import com.thtopnews.app.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Typing a keyword shows the suggestions of /api/search/suggest under the search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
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
    public void typingShowsSuggestions() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), new int[]{SearchActivity.SEARCH_TYPE_ARTICLE}))
                .setup().get();

        activity.edtSearch.setText("park");
        // Setting the text starts the suggest request. The wait's result is not asserted; the
        // checks below catch an empty list.
        Wait.until(() -> !activity.mSuggests.isEmpty());
        assertEquals(View.VISIBLE, activity.lvSuggest.getVisibility());
        // The first suggestion shown is the first one the backend returns for "park".
        assertEquals("City opens new riverside park", activity.mSuggests.get(0).getSuggest());
    }
}
