/*
 * Two checks of the floating popup window. The first builds a FloatWindowState by hand with bounds
 * of 0..1000 by 0..2000 and snapping to both edges, adds a 200 by 200 DragTouchLayout at (500,
 * 500) to the activity's window manager and feeds it synthetic touches, reading the window
 * position back from the shared LayoutParams. The second runs the app start, builds the main
 * screen and hands ReportingCallback a backend answer holding a popup_webview local event. It then
 * finds the popup by scanning the window manager's views for a drag layout whose web view last
 * loaded the url, and sends that web view the close link.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.content.Intent;
import android.view.View;
import app.net.callback.ReportingCallback;
import app.webview.TopNewsWebView;
import backend.BackendServer;
import backend.Wait;
import backend.Views;
import com.calvedor.views.MainTabActivity;
import com.calvedor.views.SplashActivityTest;
import com.google.gson.JsonParser;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** A web popup that the server pushes shows in a floating window, which follows the finger inside its bounds and snaps to the nearest edge. */
@RunWith(RobolectricTestRunner.class)
public class DragTouchLayoutTest {
    /**
     * Down time and event time are both now, with meta state 0. The event is recycled after
     * dispatch because obtain takes it from a shared pool.
     */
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
        // The position is clamped to the bounds less the window size, so x is at most 1000 - 200 =
        // 800 and y at most 2000 - 200 = 1800.
        assertEquals(800, lp.x);
        assertEquals(1800, lp.y);
        touch(state.dragView, MotionEvent.ACTION_MOVE, 350, 700);
        // The window keeps the finger's offset from the press: 350 - 550 = -200 and 700 - 550 =
        // +150 applied to the start at 500, 500 give 300, 650.
        assertEquals(300, lp.x);
        assertEquals(650, lp.y);

        touch(state.dragView, MotionEvent.ACTION_UP, 350, 700); // left edge (300) is nearer than right (500)
        // The snap plays out over time, so 400 ms of looper time is run before the final position
        // is read; y stays at 650.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, lp.x);
        assertEquals(650, lp.y);
    }

    /** The popup window (a drag layout holding the web view) that shows the url, or null. */
    private static TopNewsWebView popup(Activity activity, String url) {
        // Views added to the window manager are tracked by its shadow, which is where the popup
        // window is found.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (view instanceof DragTouchLayout) {
                TopNewsWebView web = Views.find(view, TopNewsWebView.class);
                if (web != null && url.equals(shadowOf(web).getLastLoadedUrl())) {
                    return web;
                }
            }
        }
        return null;
    }

    @Test
    public void serverPushedPopupShowsOverTheMainScreenAndItsPageClosesIt() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityController<MainTabActivity> main = null;
        try {
            Intent next = SplashActivityTest.launch();
            main = Robolectric.buildActivity(MainTabActivity.class, next).setup();
            // an answer of the backend carries the server's local event: a web popup for any screen
            ReportingCallback.handleLocalEvent(JsonParser.parseString("{\"code\": 0, \"local_event\": {\"event_info\":"
                    + " {\"type\": \"popup_webview\", \"data\": {\"event_id\": \"p56\", \"url\": \"https://popup.example/p56.html\"}}}}")
                    .getAsJsonObject());
            Activity screen = main.get();
            // Wait.value retries until popup finds the window, which may appear only after the
            // event handler returns.
            TopNewsWebView web = Wait.value(() -> popup(screen, "https://popup.example/p56.html"));
            assertNotNull("no popup window", web);
            assertEquals(View.VISIBLE, web.getVisibility());

            // the page goes to the close link, through the popup web view's client
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xblocal://popup_webview/close"));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("the popup window stays", popup(screen, "https://popup.example/p56.html"));
        } finally {
            if (main != null) {
                // The main screen is wound down in lifecycle order before the backend is stopped.
                main.pause().stop().destroy();
            }
            backend.stop();
        }
    }
}
