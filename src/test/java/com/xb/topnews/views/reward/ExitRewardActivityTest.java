/*
 * Checks the reward dialog through two entry points, with a fresh backend for each test. The first
 * entry point is the back key on the main tab screen. The second is a consolation_reward link
 * opened from a plain host activity. The back path only works once the home tab has fetched its
 * exit reward status, so that status is awaited before back is pressed. The link path checks that
 * a signed-out claim goes through the login screen. The dialog finishes with RESULT_RECEIVE only
 * after that login returns OK.
 */
package com.xb.topnews.views.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import backend.BackendServer;
import backend.Wait;
import com.calvedor.app.AdEventHelper;
import com.thtopnews.app.R;
import com.calvedor.views.LoginActivity;
import com.calvedor.views.MainTabActivity;
import com.calvedor.views.SplashActivityTest;
import com.calvedor.views.TabHomeFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Back-to-exit offers the exit reward; a consolation_reward link shows the reward without the exit button; claiming it asks a signed-out user to log in first, then closes as received. */
@RunWith(RobolectricTestRunner.class)
public class ExitRewardActivityTest {
    private BackendServer backend;

    @Before
    public void register() throws Exception {
        // Each test gets its own backend from Wait.registered and stops it afterwards, so no
        // server state carries over.
        backend = Wait.registered();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Back on the main screen offers the exit reward that the home tab asked the backend for at the start. */
    @Test
    public void backToExitOffersTheReward() throws Exception {
        app.media.Dispatcher.putBooleanPreference("key.exit_reward_showed", false); // not offered yet (the preference store outlives a test)
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, SplashActivityTest.launch()).setup();
        TabHomeFragment home = (TabHomeFragment) main.get().getCurrentTab();
        // Back pressed before the status arrives would start no reward screen, so the test polls
        // until the home tab holds it.
        assertTrue("no reward status", Wait.until(() -> home.mExitRewardStatus != null));

        main.get().onBackPressed();
        // Back may start other screens first. Each getNextStartedActivity call consumes one
        // intent, so the loop drains until it finds the reward screen. If the queue runs out it
        // ends with null, and the next assertion fails.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        while (intent != null && !ExitRewardActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main.get()).getNextStartedActivity();
        }
        assertNotNull("no reward offered", intent);
        ExitRewardActivity dialog = Robolectric.buildActivity(ExitRewardActivity.class, intent).setup().get();
        // The shown value ends with a space after the unit, so the expected string keeps that
        // trailing space.
        assertEquals("1.23 Xu ", ((TextView) dialog.findViewById(R.id.tv_rewarded_value)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_exit).getVisibility());
        // The main activity is taken through the end of its lifecycle so it does not stay alive
        // into later tests.
        main.pause().stop().destroy();
    }

    @Test
    public void pushRewardAsksForLoginThenReceives() {
        app.media.Dispatcher.putStringPreference("key.login_token", ""); // signed out (the JVM keeps the preference store between tests)
        ActivityController<FragmentActivity> hostController = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup so the views built during create use the app theme.
        hostController.get().setTheme(R.style.AppTheme);
        FragmentActivity host = hostController.setup().get();
        // The query values are URL-encoded: %20 is a space, so reward_text reads "20 Xu". The
        // slashes and colon of reward_url are escaped as %2F and %3A.
        AdEventHelper.openUrl(host, "", "xblocal://consolation_reward?reward_text=20%20Xu"
                + "&reward_url=https%3A%2F%2Ftask.backend.local%2Fv1%2Fconsolation", true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("no reward dialog", intent);
        assertEquals(ExitRewardActivity.class.getName(), intent.getComponent().getClassName());

        ExitRewardActivity dialog = Robolectric.buildActivity(ExitRewardActivity.class, intent).setup().get();
        // reward_text is shown with one trailing space, the same form as on the back path.
        assertEquals("20 Xu ", ((TextView) dialog.findViewById(R.id.tv_rewarded_value)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_exit).getVisibility()); // a push reward: no exit button

        // The login token was cleared, so receiving starts the login screen for a result instead
        // of finishing the dialog.
        dialog.findViewById(R.id.btn_receive).performClick(); // signed out: the login screen first
        ShadowActivity.IntentForResult login = shadowOf(dialog).getNextStartedActivityForResult();
        assertNotNull("no login", login);
        // The expected component comes from LoginActivity.createIntent with the READREWARD source.
        // Only components are compared, so the extras are left unchecked.
        assertEquals(LoginActivity.createIntent(dialog, null, LoginActivity.LoginSource.READREWARD.paramValue).getComponent(),
                login.intent.getComponent());
        assertTrue(!dialog.isFinishing());

        // Feeding RESULT_OK back on the login request is what finishes the dialog with
        // RESULT_RECEIVE. Until then it stays open.
        shadowOf(dialog).receiveResult(login.intent, Activity.RESULT_OK, null); // logged in
        assertTrue(dialog.isFinishing());
        assertEquals(ExitRewardActivity.RESULT_RECEIVE, shadowOf(dialog).getResultCode());
    }
}
