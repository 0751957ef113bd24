/*
 * Follows a play_video link from WebViewActivity to VideoViewActivity. Setup gives the page's host
 * flag level 2 so the browser's WebViewClient handles the app link itself, and teardown sets it
 * back to 0 because the keyword-stats instance is shared. The test captures the intent the browser
 * starts and checks that it carries the decoded video URL. It then builds the video screen from
 * that intent, checks that its fragment's player holds the URL, and checks that the back arrow
 * finishes it.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;
import app.ads.AdHelper;
import backend.BackendServer;
import backend.Wait;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page's xblocal://play_video link opens the video screen, which shows that video in its video fragment; its back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    /**
     * This is the decoded form of the url query parameter in the link used below.
     */
    private static final String VIDEO = "https://video.example/clip.mp4";
    private static final String PAGE = "https://video-page.example/show.html";
    private BackendServer backend;

    @Before
    public void register() throws Exception {
        backend = Wait.registered();
        // as the remote config's domains let the page's host open the app's links (level 2)
        AdHelper.getKeywordStatsInstance().putHostFlags(JsonParser.parseString("{\"video-page.example\": 2}"));
    }

    @After
    public void stopBackend() {
        AdHelper.getKeywordStatsInstance().putHostFlags(JsonParser.parseString("{\"video-page.example\": 0}"));
        backend.stop();
    }

    @Test
    public void pageVideoLinkOpensPlayerOnThatVideo() {
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), PAGE, "Event", false)).setup().get();
        WebViewClient client = shadowOf(browser.webView).getWebViewClient();

        // Clearing earlier started intents makes the next one read come from this link.
        shadowOf(browser).clearNextStartedActivities();
        // A true result means the client handled the link itself instead of letting the page load
        // it.
        assertTrue(client.shouldOverrideUrlLoading(browser.webView,
                "xblocal://play_video?url=https%3A%2F%2Fvideo.example%2Fclip.mp4"));
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertNotNull("video screen started", started);
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(VIDEO, started.getStringExtra(VideoViewActivity.EXTRA_URL));

        // The screen is built from the captured intent, so its extras are exactly the ones the
        // browser set.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, started).setup().get();
        assertFalse(player.isFinishing());
        VideoViewFragment video = (VideoViewFragment) player.getSupportFragmentManager().findFragmentByTag(VideoViewFragment.TAG);
        assertNotNull("video fragment shown", video);
        // The player's field ވ is expected to hold the URL the screen was given.
        assertEquals(VIDEO, video.mVideoPlayer.ވ);

        video.vToolBarBack.performClick(); // the back arrow
        // Idling runs any work the click posted before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
