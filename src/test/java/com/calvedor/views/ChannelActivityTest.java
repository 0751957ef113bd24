package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import com.calvedor.app.ArticleCacheUtil;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Channel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Job 8: a channel tapped in "more channels" joins the user's channels, which are saved on leaving. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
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
    public void addsAChannelAndSavesIt() throws Exception {
        assertNotNull(SplashActivityTest.launch()); // registers and stores the config's channels
        SplashActivityTest.waitFor(() -> {
            Channel[] other = ArticleCacheUtil.getOtherChannels(RuntimeEnvironment.getApplication(), false);
            return other != null && other.length > 0;
        });
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class,
                ChannelActivity.createIntent(RuntimeEnvironment.getApplication(), "1", false)).setup().get();
        assertTrue(activity.mOtherChannels.size() > 0);
        Channel added = activity.mOtherChannels.get(0);
        GridView other = activity.findViewById(R.id.grid_other_channels);
        other.performItemClick(null, 0, other.getAdapter().getItemId(0));
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra(ChannelActivity.EXTRA_SELECTED_CID));
        Channel[] mine = ArticleCacheUtil.getMyChannels(activity, false);
        assertEquals(added.getCid(), mine[mine.length - 1].getCid());
    }
}
