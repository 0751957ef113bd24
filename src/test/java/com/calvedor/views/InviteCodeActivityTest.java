/*
 * Checks that the invite_code deep link maps to InviteCodeActivity and that, once the app is
 * registered, its pager shows one poster page per entry in the backend's poster list, with share
 * and next buttons visible.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import backend.BackendServer;
import com.thtopnews.app.R;
import deeplink2.DeepLinks;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Xblocal://invite_code opens the invite posters, one page per background the server gives. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {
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
    public void linkOpensOnePosterPerBackground() throws Exception {
        // Launches the splash first, so the app is registered before the link is opened.
        assertNotNull(SplashActivityTest.launch()); // registered
        Intent intent = DeepLinks.createMapIntent(RuntimeEnvironment.getApplication(), "xblocal://invite_code");
        assertEquals(InviteCodeActivity.class.getName(), intent.getComponent().getClassName());
        InviteCodeActivity activity = Robolectric.buildActivity(InviteCodeActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The adapter is set only after the posters arrive, so it is polled; the assert on the
        // next line reports a timeout.
        SplashActivityTest.waitFor(() -> pager.getAdapter() != null);

        assertNotNull("no posters", pager.getAdapter());
        // One page per background: the page count must equal the number of posters in the store.
        assertEquals(backend.store.posters.size(), pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_next).getVisibility()); // more than one poster
        assertNotNull(activity.mInviteCode);
    }
}
