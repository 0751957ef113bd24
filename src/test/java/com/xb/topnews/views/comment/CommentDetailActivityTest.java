/*
 * Opens CommentDetailActivity for comment 9001 on article 5001 against a per-test BackendServer.
 * It checks what the screen reads and writes: the comment and its replies, a like stored by the
 * backend, the long-press options for report and copy, and deleting the user's own reply after
 * confirmation. The option tests chain openComment, which waits until mComment is set, with
 * longPressComment, which returns the options fragment, before they touch any dialog. The main
 * looper is idled after dialog steps so that posted work runs before the next step.
 */
package com.xb.topnews.views.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.advert.stat.ContentType;
import app.common.AppLaunchManager;
import app.media.Dispatcher;
import backend.BackendServer;
import backend.Wait;

/** A comment opened by id shows the comment from /v1/comment/detail and its replies. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Every test opens article 5001. The helper returns only after the detail answer has set
     * mComment, so callers can read it or click right away.
     */
    private CommentDetailActivity openComment(long commentId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class,
                CommentDetailActivity.createIntent(app, ContentType.ARTICLE, 5001L, commentId)).setup().get();
        Wait.until(() -> activity.mComment != null);
        return activity;
    }

    @Test
    public void showsTheCommentAndItsReplies() throws Exception {
        // A reply to 9001 by user 1003 is added before the activity opens, so the first replies
        // request already includes it.
        backend.store.addComment(1003L, 5001L, "Yes, by the north gate.", 9001L, null);
        CommentDetailActivity activity = openComment(9001L);
        // Waiting on mComment alone does not cover the replies, so the test also waits for
        // mAllComments.
        Wait.until(() -> !activity.mAllComments.isEmpty());

        assertNotNull("the comment detail answer was not applied", activity.mComment);
        assertEquals(9001L, activity.mComment.getId());
        assertEquals("Finally a place to walk in the evening.",
                activity.mCommentViewHolder.content.getText().toString());
        assertEquals(1, activity.mAllComments.size());
        assertEquals("Yes, by the north gate.", activity.mAllComments.get(0).getContent());
    }

    /** Liking the comment is stored by the backend. */
    @Test
    public void likeIsStored() throws Exception {
        CommentDetailActivity activity = openComment(9001L);
        activity.findViewById(R.id.like).performClick();
        JsonObject stored = backend.store.comments.get(9001L);
        // The JsonObject is fetched once and then read again inside the wait, so this passes only
        // if the backend updates that same object in place; a single click is expected to bring
        // like_num to 4.
        Wait.until(() -> stored.get("like_num").getAsInt() == 4);

        assertEquals(4, stored.get("like_num").getAsInt());
        // The local model must agree with the backend: marked liked, with the same count.
        assertTrue(activity.mComment.isLiked());
        assertEquals(4, activity.mComment.getLikeNum());
    }

    /** A long press opens the comment options; a chosen report reason is sent. */
    @Test
    public void longPressReportsTheComment() throws Exception {
        CommentDetailActivity activity = openComment(9001L);
        CommentOptionsFragment options = longPressComment(activity);

        ((AlertDialog) options.getDialog()).getListView().performItemClick(null, 1, 1); // "Report"
        // Idling the main looper runs the work posted by the item click, which opens the reasons
        // dialog that getLatestDialog then returns.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first reason is checked, so the text sent must equal the first entry of
        // R.array.news_reports.
        reasons.getListView().setItemChecked(0, true);
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Report events are read from the store by request path; the request completes after the
        // click returns, hence the wait.
        Wait.until(() -> !backend.store.events("/v1/comment/report").isEmpty());

        List<JsonObject> reports = backend.store.events("/v1/comment/report");
        // Exactly one report is expected; a second send for the same click would fail here.
        assertEquals(1, reports.size());
        // Each recorded event wraps the request in a body object, which is where comment_id and
        // text are read from.
        JsonObject body = reports.get(0).getAsJsonObject("body");
        assertEquals(9001L, body.get("comment_id").getAsLong());
        assertEquals(activity.getResources().getStringArray(R.array.news_reports)[0], body.get("text").getAsString());
    }

    /** "Copy" puts the comment's text on the clipboard. */
    @Test
    public void longPressCopiesTheComment() throws Exception {
        CommentDetailActivity activity = openComment(9001L);
        CommentOptionsFragment options = longPressComment(activity);

        ((AlertDialog) options.getDialog()).getListView().performItemClick(null, 0, 0); // "Copy"
        // The copy happens through the options dialog's item click; the looper is idled so its
        // posted work has run before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Finally a place to walk in the evening.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The user's own reply, once the delete is confirmed, is deleted and leaves the list. */
    @Test
    public void confirmedDeleteRemovesTheOwnReply() throws Exception {
        AppLaunchManager.instance = null; // a fresh start: the JVM keeps statics between tests
        AppLaunchManager.getInstance().register(); // as the splash screen does
        Wait.until(() -> !backend.store.events("/v1/users/register").isEmpty());
        String registered = backend.store.events("/v1/users/register").get(0).get("uid").getAsString();
        // The order matters here: if 1003 were stored before registration saved its own uid, that
        // uid could overwrite it.
        Wait.until(() -> registered.equals(Dispatcher.getStringPreference("user_id", "0")));
        Dispatcher.putStringPreference("user_id", "1003"); // as a login stores it
        // The reply is written by 1003, the same id now in user_id, which makes it the user's own
        // reply; addComment returns the stored JSON, and the new comment_id is read from it.
        long reply = backend.store.addComment(1003L, 5001L, "My own reply", 9001L, null).get("comment_id").getAsLong();
        CommentDetailActivity activity = openComment(9001L);
        Wait.until(() -> !activity.mAllComments.isEmpty());
        // The new reply must be the first reply listed, so deleting it should leave the list
        // empty.
        assertEquals(reply, activity.mAllComments.get(0).getId());

        // This is called directly, not through a view; the test confirms through the positive
        // button of the latest dialog.
        activity.onDeleteCommentClicked(reply);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> activity.mAllComments.isEmpty());

        assertTrue(activity.mAllComments.isEmpty());
        // The store keeps the comment and sets deleted to true, so the check reads that flag and
        // not whether the entry is present.
        assertTrue(backend.store.comments.get(reply).get("deleted").getAsBoolean());
    }

    private static CommentOptionsFragment longPressComment(CommentDetailActivity activity) {
        // The content view's parent is taken as the header row, and R.id.comment is looked up from
        // there, so the long press hits the opened comment and not a reply row.
        View header = (View) activity.mCommentViewHolder.content.getParent();
        View comment = header.findViewById(R.id.comment);
        // performLongClick returns true only if a long-click listener handled it, so this asserts
        // that one is attached.
        assertTrue(comment.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The options are a fragment found by the tag "comment_options"; null means the long press
        // showed nothing.
        CommentOptionsFragment options = (CommentOptionsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("comment_options");
        assertNotNull("no comment options shown", options);
        // Confirms the options belong to the opened comment, 9001.
        assertEquals(9001L, options.mComment.getId());
        return options;
    }
}
