/*
 * Tests the personal tab against a local backend. A user is registered before each test and signed
 * out after it. The test signs in, writes a nickname and a coin balance into the backend store,
 * and adds the tab to a bare activity. Selecting the tab leads to the nickname, the coins and the
 * entries being shown. Activities started before the feedback tap are drained, so the intent the
 * tap starts can be checked on its own.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import backend.BackendServer;
import backend.Views;
import com.thtopnews.app.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal tab shows the signed-in user's name and coins from /v1/users/get_info, the entries of /v1/config/get_user_entry, and opens their feedback form. */
@RunWith(RobolectricTestRunner.class)
public class TabPersonalFragmentTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // Registration runs before each test, and sign-out runs in stopBackend, so the next test
        // does not start signed in.
        LoginActivityTest.register(backend);
    }

    @After
    public void stopBackend() {
        LoginActivityTest.signOut();
        backend.stop();
    }

    @Test
    public void showsTheUserInfoTheBackendAnswers() throws Exception {
        long uid = LoginActivityTest.signInWithFacebook();
        backend.store.updateUser(uid, "nickname", "Tab Tester");
        // 120 coins are granted under "checkin", so the coin view is expected to read exactly
        // "120".
        backend.store.grant(uid, "checkin", 120);

        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        // as the main tab screen builds its tabs
        com.xb.topnews.net.bean.RemoteConfig.HomeTab home = app.image.GsonHolder.gson.fromJson(
                "{\"type\": \"personal\", \"id\": \"personal\", \"title\": \"Me\"}", com.xb.topnews.net.bean.RemoteConfig.HomeTab.class);
        TabPersonalFragment tab = (TabPersonalFragment) BaseTabActivity.TabFragment.newInstance(TabPersonalFragment.class, home);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The assertions below depend on the tab being selected, as the tab host would select the
        // tab it shows.
        tab.setSelected(true);

        TextView nickname = tab.getView().findViewById(R.id.tv_nickname);
        TextView coin = tab.getView().findViewById(R.id.tv_coin);
        // The values arrive asynchronously, so the test waits on the coin text before reading
        // either view.
        LoginActivityTest.waitFor(() -> "120".equals(coin.getText().toString()));
        assertEquals("Tab Tester", nickname.getText().toString());
        assertEquals("120", coin.getText().toString());

        // the seed's entries, with the one for signed-in users
        View entries = tab.getView().findViewById(R.id.navigation_view);
        LoginActivityTest.waitFor(() -> Views.findText(entries, "Invite friends") != null);
        assertTrue(Views.findText(entries, "Invite friends") != null && Views.findText(entries, "Lucky draw") != null);
        // Activities started before the tap are drained, so the next started activity can only
        // come from the feedback button.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the screens started before the tap
        }
        tab.getView().findViewById(R.id.feedback).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no feedback form", form);
        assertEquals(WebViewActivity.class.getName(), form.getComponent().getClassName());
        // The form is the web screen with the feedback link, tagged from=personal.
        assertEquals("https://static-task.backend.local/feedback/?from=personal", form.getStringExtra(WebViewActivity.EXTRA_LINK));
    }
}
