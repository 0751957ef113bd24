package com.xb.topnews.views.comment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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
import com.xb.topnews.net.bean.News;

/** Job 26: the comment list shows the article's comments from the backend, newest first. */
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
        news.setContentId(5001L);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class,
                CommentListActivity.createIntent(app, ContentType.ARTICLE, news)).setup().get();
        Wait.until(() -> activity.mCommentAdapter.getGroupCount() > 0);

        assertEquals(2, activity.mCommentAdapter.getGroupCount());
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
        Wait.until(() -> activity.mListView.getVisibility() != View.VISIBLE);

        // the empty view takes the list's place
        assertEquals(View.GONE, activity.mListView.getVisibility());
        assertEquals(0, activity.mCommentAdapter.getGroupCount());
    }
}
