/*
 * Registers against a fresh backend as the splash screen does, then signs in as user 1001 and
 * opens the screen listing that user's published comments. Tests cover the first page, loading the
 * next page from the footer, a confirmed delete and the share sheet with its link share. The open
 * helper waits until the first comments arrive.
 */
package com.xb.topnews.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.thtopnews.app.R;
import androidx.appcompat.app.AlertDialog;
import backend.BackendServer;
import backend.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import com.xb.topnews.ui.ShareCommentWindow;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import app.common.AppLaunchManager;
import app.media.Dispatcher;

/** The signed-in user's published comments are listed from /v1/comment/published_list. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTrendsActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // Clearing the static instance makes getInstance build a new manager, so register sends a
        // new request to this backend.
        AppLaunchManager.instance = null; // a fresh start: the JVM keeps statics between tests
        AppLaunchManager.getInstance().register(); // as the splash screen does
        assertTrue("not registered", Wait.until(() -> !backend.store.events("/v1/users/register").isEmpty()));
        // The uid comes from the first register request the backend recorded.
        String registered = backend.store.events("/v1/users/register").get(0).get("uid").getAsString();
        // The registration writes its own user_id, so the test waits for that before setting 1001;
        // otherwise the registration's write could land after it and replace it.
        assertTrue("registration not applied", Wait.until(() -> registered.equals(Dispatcher.getStringPreference("user_id", "0"))));
        Dispatcher.putStringPreference("user_id", "1001"); // as a login stores it
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private PersonalTrendsActivity open() throws Exception {
        PersonalTrendsActivity activity = Robolectric.buildActivity(PersonalTrendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalTrendsActivity.class)).setup().get();
        assertTrue("comments not shown", Wait.until(() -> !activity.mComments.isEmpty()));
        return activity;
    }

    @Test
    public void listsTheUsersComments() throws Exception {
        PersonalTrendsActivity activity = open();

        // The backend already holds one published comment for user 1001, id 9003, and that one
        // comment is the whole list.
        assertEquals(1, activity.mComments.size());
        assertEquals(9003L, activity.mComments.get(0).getId());
        assertEquals("What a finish!", activity.mComments.get(0).getContent());
        assertEquals(1, activity.mCommentAdapter.getCount());
    }

    @Test
    public void footerLoadsTheNextPage() throws Exception {
        // The eleven added comments plus 9003 make twelve for this user, more than fit on one
        // page.
        for (int i = 1; i <= 11; i++) {
            backend.store.addComment(1001L, 5001L, "Comment " + i, null, null);
        }
        PersonalTrendsActivity activity = open();
        // The first page holds ten, leaving two for the next request.
        assertTrue(Wait.until(() -> activity.mComments.size() == 10)); // a page holds ten

        ListView list = activity.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        // The footer is the adapter's last position; building its view and clicking it asks for
        // the next page.
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        footer.performClick();

        assertTrue("next page not loaded", Wait.until(() -> activity.mComments.size() == 12));
        // Twelve distinct ids show that the second page adds new comments and repeats none from
        // the first.
        assertEquals(12, activity.mComments.stream().map(c -> c.getId()).distinct().count());
    }

    @Test
    public void confirmedDeleteRemovesTheComment() throws Exception {
        PersonalTrendsActivity activity = open();
        // Called directly with the id, as a row's delete control would call it.
        activity.onDeleteCommentClicked(9003L);
        String sure = activity.getString(R.string.comment_delete_sure);
        // The confirmation is found by the text of its positive button, among all shown alert
        // dialogs.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing()
                        && sure.contentEquals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText()))
                .findFirst().orElse(null);
        assertNotNull("no delete confirmation", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue("comment not removed", Wait.until(() -> activity.mComments.isEmpty()));
        // The backend keeps the comment and marks it deleted, so the record is still there to
        // read.
        assertTrue(backend.store.comments.get(9003L).get("deleted").getAsBoolean());
    }

    /** A row's share button opens the comment share sheet, whose link button shares the comment's link. */
    @Test
    public void shareButtonSharesTheCommentLink() throws Exception {
        PersonalTrendsActivity activity = open();
        ListView list = activity.findViewById(R.id.listView);
        View row = activity.mCommentAdapter.getView(0, null, list);
        // The row's own click handler opens the share sheet, so a view built from the adapter is
        // enough.
        row.findViewById(R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The share sheet is a fragment added under the tag "share_comment".
        ShareCommentWindow window = (ShareCommentWindow) activity.getSupportFragmentManager().findFragmentByTag("share_comment");
        assertNotNull("no share sheet", window);
        assertEquals(9003L, activity.mShareComment.getId());
        window.getDialog().findViewById(R.id.share_link).performClick();
        // A link share starts a chooser, and the send intent is wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is exactly the comment's share URL.
        assertEquals(activity.mShareComment.getShareUrl(), send.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.tv_like_num).performClick(); // and a like on the row reaches the server
        // The like is sent in the background, so the store is polled; only the ":9003" suffix of
        // the key is checked.
        assertTrue("like not stored", Wait.until(() -> backend.store.commentLikes.stream().anyMatch(k -> k.endsWith(":9003"))));
    }
}
