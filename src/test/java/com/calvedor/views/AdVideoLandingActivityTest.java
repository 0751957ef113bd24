/*
 * Opens AdVideoLandingActivity with the key vast-81, whose play data was given VIDEO beforehand,
 * and with LANDING as its page. The test checks both parts of the screen. The first is the
 * TopNewsWebView under framelayout loading LANDING, with a loading view that hides once the page
 * finishes. The second is an AdVideoPlayerFragment in video_container holding a NiceVideoPlayer.
 * Setup comes from Wait.registered, and that backend is stopped afterwards.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.fragment.app.Fragment;
import app.webview.TopNewsWebView;
import backend.BackendServer;
import backend.Wait;
import backend.Views;
import com.xb.topnews.ad.vast.VastLinkSources;
import com.xb.topnews.views.article.AdVideoPlayerFragment;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video ad's landing screen plays the ad's video on top and shows the landing page below it. */
@RunWith(RobolectricTestRunner.class)
public class AdVideoLandingActivityTest {
    private static final String VIDEO = "https://cdn.example.com/ads/spot-81.mp4";
    private static final String LANDING = "https://ads.example.com/landing-81.html";
    private BackendServer backend;

    @Before
    public void register() throws Exception {
        backend = Wait.registered();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void playsTheVideoAboveTheLandingPage() {
        // the feed's video ad keeps its play data under its key before it opens the landing screen
        AdVideoPlayerFragment.getPlayData("vast-81").setUrl(VIDEO);
        AdVideoLandingActivity activity = Robolectric.buildActivity(AdVideoLandingActivity.class,
                AdVideoLandingActivity.createIntent(RuntimeEnvironment.getApplication(), new VastLinkSources(),
                        "vast-81", LANDING, "", false, null)).setup().get();
        // The screen must stay open with these arguments before its views are searched.
        assertFalse(activity.isFinishing());

        TopNewsWebView page = Views.find(activity.findViewById(com.thtopnews.app.R.id.framelayout), TopNewsWebView.class);
        assertNotNull("no landing page", page);
        // startsWith lets the screen add to the URL it loads for LANDING.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(LANDING));
        View loading = activity.findViewById(com.thtopnews.app.R.id.loading_progress);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // the landing page finished loading: the loading view goes away
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // The loading view is hidden through the main looper, so the looper is idled before its
        // visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());

        // The video part is a fragment placed in video_container, found through the support
        // fragment manager.
        Fragment video = activity.getSupportFragmentManager().findFragmentById(com.thtopnews.app.R.id.video_container);
        assertTrue(video instanceof AdVideoPlayerFragment);
        NiceVideoPlayer player = Views.find(video.getView(), NiceVideoPlayer.class);
        assertNotNull("no video player", player);
        assertEquals(VIDEO, player.ވ);
    }
}
