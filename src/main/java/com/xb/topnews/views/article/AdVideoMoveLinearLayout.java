/*
 * Layout for an article screen that holds an ad video and a WebView. It gives every touch event to
 * a ScrollSnapGestureDetector first, and passes the event on normally only when the detector does
 * not consume it. The web view, video fragment and video view are set later through setters, and
 * the public flags describe fullscreen, paused and height state. syncWebParentHeight pins the
 * WebView's parent container to this layout's current height once.
 */
package com.xb.topnews.views.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import derson.com.multipletheme.colorUi.widget.ColorLinerLayout;

public class AdVideoMoveLinearLayout extends ColorLinerLayout {
    public static final int  DEFAULT_MODE = 0;

    public WebView webView;

    public AdVideoPlayerFragment videoFragment;
    public View videoView;

    /**
     * Set by syncWebParentHeight on its first call, so the parent height is pinned only once per
     * instance.
     */
    public boolean heightSynced = false;
    public final ScrollSnapGestureDetector touchHelper;

    public boolean fullscreen;

    /** True while the video is paused because the page was scrolled past it. */
    public boolean paused;

    public void setVideoFragment(AdVideoPlayerFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    public AdVideoMoveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The gesture listener is given this layout and DEFAULT_MODE, so it can read the public
        // fields above.
        touchHelper = new ScrollSnapGestureDetector(this, new ArticleGestureListener(this, DEFAULT_MODE));
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
        // Long clicks on the web view go to ConsumingLongClickListener in place of the WebView's
        // default handling.
        this.webView.setOnLongClickListener(new ConsumingLongClickListener());
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports the event as handled, it is not dispatched to the children at
        // all.
        if (touchHelper.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 将 WebView 父容器的高度固定为当前布局高度，只执行一次
    public final void syncWebParentHeight() {
        if (heightSynced) {
            return;
        }

        // The flag is set before the work below, so even a failure in it is not tried again on
        // later calls.
        heightSynced = true;
        // setWebView must have been called, and the WebView's parent must be a FrameLayout, or
        // this cast fails.
        FrameLayout webContainer = (FrameLayout) webView.getParent();
        ViewGroup.LayoutParams params = webContainer.getLayoutParams();
        // Without existing params, a MATCH_PARENT pair is created, and its height is replaced on
        // the next line anyway.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // getHeight() is 0 before the first layout pass, so a call made that early pins the
        // container at height 0.
        params.height = getHeight();
        webContainer.setLayoutParams(params);
    }
}
