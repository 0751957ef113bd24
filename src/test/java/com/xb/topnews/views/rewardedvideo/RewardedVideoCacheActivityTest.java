/*
 * Covers the rewarded-video screens against a backend started fresh for each test. On the cached
 * own-server path, RewardedVideoCacheActivity starts SspVideoShowActivity and turns its result
 * into a report to the reward endpoint. On the network path, the app start must first have joined
 * the rewarded-video manager. Each test builds the launching intent by hand and feeds the child
 * screen's result back with receiveResult. Checks that depend on the backend's answer are then
 * polled, because that answer arrives asynchronously. Several tests clear static singletons first
 * so that the app start rebuilds them for that test.
 */
package com.xb.topnews.views.rewardedvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import app.image.GsonHolder;
import backend.BackendServer;
import com.google.gson.JsonObject;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An own-server rewarded video is played by the video screen, and its completion reports the reward to /v1/advert/rewardedvideo/rd. */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoCacheActivityTest {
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
     * Polls up to 50 rounds. Each round sleeps 100 ms of real time for background work, then
     * advances the paused main looper by 200 ms so posted callbacks run. That is at most about 5 s
     * real and 10 s looper time. It returns the condition's last value, so a timeout gives false
     * rather than an exception.
     */
    private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return condition.getAsBoolean();
    }

    /**
     * Scans every request the backend recorded on the reward endpoint. It matches the one whose
     * body.data carries the given id together with the source "sharp". Requests with no body or no
     * data are passed over.
     */
    private boolean rewardReported(String id) {
        for (JsonObject e : backend.store.events("/v1/advert/rewardedvideo/rd")) {
            JsonObject body = e.getAsJsonObject("body");
            JsonObject data = body == null ? null : body.getAsJsonObject("data");
            if (data != null && id.equals(data.get("id").getAsString())
                    && "sharp".equals(data.get("source").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The next screen of the given class the activity started (other starts, such as the hot-start splash, are passed over). */
    private static Intent nextStarted(android.app.Activity activity, Class<?> cls) {
        Intent intent;
        // Intents with no component are skipped. Consumed intents are gone for later calls, so a
        // second search on the same activity sees only what remains.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void completedVideoReportsTheReward() throws Exception {
        // Only type and click_id are set. Fields absent from the JSON keep their defaults.
        SspAdvert advert = GsonHolder.gson.fromJson("{\"type\": \"video\", \"click_id\": \"ck-83\"}", SspAdvert.class);
        // the intent ad.mediation.RewardedVideoManager.createShowIntent makes for a cached own-server video
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardedVideoCacheActivity.class);
        intent.putExtra("extra.id", "rv-83");
        intent.putExtra("extra.from", "task");
        // The source "sharp" is what rewardReported matches in the reported body.
        intent.putExtra("extra.source", "sharp");
        intent.putExtra("extra.video.url", "file:///data/rv.mp4");
        intent.putExtra("extra.timecount", 15);
        intent.putExtra("extra.ad.data", advert);
        // setup runs create, start and resume. The video screen's start is read from the shadow
        // only after these have run.
        RewardedVideoCacheActivity activity = Robolectric.buildActivity(RewardedVideoCacheActivity.class, intent).setup().get();

        Intent video = nextStarted(activity, SspVideoShowActivity.class);
        assertNotNull("no video screen started", video);
        assertEquals(SspVideoShowActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("file:///data/rv.mp4", video.getStringExtra("extra.video.url"));

        // the video screen's result once the video played to the end
        Intent played = new Intent();
        played.putExtra("extra.iscompleted", true);
        played.putExtra("extra.isshow", true);
        // The result is delivered against the intent the activity started, so it answers that
        // request. iscompleted set to true marks the full playback that earns the reward.
        shadowOf(activity).receiveResult(video, Activity.RESULT_OK, played);

        // The report is sent asynchronously, so it is polled for rather than checked once.
        assertTrue("reward not reported", waitUntil(() -> rewardReported("rv-83")));
        assertTrue(activity.adCompleted);
        // the close waited on the reward answer; the granted reward completes it
        assertTrue("screen kept waiting on the reward answer", waitUntil(activity::isFinishing));
        // The extra is read with a default of false, so this passes only if the activity wrote
        // true.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("extra.ad_completed", false));
        // Zero toasts at all means no failure message was shown for the granted reward.
        assertEquals("the granted reward was told as a failure", 0, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    @Test
    public void videoClosedBeforeItsEndGrantsNothing() throws Exception {
        // Unlike the first test, no from, timecount or click_id extra is given. The activity still
        // starts the video screen from just the id, source, url and advert.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardedVideoCacheActivity.class);
        intent.putExtra("extra.id", "rv-83b");
        intent.putExtra("extra.source", "sharp");
        intent.putExtra("extra.video.url", "file:///data/rv.mp4");
        intent.putExtra("extra.ad.data", GsonHolder.gson.fromJson("{\"type\": \"video\"}", SspAdvert.class));
        RewardedVideoCacheActivity activity = Robolectric.buildActivity(RewardedVideoCacheActivity.class, intent).setup().get();
        Intent video = nextStarted(activity, SspVideoShowActivity.class);

        Intent closed = new Intent();
        closed.putExtra("extra.iscompleted", false);
        closed.putExtra("extra.isshow", true);
        shadowOf(activity).receiveResult(video, Activity.RESULT_OK, closed);
        // A single idle runs the posted work. No polling is needed because nothing here waits on
        // the backend.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("extra.ad_showed", false));
        // Read with a default of true, so the check passes only if the activity wrote false
        // explicitly.
        assertTrue(!result.getBooleanExtra("extra.ad_completed", true));
        assertEquals(activity.getString(com.thtopnews.app.R.string.rewarded_video_closed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // An empty event list shows that no reward request was sent at all, not merely none for
        // this id.
        assertTrue(backend.store.events("/v1/advert/rewardedvideo/rd").isEmpty());
    }

    /** The app's start joins the rewarded-video manager: a network video the mediation has not cached is told as no content. */
    @Test
    public void startJoinsTheRewardedVideoManager() throws Exception {
        // Cleared so that the launch below builds the manager again within this test.
        app.ads2.AdConfigManager.rewardedVideoManager = null; // the JVM keeps statics between tests
        assertNotNull(com.calvedor.views.SplashActivityTest.launch());
        // The advert names a network source and the reward_video placement, with an empty
        // sdk_group. The activity gets no video url on this path.
        com.xb.topnews.ad.ssp.bean.AllianceAdvert advert = GsonHolder.gson.fromJson(
                "{\"type\": \"sdk\", \"alliance\": {\"source\": \"facebook\", \"sdk_cache\": {\"xb_placement\": \"reward_video\", \"sdk_group\": []}}}",
                com.xb.topnews.ad.ssp.bean.AllianceAdvert.class);
        // the intent ad.mediation.RewardedVideoManager.createShowIntent makes for a network's video
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardedVideoCacheActivity.class);
        intent.putExtra("extra.id", "rv-83c");
        intent.putExtra("extra.from", "task");
        // Source "mediation" and the placement name are all the activity has to look the video up
        // by.
        intent.putExtra("extra.source", "mediation");
        intent.putExtra("extra.placement_name", "reward_video");
        intent.putExtra("extra.rewardedvideo.sdk", advert);
        RewardedVideoCacheActivity activity = Robolectric.buildActivity(RewardedVideoCacheActivity.class, intent).setup().get();

        // The activity finishes during setup itself, and the no-content toast is the last one
        // shown.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(com.thtopnews.app.R.string.rewarded_video_no_content), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Closing the rewarded screen reloads the rewarded video through the mediation's loader without a crash. */
    @Test
    public void closedScreenReloadsTheNextVideo() throws Exception {
        // All three singletons are cleared, so the launch below builds the manager and the ad
        // config afresh. The listener check at the end then refers to this run's objects.
        ad.mediation.RewardedVideoManager.instance = null; // the JVM keeps statics between tests
        adconfig.AdConfigManager.instance = null;
        app.ads2.AdConfigManager.rewardedVideoManager = null;
        assertNotNull(com.calvedor.views.SplashActivityTest.launch());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardedVideoCacheActivity.class);
        intent.putExtra("extra.id", "rv-83d");
        intent.putExtra("extra.source", "sharp");
        intent.putExtra("extra.video.url", "file:///data/rv.mp4");
        intent.putExtra("extra.ad.data", GsonHolder.gson.fromJson("{\"type\": \"video\"}", SspAdvert.class));
        org.robolectric.android.controller.ActivityController<RewardedVideoCacheActivity> controller =
                Robolectric.buildActivity(RewardedVideoCacheActivity.class, intent).setup();
        Intent video = nextStarted(controller.get(), SspVideoShowActivity.class);
        Intent closed = new Intent();
        // No iscompleted extra is given; only the close matters in this test.
        closed.putExtra("extra.isshow", true);
        shadowOf(controller.get()).receiveResult(video, Activity.RESULT_OK, closed);
        assertTrue(controller.get().isFinishing());

        // Destroying the activity is the step that reloads; it must run through without throwing.
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
        // After the close, the manager's listener must be registered with the config for the
        // mediation reward_video placement.
        assertTrue(adconfig.AdConfigManager.getInstance().getListeners("mediation", "reward_video")
                .contains(ad.mediation.RewardedVideoManager.getInstance().listener));
    }

    /** A network video watched to its end asks the task's callback_url for the reward; the granted coins show and the screen returns RESULT_OK. */
    @Test
    public void grantedRewardShowsItsCoinsAndReturnsOk() throws Exception {
        // The network path needs the app start to have run before the activity is built.
        assertNotNull(com.calvedor.views.SplashActivityTest.launch()); // the start joins the ad networks
        // as the task page's rewardedVideo2 call (or the rewardedvideo2 link) opens it
        Intent intent = RewardedVideoActivity.createIntent(RuntimeEnvironment.getApplication(), "task", "facebook", "reward_video",
                null, null, "https://task.example.com/v1/tasks/video/reward", "{\"task_id\": \"video\"}");
        RewardedVideoActivity activity = Robolectric.buildActivity(RewardedVideoActivity.class, intent).setup().get();
        // The network path starts RewardedVideoAllianceActivity, not SspVideoShowActivity.
        Intent video = nextStarted(activity, com.xb.topnews.rewardedvideo.activity.RewardedVideoAllianceActivity.class);
        assertNotNull("no network video screen started", video);

        // the network video screen's result once the video played to the end (its code is always
        // RESULT_CANCELED; the extras tell)
        Intent played = new Intent();
        played.putExtra("extra.ad_loaded", true);
        played.putExtra("extra.ad_showed", true);
        played.putExtra("extra.ad_completed", true);
        shadowOf(activity).receiveResult(video, Activity.RESULT_CANCELED, played);

        // The close waits for the callback_url answer, so finishing is polled.
        assertTrue("the reward answer did not close the screen", waitUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertNotNull("no coins shown", toast);
        // The coins appear in a toast with its own view, read from its tv_toast text: 20 granted
        // coins show as "+20".
        assertEquals("+20", ((android.widget.TextView) toast.getView().findViewById(com.thtopnews.app.R.id.tv_toast)).getText().toString());
        // The backend must have stored a 20-coin grant for task "video", the task_id given in the
        // createIntent payload.
        assertTrue(backend.store.rewards.stream().anyMatch(r -> "video".equals(r.get("task").getAsString())
                && r.get("coins").getAsInt() == 20));
    }
}
