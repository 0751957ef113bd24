/*
 * Measures how long this frame stays on screen and how much of it shows, for impression reporting.
 * Scroll, global-layout, window-focus and window-visibility events all run isVisibleToUser. When
 * the view is visible, startImpression stamps visibleStartTime once, calculateImpRate keeps the
 * largest visible fraction and checkImpression reports progress; when it is not, the impression is
 * checked and then ended. visibleStartTime is the shared state, with 0 meaning no impression is
 * running. Results go to overridable hook methods and to an optional ImpListener, but only for
 * durations from MIN_DURATION to MAX_DURATION milliseconds.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 用于判断View是否进入曝光，并统计曝光时长和曝光比例
 */
public class ImpView extends FrameLayout {
    public static final String TAG = ImpView.class.getSimpleName();
    /**
     * Wall-clock start of the current impression in ms; 0 means none is running, and a new one
     * starts only while it is at most 0.
     */
    public long visibleStartTime = 0;
    /**
     * Largest fraction of the height seen during the current impression, from 0 up to MAX_RATE.
     */
    public float impRate;
    private final static float MAX_RATE = 1f;
    private final static long MIN_DURATION = 50;
    /**
     * 1,000,000 ms; an impression is reported only if its duration falls between MIN_DURATION and
     * this value.
     */
    private final static long MAX_DURATION = 1000 * 1000;
    /**
     * Guards only the global layout listener against double registration; the scroll listener is
     * added on every attach.
     */
    public boolean listenersAttached = false;
    public ImpListener impListener;

