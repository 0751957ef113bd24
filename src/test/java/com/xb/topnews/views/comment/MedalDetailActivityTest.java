/*
 * Covers MedalDetailActivity. A medal built from a Parcel shows its name, reveals its hidden
 * description when the medal image is tapped, and finishes on close; an intent without a medal
 * finishes straight away. The last test hosts a ShortVideoPlayFragment for video 7001 against its
 * own BackendServer, opens the comment popup and taps the medal in the first row. It expects the
 * medal screen to start with that commenter's medal. The server is stopped in a finally block
 * because this class has no setup or teardown methods.
 */
package com.xb.topnews.views.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;
import android.widget.TextView;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Medal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The medal screen shows the medal; a tap on it shows its description; close finishes. */
@RunWith(RobolectricTestRunner.class)
public class MedalDetailActivityTest {

    /**
     * Writes an int, the name, two image URLs and the description, in the order the Medal(Parcel)
     * constructor is expected to read them.
     */
    private static Medal medal(String name, String desc) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(7);
        parcel.writeString(name);
        parcel.writeString("https://img.example/medal.png");
        parcel.writeString("https://img.example/medal_big.png");
        parcel.writeString(desc);
        // The read position is rewound to 0 so the constructor starts at the first written value
        // instead of past the end.
        parcel.setDataPosition(0);
        Medal medal = new Medal(parcel);
        parcel.recycle();
        return medal;
    }

    @Test
    public void tapShowsTheDescriptionAndCloseFinishes() {
        MedalDetailActivity activity = Robolectric.buildActivity(MedalDetailActivity.class,
                MedalDetailActivity.createIntent(RuntimeEnvironment.getApplication(),
                        medal("Top commenter", "100 liked comments"))).setup().get();
        TextView desc = activity.findViewById(R.id.tv_desc);
        assertEquals("Top commenter", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // The description starts hidden; only the tap on sdv_medal makes it visible.
        assertEquals(View.GONE, desc.getVisibility());

        activity.findViewById(R.id.sdv_medal).performClick();
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals("100 liked comments", desc.getText().toString());

        activity.findViewById(R.id.iv_close).performClick();
        // isFinishing is already true once finish has been called, before the activity is
        // destroyed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMedalFinishesAtOnce() {
        MedalDetailActivity activity = Robolectric.buildActivity(MedalDetailActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), MedalDetailActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** A tap on the commenter's medal in a comment list opens the medal screen with that medal. */
    @Test
    public void medalTapInTheCommentsOpensTheMedalScreen() throws Exception {
        backend.BackendServer server = backend.BackendServer.start();
        try {
            server.store.addComment(1002L, 7001L, "The second jump!", null, null); // a user with a medal
            com.xb.topnews.net.bean.News video = app.image.GsonHolder.gson.fromJson("{\"content_id\": 7001, \"cid\": \"81\", \"item_type\": \"6\","
                    + " \"title\": \"Cat meets snow\", \"video_desc\": {\"id\": \"v7001\", \"url\": \"https://video.example/cat.mp4\"}}",
                    com.xb.topnews.net.bean.News.class);
            // A bare FragmentActivity serves as the host, so only the fragment and its popup are
            // under test.
            androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).create().start().resume().get();
            com.xb.topnews.views.shortvideo.ShortVideoPlayFragment fragment = com.xb.topnews.views.shortvideo.ShortVideoPlayFragment.newInstance(video, 0);
            // commitNow attaches the fragment synchronously, so getView already returns its view
            // on the next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            fragment.getView().findViewById(R.id.comment_tv).performClick();
            // The popup is read from the fragment's commentPopup field by reflection, with
            // setAccessible, after the comment tap.
            java.lang.reflect.Field field = com.xb.topnews.views.shortvideo.ShortVideoPlayFragment.class.getDeclaredField("commentPopup");
            field.setAccessible(true);
            com.xb.topnews.views.shortvideo.CommentPopupWindow popup = (com.xb.topnews.views.shortvideo.CommentPopupWindow) field.get(fragment);
            backend.Wait.until(() -> !popup.comments.isEmpty());

            // Asks the adapter for row 0's view directly instead of waiting for layout; passing
            // null as the view to reuse makes it bind a fresh row.
            View row = popup.adapter.getGroupView(0, false, null, popup.listView);
            View medalView = row.findViewById(R.id.sdv_medal);
            assertEquals(View.VISIBLE, medalView.getVisibility());
            medalView.performClick();

            // The popup starts the activity through the host, so the host's shadow holds the
            // started intent.
            android.content.Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
            assertEquals(MedalDetailActivity.class.getName(), next.getComponent().getClassName());
            // The medal travels as a Parcelable extra under EXTRA_MEDAL and must carry the
            // commenter's medal name.
            Medal shown = next.getParcelableExtra(MedalDetailActivity.EXTRA_MEDAL);
            assertEquals("Top commenter", shown.getName());
        } finally {
            server.stop();
        }
    }
}
