/*
 * Opens CommentListActivity for a News that has only its content id set, against a per-test
 * BackendServer. The tests cover four cases: the two seeded comments of 5001 in newest-first
 * order, the empty view for 5003, a footer tap that loads the second page after ten comments are
 * added, and a row's medal tap, nickname tap and long press. The adapter's groups are the
 * top-level comments. mLoadMoreFooter's footerState shows when no pages remain.
 */
package com.xb.topnews.views.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.advert.stat.ContentType;
import backend.BackendServer;
import backend.Wait;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;

/** The comment list shows the article's comments from the backend, newest first, page by page. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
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
    public void showsTheArticlesComments() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        News news = new News();
        // The only field these tests vary is the content id, so the News carries nothing else.
        news.setContentId(5001L);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class,
                CommentListActivity.createIntent(app, ContentType.ARTICLE, news)).setup().get();
        Wait.until(() -> activity.mCommentAdapter.getGroupCount() > 0);

        assertEquals(2, activity.mCommentAdapter.getGroupCount());
        // Group 0 is the parking question and group 1 the park comment, in the newest-first order.
        assertEquals("Is there parking nearby?", activity.mCommentAdapter.getGroup(0).getContent());
        assertEquals("Finally a place to walk in the evening.", activity.mCommentAdapter.getGroup(1).getContent());
        assertEquals(View.VISIBLE, activity.mListView.getVisibility());
    }

    @Test
    public void articleWithoutCommentsShowsTheEmptyView() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        News news = new News();
        news.setContentId(5003L);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class,
                CommentListActivity.createIntent(app, ContentType.ARTICLE, news)).setup().get();
        // The empty view replaces the list only after the answer arrives, so the test waits for
        // the list to stop being visible.
        Wait.until(() -> activity.mListView.getVisibility() != View.VISIBLE);

        // the empty view takes the list's place
        assertEquals(View.GONE, activity.mListView.getVisibility());
        assertEquals(0, activity.mCommentAdapter.getGroupCount());
    }

    /**
     * Builds the activity for a content id without waiting; callers then wait on the adapter or
     * the list themselves.
     */
    private CommentListActivity open(long contentId) {
        News news = new News();
        news.setContentId(contentId);
        return Robolectric.buildActivity(CommentListActivity.class,
                CommentListActivity.createIntent(RuntimeEnvironment.getApplication(), ContentType.ARTICLE, news)).setup().get();
    }

    /** A tap on the footer loads the next page under the first. */
    @Test
    public void footerTapLoadsTheNextPage() throws Exception {
        // Ten added comments plus the two seeded ones on 5001 make twelve, so a page of ten leaves
        // two for the second page.
        for (int i = 0; i < 10; i++) {
            backend.store.addComment(1003L, 5001L, "Comment " + i, null, null);
        }
        CommentListActivity activity = open(5001L);
        // The first page holds the ten newest comments, which are the added ones.
        assertTrue(Wait.until(() -> activity.mCommentAdapter.getGroupCount() == 10));

        activity.mLoadMoreFooter.footerView.performClick();
        assertTrue(Wait.until(() -> activity.mCommentAdapter.getGroupCount() == 12));
        // The oldest seeded comment comes last, at index 11, once the second page is appended.
        assertEquals("Finally a place to walk in the evening.", activity.mCommentAdapter.getGroup(11).getContent());
        assertEquals(2, activity.mLoadMoreFooter.footerState); // no more pages
    }

    /** A row's medal opens the medal screen, its name the reply editor; a long press on a row opens the comment's options. */
    @Test
    public void rowMedalTapAndLongPress() throws Exception {
        CommentListActivity activity = open(5001L);
        // More than one child means rows have been laid out; the search below walks child views,
        // so it finds only laid-out rows.
        assertTrue(Wait.until(() -> activity.mListView.getChildCount() > 1));
        View row = null; // the row of comment 9001, whose writer has a medal
        for (int i = 0; i < activity.mListView.getChildCount(); i++) {
            View child = activity.mListView.getChildAt(i);
            View medal = child.findViewById(R.id.sdv_medal);
            // If several rows showed a medal, the last one found wins.
            if (medal != null && medal.getVisibility() == View.VISIBLE) {
                row = child;
            }
        }
        assertNotNull("no row with a medal", row);

        // Clears intents started earlier, so the next getNextStartedActivity returns the one the
        // medal tap starts.
        shadowOf(activity).clearNextStartedActivities();
        row.findViewById(R.id.sdv_medal).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedalDetailActivity.class.getName(), next.getComponent().getClassName());
        row.findViewById(R.id.nickname).performClick(); // replies to the comment
        // Each getNextStartedActivity call takes one intent off the queue, so this reads the
        // editor started by the nickname tap and not the medal screen again.
        assertEquals(CommentEditorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(row.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        CommentOptionsFragment options = (CommentOptionsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("comment_options");
        assertNotNull("no comment options", options);
        // The options must belong to 9001, the row with the medal.
        assertEquals(9001L, options.mComment.getId());
    }
}
