/*
 * Abstract frame layout that measures how long and how much of itself is on screen and hands each
 * finished impression to a subclass. While attached, its type-0 scroll and layout listeners
 * re-check isImpressionVisible, as the window focus and visibility callbacks do. They then either
 * start the impression and update the ratio, or pause and end it. endImpression reports elapsed
 * milliseconds and the largest visible ratio through reportImpression and resets both.
 * pauseImpression only passes the running totals to onImpressionPaused.
 */
package app.reward2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

public abstract class ImpressionView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;

    public ImpListener impListener;
    /**
     * Start of the running impression in epoch milliseconds, or 0 when none is running.
     */
    public long startTime;
    /**
     * Keeps the layout listener from being added twice across repeated attaches; the scroll
     * listener is added on every attach.
     */
    public boolean attached;
    public ImpScrollListener scrollListener;
    public ImpLayoutListener layoutListener;
    public float visibleRatio;

    public ImpressionView(Context var1, AttributeSet var2) {
        super(var1, var2);
        this.startTime = 0L;
        this.attached = false;
        this.scrollListener = new ImpScrollListener(this, 0);
        this.layoutListener = new ImpLayoutListener(this, 0);
    }

    public ImpressionView(Context var1) {
        super(var1);
        this.scrollListener = new ImpScrollListener(this, 0);
        this.layoutListener = new ImpLayoutListener(this, 0);
    }

    // Returns null once some ancestor is not a View, i.e. the view is attached to a window
    public static View findRootView(View var0) {

        ViewParent var1 = var0.getParent();
        if (var1 == null) {
            return var0;
        } else {
            if (var1 instanceof View) {
                var0 = findRootView((View) var1);
            } else {
                var0 = null;
            }

            return var0;
        }
    }

    /**
     * Walks up parents while they are Views and returns false at the first one not VISIBLE (0); a
     * null or non-View parent ends the walk with true.
     */
    public static boolean isVisibleUpToRoot(View var0) {

        boolean var1 = true;
        ViewParent var2 = var0.getParent();
        View var3;
        if (var2 != null && var2 instanceof View) {
            var3 = (View) var2;

            if (var3.getVisibility() != 0) {
                var1 = false;
            } else {
                var1 = isVisibleUpToRoot(var3);
            }
        }

        return var1;
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
        if (!this.attached) {
            this.attached = true;
            this.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        }

    }

    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops any running impression without reporting it.
        this.startTime = 0L;
        this.visibleRatio = 0.0F;

        try {
            this.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
            this.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            this.attached = false;
        } catch (Throwable var2) {
            ;
        }

    }

    public final void onWindowFocusChanged(boolean var1) {
        super.onWindowFocusChanged(var1);
        boolean var2;
        if (var1 && this.isImpressionVisible()) {
            var2 = true;
        } else {
            var2 = false;
        }
        if (var2) {
            long startTime = this.startTime;
            int sign = startTime < 0L ? -1 : startTime == 0L ? 0 : 1;
        }
        if (var2) {
            this.startImpression();
            this.updateVisibleRatio();
            this.pauseImpression();
        } else {
            this.pauseImpression();
            this.endImpression();
        }

    }

    public final void onWindowVisibilityChanged(int var1) {
        super.onWindowVisibilityChanged(var1);
        boolean var2;
        if (var1 == 0 && this.isImpressionVisible()) {
            var2 = true;
        } else {
            var2 = false;
        }
        if (var2) {
            long startTime = this.startTime;
            int sign = startTime < 0L ? -1 : startTime == 0L ? 0 : 1;
        }
        // Unlike the focus callback, becoming visible here does not call pauseImpression.
        if (var2) {
            this.startImpression();
            this.updateVisibleRatio();
        } else {
            this.pauseImpression();
            this.endImpression();
        }

    }

    public void setOnViewImpListener(ImpListener var1) {
        this.impListener = var1;
    }

    public final void updateVisibleRatio() {
        if (this.startTime > 0L) {
            Rect var1 = new Rect();
            this.getLocalVisibleRect(var1);
            int var2 = var1.height();
            int var4 = this.getHeight();
            float var3;
            if (var4 == 0) {
                var3 = 0.0F;
            } else {
                var3 = (float) var2 / var4;
            }
            var1.toString();
            // Only the largest ratio is kept, capped at 1: 300 of 600 px visible gives 0.5, and a
            // later 0.4 leaves it at 0.5.
            this.visibleRatio = Math.min(Math.max(var3, this.visibleRatio), 1.0F);
        }
    }

    public final void endImpression() {
        if (this.startTime > 0L) {
            long var1 = System.currentTimeMillis() - this.startTime;
            // Durations outside this range are not reported
            if (var1 >= 50L && var1 <= 1000000L) {
                this.reportImpression(var1, this.visibleRatio);
                if (this.impListener != null) {
                    this.impListener.onImpressionEnd();
                }
            }

            // The reset happens even when the duration was out of range, so a 30 ms impression is
            // dropped rather than continued.
            this.startTime = 0L;
            this.visibleRatio = 0.0F;
        }
    }

    public final void startImpression() {
        // While an impression runs this keeps the original start time, so repeated visibility
        // checks don't restart the clock.
        if (this.startTime <= 0L) {
            this.startTime = System.currentTimeMillis();
            this.visibleRatio = 0.0F;
            this.recordStart();
            if (this.impListener != null) {
                this.impListener.onImpressionStart();
            }

        }
    }

    public final void pauseImpression() {
        if (this.startTime > 0L) {
            long var1 = System.currentTimeMillis() - this.startTime;
            // Same 50 to 1,000,000 ms range as endImpression, but the clock keeps running and
            // nothing is reset.
            if (var1 >= 50L && var1 <= 1000000L) {
                this.onImpressionPaused(var1, this.visibleRatio);
            }
        }
    }

    /**
     * Receives the duration in milliseconds and the largest visible ratio, between 0 and 1.
     */
    public abstract void reportImpression(long var1, float var3);

    public abstract void recordStart();

    public void onImpressionPaused(long var1, float var3) {
    }

    /**
     * All must hold: window visibility 0, window focus, attachment (findRootView returns null), a
     * non-empty local visible rect, the view VISIBLE, and every ancestor VISIBLE.
     */
    public final boolean isImpressionVisible() {
        if (this.getWindowVisibility() != 0) {
            return false;
        } else if (!this.hasWindowFocus()) {
            return false;
        } else if (findRootView(this) != null) {
            return false;
        } else if (!this.getLocalVisibleRect(new Rect())) {
            return false;
        } else if (this.getVisibility() != 0) {
            return false;
        } else {
            return isVisibleUpToRoot(this);
        }
    }
}
