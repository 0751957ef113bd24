/*
 * Opens a short video's comment sheet the way a user does, by clicking the comment button on a
 * ShortVideoPlayFragment, against a backend started fresh for each test. openSheet builds the
 * fragment from a fixed video with content id 7001 and reads the sheet from the fragment's private
 * commentPopup field. It then waits for comments to load. Each test therefore seeds comments on
 * 7001 before opening the sheet. The like and delete test also needs a registered user, so that
 * the seeded comment belongs to the app's current user.
 */
package com.xb.topnews.views.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import app.common.AppLaunchManager;
import app.config.AppSettings;
import app.image.GsonHolder;
import backend.BackendServer;
import backend.Wait;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The short video's comment button opens the comment sheet with the video's comments; its rows like and delete. */
@RunWith(RobolectricTestRunner.class)
public class CommentPopupWindowTest {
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
    public void commentButtonShowsTheVideosComments() throws Exception {
        // Stored on content id 7001, the video openSheet builds, under user id 1002.
        backend.store.addComment(1002L, 7001L, "The second jump!", null, null);
        CommentPopupWindow popup = openSheet();

        assertEquals(1, popup.comments.size());
        assertEquals("The second jump!", popup.comments.get(0).getContent());
        // One comment gives one group in the sheet's expandable adapter.
        assertEquals(1, popup.adapter.getGroupCount());
    }

    /** On the user's own comment in the sheet, the like count likes it and the delete button, once confirmed, deletes it. */
    @Test
    public void likeCountLikesAndDeleteDeletes() throws Exception {
        AppLaunchManager.instance = null; // a fresh start: the JVM keeps statics between tests
        AppLaunchManager.getInstance().register(); // as the splash screen does
        // Both the registration flag and the backend's user record must exist, so the user id read
        // below names a user the server knows.
        assertTrue("not registered", Wait.until(() -> AppLaunchManager.isRegistrationComplete()
                && backend.store.users.containsKey(Long.parseLong(AppSettings.getUserId()))));
        // The store returns the new comment as JSON. Its comment_id is the key into the store's
        // comments map used in the checks below.
        long id = backend.store.addComment(Long.parseLong(AppSettings.getUserId()), 7001L, "My cat did that too", null, null)
                .get("comment_id").getAsLong();
        CommentPopupWindow popup = openSheet();
        // Builds the first group row afresh, with no view to reuse, under the sheet's list. Clicks
        // on its children run the row's own handlers.
        View row = popup.adapter.getGroupView(0, false, null, popup.listView);

        row.findViewById(R.id.tv_like_num).performClick();
        // like_num reaching exactly 1 shows that the click stored one like.
        assertTrue("like not stored", Wait.until(() -> backend.store.comments.get(id).get("like_num").getAsInt() == 1));
        assertTrue(popup.comments.get(0).isLiked());

        row.findViewById(R.id.tv_delete).performClick();
        // Delete asks first. Nothing is sent until the positive button of the latest dialog is
        // pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no delete question", ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store keeps the comment with a deleted mark instead of removing it. The sheet drops
        // it from its list once the answer arrives.
        assertTrue("not deleted", Wait.until(() -> backend.store.comments.get(id).has("deleted")));
        assertTrue(Wait.until(popup.comments::isEmpty));
        assertEquals(1, backend.store.comments.get(id).get("like_num").getAsInt()); // the delete liked nothing
    }

    /** The video's comment button opens the sheet with the video's comments loaded. */
    private static CommentPopupWindow openSheet() throws Exception {
        // content_id 7001 matches the comments the tests seed, and the video_desc block gives the
        // entry its video.
        News video = GsonHolder.gson.fromJson("{\"content_id\": 7001, \"cid\": \"81\", \"item_type\": \"6\","
                + " \"title\": \"Cat meets snow for the first time\", \"video_desc\": {\"id\": \"v7001\","
                + " \"url\": \"https://video.example/cat.mp4\", \"cover\": \"https://img.example/cat.jpg\", \"duration\": 15}}", News.class);
        // not made visible, as in the player's own test: the stand-in page layout is not laid out
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        ShortVideoPlayFragment fragment = ShortVideoPlayFragment.newInstance(video, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Clicking the button is what creates and shows the sheet. Only after the click is the
        // field read.
        fragment.getView().findViewById(R.id.comment_tv).performClick();
        CommentPopupWindow popup = commentPopup(fragment);
        assertNotNull("no comment sheet", popup);
        assertTrue(popup.shown);
        // The wait result is not asserted; callers check the loaded comments themselves.
        Wait.until(() -> !popup.comments.isEmpty());
        return popup;
    }

    private static CommentPopupWindow commentPopup(ShortVideoPlayFragment fragment) throws Exception {
        // The sheet is held in a private field of the fragment, so it is read by reflection.
        // Renaming commentPopup makes this lookup throw NoSuchFieldException.
        Field field = ShortVideoPlayFragment.class.getDeclaredField("commentPopup");
        field.setAccessible(true);
        return (CommentPopupWindow) field.get(fragment);
    }
}
