/*
 * Opens CommentEditorActivity for article 5001, enters "!!ok!!" and clicks post. Since punctuation
 * is not counted, only two letters remain, which is expected to be too short. The backend must
 * still hold just its two comments on 5001, and the editor must stay open.
 */
package com.xb.topnews.views.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.advert.stat.ContentType;
import backend.BackendServer;

/** The editor's length rule (punctuation not counted) keeps a too-short comment from being posted. */
@RunWith(RobolectricTestRunner.class)
public class CommentEditorActivityTest {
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
    public void tooShortCommentIsNotPosted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CommentEditorActivity activity = Robolectric.buildActivity(CommentEditorActivity.class,
                CommentEditorActivity.newIntent(app, ContentType.ARTICLE, 0, 5001L, null, 0L)).setup().get();
        // punctuation does not count: two letters are left
        activity.edtContent.setText("!!ok!!");
        activity.btnPost.performClick();
        // Idling runs any work the click posted, so a post attempt would already have reached the
        // backend before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Two is the article's comment count before the click; a third comment would mean the
        // short text was posted.
        assertEquals(2, backend.store.articleComments(5001L).size());
        // The editor not finishing shows the user stays on the screen with the rejected text.
        assertTrue(!activity.isFinishing());
    }
}
