/*
 * Times how long this frame stays viewable and reports an ad impression after a qualifying
 * viewable period. Attaching registers scroll and global-layout listeners on the view tree
 * observer. Detaching removes them and resets the timer. The window focus and window visibility
 * callbacks start the timer when isViewableToUser passes; when it fails they call
 * reportImpressionIfValid, which measures the time elapsed since impStartTime. impStartTime is the
 * shared state: 0 means idle and a positive value is the start time in milliseconds.
 */
package com.xb.topnews.ad.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.reward2.ImpScrollListener;
import app.reward2.ImpLayoutListener;

import viewimp.ImpListener;

import app.nativead.MBNativeAd;

import app.adcache.AdAssetListener;

import app.ads.MultiTypeCallback;

/**
 * 曝光统计视图：可见期间计时，离开可见状态时按停留时长上报曝光。
 */
public class ImpView extends FrameLayout {

    public static final int IDLE;
    /**
     * Largest visible-height fraction seen during the current viewable period, from 0 to 1. It is
     * reset to 0 when the timer starts, after a report and on detach.
     */
    public float visibleRatio;
    /**
     * Must be a MultiTypeCallback whose target is an MBNativeAd, because reportImpressionIfValid
     * casts it to those types.
     */
    public ImpListener impListener;
    /**
     * Wall-clock start in milliseconds from System.currentTimeMillis. Only positive values count
     * as a running timer.
     */
    public long impStartTime = 0;
    /**
     * Keeps the global layout listener from being added twice across repeated attaches. The scroll
     * listener has no such guard.
     */
    public boolean layoutListenerAdded = false;
    public final ImpScrollListener scrollListener = new ImpScrollListener(this, 1);
    public final ImpLayoutListener layoutListener = new ImpLayoutListener(this, 1);

    public ImpView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
    }

    /**
     * Follows getParent upward. For a view attached to a window the top parent is not a View, so
     * the result is null; for a detached tree the topmost View is returned.
     */
    public static View findRootView(View view) {
        ViewParent parent = view.getParent();
        if (parent == null) {
            return view;
        }
        if (parent instanceof View) {
            return findRootView((View) parent);
        }
        return null;
    }

    /**
     * Returns false at the first ancestor that is INVISIBLE or GONE. It returns true once it
     * reaches a null parent or a parent that is not a View.
     */
    public static boolean isAncestorChainVisible(View view) {
        ViewParent parent = view.getParent();
        // 已是顶层
        if (parent == null) {
            return true;
        }
        if (parent instanceof View) {
            View parentView = (View) parent;
            if (parentView.getVisibility() != View.VISIBLE) {
                return false; // 父布局隐藏
            }
            return isAncestorChainVisible(parentView); // 递归
        }
        return true;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 挂载后开启滚动监听
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        if (!layoutListenerAdded) {
            layoutListenerAdded = true;
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 分离时停止监听并重置数据
        impStartTime = 0;
        visibleRatio = 0;
        // ViewTreeObserver methods throw IllegalStateException when the observer is no longer
        // alive, so the removal calls are wrapped.
        try {
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListenerAdded = false;
        } catch (Throwable e) {
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus, for example to a new page, ends the viewable period in the same way
        // as the view going out of sight.
        final boolean nowViewable = hasWindowFocus && isViewableToUser();
        if (nowViewable) {
            long startTime = impStartTime;
            int timerState = startTime < 0 ? -1 : (startTime == 0 ? 0 : 1);
        }
        // startImpressionTimer does nothing while a timer is running, so repeated focus gains keep
        // the original start time.
        if (nowViewable) {
            startImpressionTimer();
            updateVisibleRatio();
            checkImpressionTimer();
            return;
        }
        // 不可见时结束计时并尝试上报
        checkImpressionTimer();
        reportImpressionIfValid();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Same flow as the focus callback, but driven by window visibility changes such as the
        // page going to the background.
        final boolean nowViewable = visibility == View.VISIBLE
                && isViewableToUser();
        if (nowViewable) {
            long startTime = impStartTime;
            int timerState = startTime < 0 ? -1 : (startTime == 0 ? 0 : 1);
        }
        if (nowViewable) {
            startImpressionTimer();
            updateVisibleRatio();
            return;
        }
        // 不可见时结束计时并尝试上报
        checkImpressionTimer();
        reportImpressionIfValid();
    }

    public void setOnViewImpListener(ImpListener impListener) {
        this.impListener = impListener;
    }

    /**
     * 更新可见比例
     */
    public final void updateVisibleRatio() {
        // startTime > 0 表示当前处于计时中
        if (impStartTime <= 0) return;

        // getLocalVisibleRect fills the part of this view that is visible, in the view's own
        // coordinates.
        final Rect visibleRect = new Rect();
        // 获取自身的可见矩形
        getLocalVisibleRect(visibleRect);
        final int visibleH = visibleRect.height();
        final int totalH = getHeight();
        float current;

        // For example, 300 px visible out of a 600 px height gives 0.5, but an earlier 0.8 is
        // kept. A zero height gives 0 instead of dividing by zero.
        if (totalH != 0) {
            current = (float) visibleH / totalH;
        } else {
            current = 0;
        }
        visibleRect.toString();

        // 取这一轮可见中的最大可视比例，上限为 1
        visibleRatio = Math.min(Math.max(current, visibleRatio), 1.0f);
    }

    /**
     * 上报曝光
     */
    public final void reportImpressionIfValid() {
        if (impStartTime > 0) {
            long duration = System.currentTimeMillis() - impStartTime;
            // Only periods from 50 ms to 1,000,000 ms inclusive count. For example, a 30 ms
            // glimpse is dropped while a 2 s view is reported.
            if (duration >= 50 && duration <= 1000000) {
                if (impListener != null) {
                    MBNativeAd nativeAd = (MBNativeAd) ((MultiTypeCallback) impListener).target;
                    // The flag on the ad makes onAdImpression fire once per ad, even across many
                    // viewable periods or several views.
                    if (!nativeAd.impressionLogged) {
                        nativeAd.impressionLogged = true;
                        AdAssetListener listener = nativeAd.listener;
                        if (listener != null) {
                            listener.onAdImpression(nativeAd);
                        }
                    }
                }
            }
            // Reset whether or not a report was made, so the next viewable period is timed from
            // scratch.
            impStartTime = 0;
            visibleRatio = 0;
        }
    }

    public final void startImpressionTimer() {
        // 只有从“不可见”变为“可见”时，才记录开始时间
        if (impStartTime <= 0) {
            impStartTime = System.currentTimeMillis();
            // Reset with the new start time so the maximum ratio covers only this period.
            visibleRatio = 0;
            if (impListener != null) {
                impListener.getClass();
            }
        }
    }

    public final void checkImpressionTimer() {
        if (impStartTime > 0) {
            long currentTime = System.currentTimeMillis();
        }
    }

    /**
     * 检查可见性
     */
    public final boolean isViewableToUser() {
        // 窗口不可见(页面进后台)
        if (getWindowVisibility() != View.VISIBLE) {
            return false;
        }
        // 无窗口焦点(弹了新页面)
        if (!hasWindowFocus()) {
            return false;
        }
        // 视图未挂载到窗口上
        if (findRootView(this) != null) {
            return false;
        }
        // 获取可见区域矩形
        Rect visibleRect = new Rect();
        if (!getLocalVisibleRect(visibleRect)) {
            // 完全不在屏幕内
            return false;
        }

        // View 自身可见性
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        // 父布局可见性
        if (!isAncestorChainVisible(this)) {
            return false;
        }
        return true;
    }

    static {
        IDLE = 0;
    }
}
