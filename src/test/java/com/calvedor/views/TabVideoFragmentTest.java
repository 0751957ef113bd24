/*
 * Tests the video tab against a local backend, after the app's init threads have seeded its
 * default channels. openTabCard adds the tab to a bare activity, selects it, and waits for the
 * first video card on the "-100" page. It stores the activity and the tab in fields for the tests
 * to use. The tests then tap a card to play inline, play on a simulated mobile network where the
 * user must consent first, or open the channel editor and send back a pick that moves the pager.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.image.GsonHolder;
import backend.Wait;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.news.NewsVideoView;
import com.xb.topnews.adapter.news.VideoViewHolder;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.RemoteConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The video tab shows its channel's videos and a tap on a video's picture plays it inline in the card. */
@RunWith(RobolectricTestRunner.class)
public class TabVideoFragmentTest {
    private backend.BackendServer backendServer;

    @Before
    public void setUp() throws Exception {
        // Started fresh before each test and stopped after it.
        backendServer = backend.BackendServer.start();
        // the app's start (AppInitThread) seeds the video tab's default channels: let it finish
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof com.calvedor.app.AppInitThread) {
                t.join(10000);
            }
        }
    }

    @After
    public void stopBackend() {
        backendServer.stop();
    }

    /**
     * Both fields are set by openTabCard, so a test can reach the screen and the tab after opening
     * it.
     */
    private FragmentActivity activity;
    private TabVideoFragment tab;

    /** Opens the video tab as the main tab screen does and returns its first video card once shown. */
    private VideoViewHolder openTabCard() throws InterruptedException {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(com.thtopnews.app.R.style.AppTheme);
        activity = controller.setup().get();
        // as MainTabActivity builds a tab of type "video"
        RemoteConfig.HomeTab homeTab = GsonHolder.gson.fromJson(
                "{\"type\": \"video\", \"id\": \"video\", \"title\": \"Video\"}", RemoteConfig.HomeTab.class);
        tab = (TabVideoFragment) BaseTabActivity.TabFragment.newInstance(TabVideoFragment.class, homeTab);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setSelected(true); // as the tab host selects the tab shown

        // The card shows up only after the channel's feed loads and lays out, so the test polls
        // for it and then reads it again.
        Wait.until(() -> holder(tab) != null);
        VideoViewHolder card = holder(tab);
        assertNotNull("no video card shown", card);
        return card;
    }

    @Test
    public void tappedVideoPlaysInItsCard() throws Exception {
        VideoViewHolder card = openTabCard();
        News shown = card.getNews();
        // one of the channel's videos from /api/video/home_feed
        assertTrue(shown.getContentId() == 6001 || shown.getContentId() == 6002);
        // No inline player exists before the tap.
        assertFalse(card.hasVideoView());

        card.vPicContainer.performClick();
        // Idling runs the posted work that attaches the player.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("inline player added", card.hasVideoView());
        // The player must carry the card's news id and the video URL from its description.
        assertEquals(shown.getContentId(), card.getVideoView().newsId);
        assertEquals(shown.getVideoDesc().getUrl(), card.getVideoView().videoUrl);
    }

    /** On mobile data the card asks before playing; the user's yes removes the prompt and is remembered. */
    @Test
    public void mobileDataAsksFirstAndRemembersConsent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected mobile network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // the preference file as the app reads and writes it (the helper keeps the first context it was given)
        SharedPreferences temp = prefs.SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).context
                .getSharedPreferences("tempconfig_preferences.xml", 0);
        // The consent key is removed, so consent starts unset no matter which test ran before; a
        // missing key reads as false.
        temp.edit().remove("key.play_video_mobile").commit();
        VideoViewHolder card = openTabCard();

        card.vPicContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewsVideoView player = card.getVideoView();
        // The player's view is the prompt. Nothing is stored until the user answers.
        assertNotNull("prompt shown", player.view);
        assertFalse(temp.getBoolean("key.play_video_mobile", false));

        // The yes button clears the prompt and stores true at once, with no idle needed.
        player.view.findViewById(R.id.btn_show_play).performClick();
        assertNull(player.view);
        assertTrue(temp.getBoolean("key.play_video_mobile", false));
    }

    /** The tab's own channel editor opens on the shown channel for video channels; the channel picked there is shown. */
    @Test
    public void channelEditorPickIsShown() throws Exception {
        openTabCard();
        assertEquals(2, tab.mChannels.size()); // -100 and the short-video channel 81
        // The pager opens on index 0, the "-100" channel.
        assertEquals(0, tab.mViewPager.getCurrentItem());

        tab.getView().findViewById(R.id.btn_add).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the channel shown and the flag for video channels.
        assertEquals("-100", editor.getStringExtra(ChannelActivity.EXTRA_CID));
        assertTrue(editor.getBooleanExtra(ChannelActivity.EXTRA_VIDEO, false));

        // the user picks the short-video channel in the editor
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK,
                new Intent().putExtra(ChannelActivity.EXTRA_SELECTED_CID, "81"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tab.mViewPager.getCurrentItem());
    }

    /** The first laid-out video card on the tab's "-100" page, or null. */
    private static VideoViewHolder holder(TabVideoFragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof BaseNewsFragment && "-100".equals(((BaseNewsFragment) f).getCid())) {
                RecyclerView list = ((BaseNewsFragment) f).mRecyclerView;
                if (list == null) {
                    return null;
                }
                for (int i = 0; i < list.getChildCount(); i++) {
                    RecyclerView.ViewHolder vh = list.getChildViewHolder(list.getChildAt(i));
                    if (vh instanceof VideoViewHolder && ((VideoViewHolder) vh).getNews() != null) {
                        return (VideoViewHolder) vh;
                    }
                }
            }
        }
        return null;
    }
}
