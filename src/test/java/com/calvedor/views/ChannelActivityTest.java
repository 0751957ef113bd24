/*
 * Drives the channel editor against the local backend. The splash launch registers and stores the
 * config's channels, then ChannelActivity is opened for cid "1". A channel is tapped or dragged,
 * and pressing back saves the lists, which are read back through ArticleCacheUtil. Both tests
 * first wait for the stored channel lists, because the editor reads them when it is built and an
 * empty list would leave nothing to tap or drag.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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

import java.time.Duration;

import backend.BackendServer;

/** A channel tapped in "more channels" joins the user's channels, a dragged one moves; they are saved on leaving. */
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
        // The channels are stored off the main thread after the launch, so this waits until at
        // least one "more channels" entry exists.
        SplashActivityTest.waitFor(() -> {
            Channel[] other = ArticleCacheUtil.getOtherChannels(RuntimeEnvironment.getApplication(), false);
            return other != null && other.length > 0;
        });
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class,
                ChannelActivity.createIntent(RuntimeEnvironment.getApplication(), "1", false)).setup().get();
        assertTrue(activity.mOtherChannels.size() > 0);
        Channel added = activity.mOtherChannels.get(0);
        GridView other = activity.findViewById(R.id.grid_other_channels);
        // No child view is passed, so the click goes straight to the grid's item-click listener
        // for position 0.
        other.performItemClick(null, 0, other.getAdapter().getItemId(0));
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The cid given to createIntent comes back as the selected cid in the result.
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra(ChannelActivity.EXTRA_SELECTED_CID));
        Channel[] mine = ArticleCacheUtil.getMyChannels(activity, false);
        // A tapped channel is appended, so it is expected in the last slot of the saved list.
        assertEquals(added.getCid(), mine[mine.length - 1].getCid());
    }

    /**
     * Sends one touch event of the given action at the centre of a cell. The cell's left and top
     * are relative to the grid, so the point is already in the grid's own coordinates, which
     * dispatchTouchEvent expects.
     */
    private static void touch(View grid, int action, View cell) {
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Holding a channel and dragging it onto the one before swaps them. */
    @Test
    public void dragsAChannelToAnotherPlace() throws Exception {
        assertNotNull(SplashActivityTest.launch());
        SplashActivityTest.waitFor(() -> {
            Channel[] mine = ArticleCacheUtil.getMyChannels(RuntimeEnvironment.getApplication(), false);
            return mine != null && mine.length > 2;
        });
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class,
                ChannelActivity.createIntent(RuntimeEnvironment.getApplication(), "1", false)).setup().get();
        // Runs the pending layout so the grid has its child cells and their positions before they
        // are touched.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.grid_my_channels);
        // Index of the last laid-out cell; for example, five cells give last 4, and the drag moves
        // cell 4 onto cell 3.
        int last = grid.getChildCount() - 1;
        assertTrue(last >= 2);
        Channel moved = activity.mMyChannels.get(last);
        Channel before = activity.mMyChannels.get(last - 1);

        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(last)); // press and hold
        // Advancing the main looper past the long-press timeout makes the grid treat the press as
        // a hold, which starts the drag; the extra 200 ms keeps clear of the boundary.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(last - 1));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(last - 1));
        activity.onBackPressed();

        Channel[] mine = ArticleCacheUtil.getMyChannels(activity, false);
        // With last 4, the saved list must now hold the moved channel at 3 and the channel it
        // passed at 4.
        assertEquals(moved.getCid(), mine[last - 1].getCid());
        assertEquals(before.getCid(), mine[last].getCid());
    }
}
