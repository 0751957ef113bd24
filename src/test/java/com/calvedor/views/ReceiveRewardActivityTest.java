/*
 * Sends a reward popup link through AdEventHelper.openUrl from a themed host and captures the
 * activity it starts. It then builds ReceiveRewardActivity from that same intent, so the dialog
 * reads the link's query values. After checking the reward text and the continue button, it taps
 * continue and then close, and checks the result the dialog finishes with.
 */
package com.calvedor.views;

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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A reward_pupop_window link opens the "reward received" dialog, whose button continues to the link it was given. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveRewardActivityTest {
    private BackendServer backend;

    @Before
    public void register() throws Exception {
        // Wait.registered returns a running backend on which this device is already registered; it
        // is stopped after the test.
        backend = Wait.registered();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void linkShowsTheRewardAndContinues() {
        ActivityController<FragmentActivity> hostController = Robolectric.buildActivity(FragmentActivity.class);
        hostController.get().setTheme(R.style.AppTheme);
        FragmentActivity host = hostController.setup().get();
        // The query values are percent-encoded. continue_link is itself an encoded link, so it
        // comes through as one parameter instead of splitting into the outer query.
        AdEventHelper.openUrl(host, "", "xblocal://reward_pupop_window?from=read&reward_text=20%20Xu"
                + "&continue_text=More%20coins&continue_link=xblocal%3A%2F%2Fsearch%3Fkeyword%3Dpark", true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("no reward dialog", intent);
        assertEquals(ReceiveRewardActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent, so the dialog sees exactly the extras the link produced.
        ReceiveRewardActivity dialog = Robolectric.buildActivity(ReceiveRewardActivity.class, intent).setup().get();
        // The expected text keeps a trailing space after "20 Xu", so the comparison is exact,
        // including that space.
        assertEquals("20 Xu ", ((TextView) dialog.findViewById(R.id.tv_rewarded_value)).getText().toString());
        TextView more = dialog.findViewById(R.id.btn_continue);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("More coins", more.getText().toString());

        more.performClick(); // continues to the search link, the dialog waits for its result
        // Only checks that continue starts an activity with a component; which screen it resolves
        // to is not asserted here.
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertNotNull("continue link not opened", next);
        assertNotNull(next.getComponent());

        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(dialog.isFinishing());
        // Closing finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The default of true means a missing RESULT_CONTINUE extra would also fail this check, so
        // the dialog must set it to false explicitly.
        assertEquals(false, shadowOf(dialog).getResultIntent().getBooleanExtra(ReceiveRewardActivity.RESULT_CONTINUE, true));
    }
}