    public ImpView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ImpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
    }

    public ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkVisibilityChange();
        }
    };

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The empty branches below only mark the transition; the action taken depends on
            // visibility alone, and startImpression and endImpression ignore repeats.
            final boolean vibiale = isVisibleToUser();
            if (vibiale && visibleStartTime == 0) {
                // view appeared on the screen
            } else if (!vibiale && visibleStartTime > 0) {
                // view has been destroyed or hidden
            }
            if (vibiale) {
                startImpression();
                calculateImpRate();
                checkImpression(false);
            } else {
                checkImpression(true);
                endImpression();
            }
        }
    };

    /**
     * 一次性判断所有条件：Window visibility -> Window focus -> view attached to window -> localVisibleRect -> View visibility -> parent view visibility chain
     */
    public final boolean isVisibleToUser() {
        // Checks run one after another, and any single failure means not visible.
        if (getWindowVisibility() != VISIBLE) {  // Window可见
            return false;
        }
        if (!hasWindowFocus()) { // Window有焦点
            return false;
        }
        // getRootView returns null when the top of the parent chain is not a View, i.e. the view
        // hangs under a window root; a non-null result means the view is detached.
        if (getRootView(this) != null) { // 判断是否attached to window
            return false;
        }
        Rect rect = new Rect();
        // getLocalVisibleRect is false when no part of the view is on screen, e.g. when it has
        // been scrolled fully out of its parents.
        if (!getLocalVisibleRect(rect)) { // 有可见区域
            return false;
        }
        if (getVisibility() != VISIBLE) { // 自身可见
            return false;
        }
        if (!isParentVisible(this)) { // 父View可见
            return false;
        }
        return true;
    }

    /**
     * 获取最上层的View；若最上层的父节点不是View（已attached to window），返回null
     */
    public static View getRootView(View view) {
        // Walks up the parents recursively; reaching a null parent returns the topmost View
        // itself.
        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            return view;
        }
        if (viewParent instanceof View) {
            return getRootView((View) viewParent);
        } else {
            return null;
        }
    }

    /**
     * Requires every View ancestor to be VISIBLE; a non-View parent or no parent ends the walk as
     * visible.
     */
    public static boolean isParentVisible(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            return true;
        }
        if (viewParent instanceof View) {
            View parent = (View) viewParent;
            if (parent.getVisibility() != VISIBLE) {
                return false;
            }
            return isParentVisible(parent);
        } else {
            return true;
        }
    }

    public void checkVisibilityChange() {
        boolean visible = isVisibleToUser();
        if (visible == true && visibleStartTime < 0) {
            // Its appeared on the screen again
        } else if (visible == false && visibleStartTime > 0) {
            // Its Hidden
        } else if (visible == false && visibleStartTime < 0) {
            // Its already hidden, do nothing
        } else {
            // Its already visible, do nothing
        }
        if (visible) {
            startImpression();
            calculateImpRate();
            checkImpression(false);
        } else {
            checkImpression(true);
            endImpression();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        if (!listenersAttached) {
            listenersAttached = true;
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears the running impression without calling endImpression, so no ended
        // callback is sent for it.
        visibleStartTime = 0;
        impRate = 0;
        // Removal is wrapped in a catch-all; listenersAttached is reset only if both removals
        // return normally.
        try {
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            listenersAttached = false;
        } catch (Throwable e) {
            // ignored
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus counts as hidden even if the view is otherwise on screen.
        boolean tmpVisible = hasWindowFocus && isVisibleToUser();
        if (tmpVisible == true && visibleStartTime < 0) {  // 现在可见，但是之前不可见
            // Its appeared on the screen again
        } else if (tmpVisible == false && visibleStartTime > 0) {  // 之前可见，但是现在不可见
            // Its Hidden
        } else if (tmpVisible == false && visibleStartTime < 0) {
            // Its already hidden, do nothing
        } else {
            // Its already visible, do nothing
        }
        if (tmpVisible) {
            startImpression();
            calculateImpRate();
            checkImpression(false);
        } else {
            checkImpression(true);
            endImpression();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean visible = visibility == VISIBLE && isVisibleToUser();
        if (visible == true && visibleStartTime < 0) {
            // Its appeared on the screen again
        } else if (visible == false && visibleStartTime > 0) {
            // Its Hidden
        } else if (visible == false && visibleStartTime < 0) {
            // Its already hidden, do nothing
        } else {
            // Its already visible, do nothing
        }
        // Unlike the scroll, layout and focus paths, becoming visible here does not call
        // checkImpression.
        if (visible) {
            startImpression();
            calculateImpRate();
        } else {
            checkImpression(true);
            endImpression();
        }
    }

    /**
     * 过程：曝光开始[startImpression]，一直处于曝光中[calculateImpRate]，曝光结束[endImpression]
     */

    public void setOnViewImpListener(ImpListener impListener) {
        this.impListener = impListener;
    }

    /**
     * Runs only while an impression is in progress. Example: height 200 with 120 px visible gives
     * 0.6; if later only 80 px show, the rate stays 0.6. A zero height gives 0.
     */
    public final void calculateImpRate() {
        if (visibleStartTime <= 0) {
            return;
        }
        Rect rect = new Rect();
        getLocalVisibleRect(rect);

        // 只能获取看得到的部分的宽高
        float rate = getHeight() == 0 ? 0 : rect.height() * 1.0f / getHeight();
        impRate = Math.min(Math.max(rate, impRate), MAX_RATE);
    }

    public final void endImpression() {
        // Reports at most once, then resets the state even when the duration is out of range; e.g.
        // a 30 ms impression is dropped with no callback.
        if (visibleStartTime > 0) {
            long duration = System.currentTimeMillis() - visibleStartTime;
            if (duration < MIN_DURATION) {
                // impression too short
            } else if (duration > MAX_DURATION) {
                // impression too long
            } else {
                onImpressionEnded(impRate, duration);
                if (impListener != null) {
                    impListener.onImpressionEnded(impRate, duration);
                }
            }
            visibleStartTime = 0;
            impRate = 0;
        }
    }

    public final void startImpression() {
        // Starting is idempotent: only the first visible event after a reset records the time and
        // fires onImpressionStarted.
        if (visibleStartTime <= 0) {
            visibleStartTime = System.currentTimeMillis();
            impRate = 0;
            onImpressionStarted();
            if (impListener != null) {
                impListener.onImpressionStarted();
            }
        }
    }

    public final void checkImpression(boolean checkRateLess) {
        // Reports the current rate and elapsed time without resetting anything, so it can fire
        // many times per impression, within the same duration window as endImpression.
        if (visibleStartTime <= 0) {
            return;
        }
        long duration = System.currentTimeMillis() - visibleStartTime;
        if (duration < MIN_DURATION) {
            // impression too short
        } else if (duration > MAX_DURATION) {
            // impression too long
        } else {
            onImpressionChecked(impRate, duration);
            if (impListener != null) {
                impListener.onImpressionChecked(impRate, duration);
            }
        }
    }

    /**
     * Subclass hooks, called before the matching ImpListener method; empty by default.
     */
    public void onImpressionStarted() {

    }

    public void onImpressionEnded(float impRate, long duration) {

    }

    public void onImpressionChecked(float impRate, long duration) {

    }

    /**
     * onImpressionChecked may fire repeatedly during one impression, onImpressionEnded at most
     * once per impression.
     */
    public interface ImpListener {
        void onImpressionEnded(float impRate, long duration);
        void onImpressionChecked(float impRate, long duration);
        void onImpressionStarted();
    }
}
