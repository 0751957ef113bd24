/*
 * Drives VideoPlayerActivity against a backend from Wait.registered, opening it by content id
 * through createIntent and polling with Wait until asynchronous loads arrive. The tests cover the
 * detail view and collecting, the first page of comments, handing over a shared NiceVideoPlayer
 * held in MultiTargetHandler, and the in-stream advert tag chosen for each content. Teardown stops
 * the backend and clears MultiTargetHandler's static instance, so a player set as the target in
 * one test is never seen by the next. Some checks read private fields of VideoPlayerFragment
 * through reflection.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import app.ui.MultiTargetHandler;
import com.xb.topnews.views.article.VideoPlayerFragment;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import backend.BackendServer;
import backend.Wait;
import com.thtopnews.app.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video page opened by content id shows the video's details and its collect button stores the collection. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private BackendServer backend;

    @Before
    public void register() throws Exception {
        backend = Wait.registered();
    }

    @After
    public void stopBackend() {
        backend.stop();
        MultiTargetHandler.instance = null; // the shared player holder is a static singleton
    }

    @Test
    public void openedByIdShowsVideoAndCollects() throws Exception {
        // as the <product>://video?content_id= link opens it
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), 6001L, null)).setup().get();

        assertTrue("detail shown", Wait.until(() -> activity.mNews != null
                && "Street food tour in two minutes".contentEquals(activity.mVideoBottomView.titleText.getText())));
        // A matching id shows that the detail came from the video named in the intent.
        assertEquals(6001, activity.mNews.getContentId());

        // The click sends its request asynchronously, so the next line polls the store until the
        // collection arrives.
        activity.findViewById(R.id.collect).performClick();
        // Every stored value is searched, each as a map keyed by content id, so the check does not
        // depend on which key the store filed it under.
        assertTrue("collection stored", Wait.until(() -> backend.store.collections.values().stream()
                .anyMatch(list -> list.containsKey(6001L))));
        // The News the page holds is marked collected as well, so the screen agrees with the
        // server.
        assertTrue(activity.mNews.isCollect());
    }

    /** The video page asks for its first page of comments on opening: they show, and the footer leaves "Loading". */
    @Test
    public void showsTheVideosComments() throws Exception {
        // Both comments are stored before the page opens, so its first comment request returns
        // exactly these two groups.
        backend.store.addComment(1002L, 6001L, "Which market is this?", null, null);
        backend.store.addComment(1003L, 6001L, "Looks delicious", null, null);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), 6001L, null)).setup().get();

        assertTrue("comments shown", Wait.until(() -> activity.mCommentAdapter.getGroupCount() == 2));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.comment_header_view).getVisibility());
        // Once the page has arrived, the footer shows the load-finished string rather than a
        // loading state.
        assertEquals(activity.getString(R.string.comment_load_finish), activity.mLoadListViewProxy.footerText.getText().toString());
    }

    /** The feed's shared player, named by its id (as VideoFeedsActivity hands it), plays on in the video page and is given back on close. */
    @Test
    public void takesOverTheFeedsPlayerAndGivesItBackOnClose() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NiceVideoPlayer feedPlayer = new NiceVideoPlayer(app, null);
        // The player must be the shared target before the page opens, so the page can find it by
        // the id passed below.
        MultiTargetHandler.getInstance().target = feedPlayer; // the feed's playing player is the shared one
        Intent intent = VideoPlayerActivity.createIntent(app, 6001L, null);
        Bundle extras = intent.getBundleExtra("extras");
        // The id is feedPlayer's hashCode, written into the "extras" bundle. That bundle must
        // already come from createIntent; otherwise getBundleExtra returns null and putInt throws.
        extras.putInt(VideoPlayerActivity.EXTRA_VIDEOPLAYER_ID, feedPlayer.hashCode());
        // Writing the bundle back makes sure the intent carries the id, however getBundleExtra
        // handed the bundle out.
        intent.putExtra("extras", extras);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // on mobile data the page asks first; the user agrees to play
        assertTrue("play prompt", Wait.until(() -> activity.findViewById(R.id.play_prompt).getVisibility() == android.view.View.VISIBLE));
        // The player fragment only appears in video_container after this click.
        activity.findViewById(R.id.btn_show_play).performClick();

        // Wait.value polls until the lambda gives a non-null value, and a fragment counts only
        // once its mVideoPlayer is set.
        VideoPlayerFragment player = Wait.value(() -> {
            Object f = activity.getSupportFragmentManager().findFragmentById(R.id.video_container);
            return f instanceof VideoPlayerFragment && ((VideoPlayerFragment) f).mVideoPlayer != null ? (VideoPlayerFragment) f : null;
        });
        // assertSame demands the very same instance, not just an equal or a new player.
        assertSame(feedPlayer, player.mVideoPlayer);

        activity.finish();
        // Closing hands the opener RESULT_OK and the News under EXTRA_NEWS, checked here by
        // content id 6001.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(6001, ((com.xb.topnews.net.bean.News) shadowOf(activity).getResultIntent()
                .getParcelableExtra(VideoPlayerActivity.EXTRA_NEWS)).getContentId());
        assertNull(feedPlayer.getParent()); // free for the feed to take back
    }

    /**
     * The video page asks the own ad server for an in-stream advert for its content and hands the advert's VAST tag to
     * its IMA ad controller; a video the server has no advert for plays without one.
     */
    @Test
    public void playsTheOwnAdServersInstreamVastTag() throws Exception {
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), 6001L, null)).setup().get();
        assertTrue("play prompt", Wait.until(() -> activity.findViewById(R.id.play_prompt).getVisibility() == android.view.View.VISIBLE));
        activity.findViewById(R.id.btn_show_play).performClick();

        // These fields are private, so setAccessible must run before any get inside the polls
        // below.
        java.lang.reflect.Field tag = VideoPlayerFragment.class.getDeclaredField("mAdTagUrl");
        java.lang.reflect.Field controller = VideoPlayerFragment.class.getDeclaredField("mInstreamAdController");
        tag.setAccessible(true);
        controller.setAccessible(true);
        VideoPlayerFragment player = Wait.value(() -> {
            Object f = activity.getSupportFragmentManager().findFragmentById(R.id.video_container);
            try {
                // For content 6001 the wait is on the ad controller, so the tag is read only once
                // an advert has been handed to it.
                return f instanceof VideoPlayerFragment && controller.get(f) != null ? (VideoPlayerFragment) f : null;
            } catch (IllegalAccessException e) {
                // The reflective read cannot throw after setAccessible, but the checked exception
                // still has to be caught inside the lambda, so it is rethrown as an assertion
                // failure.
                throw new AssertionError(e);
            }
        });
        assertNotNull("ad controller", player);
        assertEquals("https://ads.example/vast/instream-901.xml", tag.get(player));
        // Exactly one in-stream request is logged for content 6001, so opening and playing the
        // page asks only once.
        assertEquals(1, backend.store.events("/advert/instream").stream()
                .filter(e -> e.getAsJsonObject("body").get("content_id").getAsLong() == 6001L).count());

        VideoPlayerActivity other = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), 6002L, null)).setup().get();
        assertTrue("play prompt", Wait.until(() -> other.findViewById(R.id.play_prompt).getVisibility() == android.view.View.VISIBLE));
        other.findViewById(R.id.btn_show_play).performClick();
        VideoPlayerFragment plain = Wait.value(() -> {
            Object f = other.getSupportFragmentManager().findFragmentById(R.id.video_container);
            try {
                // For content 6002 no controller ever appears, so the wait is on the tag being set
                // instead.
                return f instanceof VideoPlayerFragment && tag.get(f) != null ? (VideoPlayerFragment) f : null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull("no answer", plain);
        assertEquals("Invalid URL", tag.get(plain)); // no advert: the content plays at once
        // No advert means no IMA controller is made at all.
        assertNull(controller.get(plain));
    }
}
