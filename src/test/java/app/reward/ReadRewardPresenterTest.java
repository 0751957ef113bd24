/*
 * Checks the first half of the reading reward: opening an article makes the presenter ask the
 * backend for the countdown. The shared AdOverlayRegistry is reset before the test, since the JVM
 * keeps it. After the activity is set up, the test waits for READY and checks the lap length, the
 * bonus and that the activity's presenter is registered. Because showRewardWindow is never called,
 * the timer stays READY and does not start running.
 */
package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import backend.BackendServer;
import backend.Wait;
import com.calvedor.app.ShareIntents;
import com.xb.topnews.views.article.NewsDetailActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** An opened article asks the backend for the reading countdown, whose lap and next bonus make it ready to count. */
@RunWith(RobolectricTestRunner.class)
public class ReadRewardPresenterTest {
    private BackendServer backend;
    private ActivityController<NewsDetailActivity> controller;

    @Before
    public void startBackend() throws Exception {
        backend = Wait.registered();
        // a new process: no countdown asked for yet (the JVM keeps the registry between tests)
        AdOverlayRegistry registry = AdOverlayRegistry.getInstance(false);
        registry.presenters.clear();
        registry.timerState = RewardTimerState.INIT;
        registry.countdown = null;
        registry.config = null;
        // Unlike ArticleReadRewardTest, rewardRequested is not reset here; this test makes no
        // claim.
        registry.bonus = null;
    }

    @After
    public void stopBackend() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    @Test
    public void articleMakesTheCountdownReady() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(NewsDetailActivity.class,
                ShareIntents.createNewsDetailIntent(app, 5001L, null, "", backend.baseUrl() + "/article/5001")).setup();
        AdOverlayRegistry registry = AdOverlayRegistry.getInstance(false);
        // READY, not TIMER_RUNNING, because nothing here shows the window that starts the count.
        assertTrue("countdown not ready: " + registry.timerState,
                Wait.until(() -> registry.timerState == RewardTimerState.READY));
        assertEquals(30000L, registry.countdown.millisInFuture); // the seed's 30-second lap
        assertEquals(5, registry.bonus.getDisplayValue()); // the seed's reading reward
        // Registering the presenter is what lets later state changes reach this activity's window.
        assertTrue(registry.presenters.contains(controller.get().mCountDownRewardWindowManager));
        // asking for the countdown grants nothing
        synchronized (backend.store) {
            assertTrue(backend.store.rewards.stream().noneMatch(r -> "reading".equals(r.get("task").getAsString())));
        }
    }
}
