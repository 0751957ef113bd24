package popup;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.calvedor.app.CountdownHandler;
import com.calvedor.app.RemainingTimeListener;
import com.xb.topnews.localevent.PopupWebViewEvent;

import java.lang.ref.WeakReference;

import app.webview.TopNewsWebView;

/**
 * One h5 popup shown over an activity: its event, web view, floating window and countdown. The
 * subclasses follow the lifecycle of the application or of a fragment and release the popup when
 * its scope ends.
 */
public abstract class LifecycleWatcher implements RemainingTimeListener {
    /**
     * Weak, so a popup outliving its activity does not keep it from being collected; get may
     * return null.
     */
    public final WeakReference activityRef;

    public final FloatWindowState floatState;

    public PopupManager manager;

    public PopupWebViewEvent event;

    public TopNewsWebView webView;

    public PopupFrameLayout container;

    /** Counts the event's duration down; the popup goes when it ends. */
    public CountdownHandler timer;

    public boolean loaded;

    /** Time the countdown still had when tracking was paused, in ms. */
    public long pausedRemaining;

    public LifecycleWatcher(Activity activity) {
        activityRef = new WeakReference(activity);
        floatState = new FloatWindowState();
        floatState.activityRef = activityRef;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Last position and bounds start at the full screen size in pixels, e.g. 1080 by 2340.
        floatState.lastX = metrics.widthPixels;
        floatState.lastY = metrics.heightPixels;
        floatState.maxX = floatState.lastX;
        floatState.maxY = floatState.lastY;
    }

    public final boolean isActivityAlive() {
        return floatState.isActivityAlive();
    }

    /** Converts a length in dp from the event's window to pixels; null stays null. */
    public final Integer toPixels(Integer dp) {
        if (dp == null) {
            return null;
        }
        Activity activity = (Activity) activityRef.get();
        // With the activity gone, system metrics are used, whose density may differ.
        Resources resources = activity != null ? activity.getResources() : Resources.getSystem();
        // E.g. 16 dp at density 2.75 gives 44 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public final void pauseTracking() {
        if (timer != null && timer.running) {
            // Never negative, so a countdown already past its end stays paused on resume.
            pausedRemaining = Math.max(0L, timer.endTime - System.currentTimeMillis());
            timer.stop();
        }
    }

    public final void resumeTracking() {
        // Only a countdown paused with time left resumes; its end moves out by the pause's length.
        if (timer != null && !timer.running && pausedRemaining > 0) {
            timer.endTime = System.currentTimeMillis() + pausedRemaining;
            pausedRemaining = 0;
            timer.start();
        }
    }

    @Override
    public void onRemaingTime(long time) {
        // Zero or less means the countdown ran out.
        if (time <= 0) {
            dismiss();
        }
    }

    public final void dismiss() {
        release();
    }

    /**
     * Removes the floating window and the web view, stops the countdown and frees the screen for
     * the next pending popup.
     */
    public void release() {
        loaded = false;
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        FloatWindowState state = floatState;
        if (state.windowManager != null && state.dragView != null) {
            try {
                // Throws IllegalArgumentException when the view is no longer attached.
                state.windowManager.removeViewImmediate(state.dragView);
            } catch (IllegalArgumentException e) {
                // the window was already removed with its activity
            }
            state.dragView = null;
        }
        if (webView != null) {
            if (container != null) {
                // Detached from its parent before destroy.
                container.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        // remove is true only once, so a second release does not show pending events again.
        if (manager != null && manager.activePopups.remove(this)) {
            manager.showPendingEvents();
        }
    }
}
