/*
 * Adds a SearchGoogleFragment to a themed plain activity. It checks that the web view is built
 * only once the page is selected, that it loads the search site with the keyword appended, and
 * that it loads again for a new keyword.
 */
package com.xb.topnews.views.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web search page loads the search site for the keyword once it is the selected page, and later searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoogleFragmentTest {
    /**
     * Each expected URL is this prefix followed by the encoded keyword after q=.
     */
    private static final String SITE = "https://www.my1search.com/?pubid=YOUR_PUB_ID&q=";

    @Test
    public void selectedPageLoadsTheKeywordSearch() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        SearchGoogleFragment page = SearchGoogleFragment.newInstance("bóng đá today");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertNull(page.webView); // an unselected page builds no web view

        page.setSelected(true); // as the search pager selects it
        // Idling runs whatever the selection posted to the main looper before the web view is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.webView);
        // The keyword is form-encoded as UTF-8: each space becomes "+" and each accented letter
        // becomes its percent-escaped UTF-8 bytes.
        assertEquals(SITE + "b%C3%B3ng+%C4%91%C3%A1+today", shadowOf(page.webView).getLastLoadedUrl());

        page.search("lottery");
        // A plain ASCII keyword is appended unchanged. The same web view loads it without another
        // selection.
        assertEquals(SITE + "lottery", shadowOf(page.webView).getLastLoadedUrl());
    }
}
