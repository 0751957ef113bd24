package popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 56: the floating popup window follows the finger inside its bounds and snaps to the nearest edge. */
@RunWith(RobolectricTestRunner.class)
public class DragTouchLayoutTest {
    private static void touch(DragTouchLayout view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void dragIsClampedToTheBoundsAndReleaseSnapsToTheNearestEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindowState state = new FloatWindowState();
        state.enabled = true;
        state.snapToLeft = true;
        state.snapToRight = true;
        state.minX = 0;
        state.minY = 0;
        state.maxX = 1000;
        state.maxY = 2000;
        state.windowManager = activity.getWindowManager();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(200, 200,
                WindowManager.LayoutParams.TYPE_APPLICATION, 0, 0);
        lp.x = 500;
        lp.y = 500;
        state.layoutParams = lp;
        state.dragView = new DragTouchLayout(state, activity, 10);
        state.windowManager.addView(state.dragView, lp);

        touch(state.dragView, MotionEvent.ACTION_DOWN, 550, 550);
        touch(state.dragView, MotionEvent.ACTION_MOVE, 553, 553); // under the slop: the window stays
        assertEquals(500, lp.x);
        touch(state.dragView, MotionEvent.ACTION_MOVE, 2000, 3000); // past the bounds: clamped
        assertEquals(800, lp.x);
        assertEquals(1800, lp.y);
        touch(state.dragView, MotionEvent.ACTION_MOVE, 350, 700);
        assertEquals(300, lp.x);
        assertEquals(650, lp.y);

        touch(state.dragView, MotionEvent.ACTION_UP, 350, 700); // left edge (300) is nearer than right (500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, lp.x);
        assertEquals(650, lp.y);
    }
}
