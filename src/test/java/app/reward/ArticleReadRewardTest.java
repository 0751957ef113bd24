/*
 * Follows the reading reward from end to end against the local backend. Setup registers the app
 * and resets the shared AdOverlayRegistry. The tests then open NewsDetailActivity for article 5001
 * and start the countdown window by hand. The first test checks that pausing and resuming the
 * activity moves the timer state, then lets a 30-second lap pass on the main looper and waits for
 * the backend to record the coins. The second checks that a guest's tap asks for login, and that
 * after a successful result the progress dialog appears.
 */
package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import app.common.AppLaunchManager;
import backend.BackendServer;
import com.calvedor.app.ShareIntents;
import com.google.gson.JsonObject;
import com.xb.topnews.views.article.NewsDetailActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** An opened article shows the countdown window, which stops while the article is left and, after a full lap of reading, claims the coins and counts the next lap. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReadRewardTest {
    private BackendServer backend;
    private ActivityController<NewsDetailActivity> controller;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        AppLaunchManager.getInstance().register(); // as the splash screen does
        assertTrue("not registered", waitUntil(AppLaunchManager::isRegistrationComplete));
        // a new process: no countdown asked for yet (the JVM keeps the registry between tests)
        AdOverlayRegistry registry = AdOverlayRegistry.getInstance(false);
        registry.presenters.clear();
        registry.timerState = RewardTimerState.INIT;
        registry.countdown = null;
        registry.config = null;
        registry.bonus = null;
        // Also cleared here so that a claim flag from an earlier test cannot stop this test's
        // claim.
        registry.rewardRequested = false;
    }

    @After
    public void stopBackend() {
        if (controller != null) {
            // Pause, stop, destroy in lifecycle order, so the activity's presenter sees a normal
            // close before the next test.
            controller.pause().stop().destroy();
        }
        // Leaves the next test without a signed-in user, whatever this test did.
        com.calvedor.views.LoginActivityTest.signOut();
        backend.stop();
    }

    /**
     * Each round sleeps 100 ms of real time for backend threads, then moves the main looper 200
     * ms. The last evaluation is returned, so callers assert on it instead of hanging.
     */
    private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) { // up to ~30 s: in some test orders the first load is held ~10 s
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return condition.getAsBoolean();
    }

    /**
     * Sums "coins" over the stored rewards whose "task" is "reading". The lock on the store keeps
     * the list from changing under the loop while the server thread writes.
     */
    private int readingCoins() {
        int coins = 0;
        synchronized (backend.store) {
            for (JsonObject r : backend.store.rewards) {
                if ("reading".equals(r.get("task").getAsString())) {
                    coins += r.get("coins").getAsInt();
                }
            }
        }
        return coins;
    }

    @Test
    public void readingALapShowsTheWindowAndClaimsTheCoins() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(NewsDetailActivity.class,
                ShareIntents.createNewsDetailIntent(app, 5001L, null, "", backend.baseUrl() + "/article/5001")).setup();
        ReadRewardPresenter presenter = controller.get().mCountDownRewardWindowManager;
        AdOverlayRegistry registry = AdOverlayRegistry.getInstance(false);
        // the article web view's rendered step (ArticleWebView.invalidate), which needs a content
        // height that Robolectric's web view never has
        presenter.showRewardWindow();
        assertTrue("no window: " + registry.timerState, waitUntil(presenter::isShowing));
        assertNotNull(presenter.rewardView);
        // The reward view must sit directly inside the holder's floating view.
        assertSame(presenter.windowHolder.floatView, presenter.rewardView.getParent());
        assertEquals(View.VISIBLE, presenter.rewardView.doneView.getVisibility());
        assertEquals(RewardTimerState.TIMER_RUNNING, registry.timerState);

        controller.pause(); // the user leaves the article: the countdown stops where it is
        assertEquals(RewardTimerState.TIMER_PAUSE, registry.timerState);
        controller.resume();
        assertEquals(RewardTimerState.TIMER_RUNNING, registry.timerState);
        // Coins are only claimed when a lap ends, so pausing and resuming alone grants nothing.
        assertEquals(0, readingCoins());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the seed's 30-second lap
        // The claim goes over HTTP, so it is polled for and not expected right after the looper
        // moves.
        assertTrue("not claimed", waitUntil(() -> readingCoins() > 0));
        assertEquals(5, readingCoins()); // the seed's reading reward
        // the answer's next bonus starts the next lap on the article still in front
        assertTrue("next lap not counting: " + registry.timerState,
                waitUntil(() -> registry.timerState == RewardTimerState.TIMER_RUNNING));
    }

    /** A guest's tap on the countdown window asks to log in first (889); once signed in, the reading progress shows. */
    @Test
    public void windowTapShowsTheReadingProgressAfterLogin() throws Exception {
        com.calvedor.views.LoginActivityTest.signOut(); // a guest
        Context app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(NewsDetailActivity.class,
                ShareIntents.createNewsDetailIntent(app, 5001L, null, "", backend.baseUrl() + "/article/5001")).setup();
        NewsDetailActivity activity = controller.get();
        ReadRewardPresenter presenter = activity.mCountDownRewardWindowManager;
        presenter.showRewardWindow(); // the article web view's rendered step, as above
        assertTrue("no window", waitUntil(presenter::isShowing));

        // The tap on the floating window itself, as a user would make it.
        presenter.windowHolder.floatView.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the guest was not sent to log in", login);
        assertEquals(889, login.requestCode);
        com.calvedor.views.LoginActivityTest.signInWithFacebook();
        // Sends RESULT_OK back as if login had finished; signing in first means the presenter
        // finds a user when it handles the result.
        shadowOf(activity).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);

        assertTrue("no reading progress shown", waitUntil(() -> presenter.progressHolder != null
                && presenter.progressHolder.alertDialog.isShowing()));
        assertEquals(10, presenter.progressHolder.progressBar.getMax()); // the backend's reading rounds
    }
}
