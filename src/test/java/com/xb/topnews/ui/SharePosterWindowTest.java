/*
 * Opens RecruitPosterActivity against a local backend and shows a SharePosterWindow built with
 * only a poster Uri. The test taps the window's share_link button and checks that the activity's
 * next started intent is a system chooser wrapping a send intent whose EXTRA_STREAM is that same
 * Uri. The main looper is idled after each step so any work the screen, the dialog fragment or the
 * click has posted runs before the next check.
 */
package com.xb.topnews.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.calvedor.views.RecruitPosterActivity;
import com.thtopnews.app.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The poster share sheet on the recruit-poster screen hands the poster image to the system share. */
@RunWith(RobolectricTestRunner.class)
public class SharePosterWindowTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void otherSharesThePosterImage() {
        RecruitPosterActivity activity = Robolectric.buildActivity(RecruitPosterActivity.class).setup().get();
        // This lets the activity's posted start-up work run before the dialog is added on top.
        shadowOf(Looper.getMainLooper()).idle();
        // The test only compares this Uri with the one carried by the sent intent.
        Uri poster = Uri.parse("content://com.thtopnews.app.fileprovider/share_poster_1.jpg");
        SharePosterWindow window = SharePosterWindow.newInstance(null, null, poster);
        window.show(activity.getSupportFragmentManager(), "share_window");
        // DialogFragment.show commits its transaction asynchronously, so the dialog and its views
        // exist only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        window.getDialog().findViewById(R.id.share_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records intents that the activity starts, and this call returns the next
        // one, so the chooser must be the first intent the click started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // ACTION_CHOOSER carries the real send intent in EXTRA_INTENT, and that inner intent is
        // the one that holds the poster.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(poster, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
