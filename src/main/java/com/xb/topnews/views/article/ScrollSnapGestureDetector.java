/*
 * Wraps a GestureDetector so that when a finger lifts, the AdVideoMoveLinearLayout scrolled by the
 * listener snaps to a rest position and playback is paused or resumed to match. After that, the
 * event continues to the normal gesture detection.
 */
package com.xb.topnews.views.article;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ScrollSnapGestureDetector
        extends GestureDetector {
    public final AdVideoMoveLinearLayout layout;

    public ScrollSnapGestureDetector(AdVideoMoveLinearLayout linearLayout, ArticleGestureListener gestureListener) {
        super(gestureListener);
        layout = linearLayout;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // on ACTION_UP snap the scroll back to the top or past the video, pausing or resuming playback
        if (motionEvent != null && motionEvent.getAction() == 1) {
            AdVideoMoveLinearLayout linearLayout = layout;

            // Snap rule with video height 600: scrollY up to 300 returns to 0 and resumes, 301 to
            // 599 snaps to 600 and pauses, and 600 or more stays where it is and pauses.
            if (linearLayout.getScrollY() <= 0) {
                linearLayout.setScrollY(0);
                // paused keeps resume and pause from being sent twice; the pause branches store
                // pausePlay's return value rather than true.
                if (linearLayout.paused) {
                    linearLayout.paused = false;
                    linearLayout.videoFragment.resumePlay();
                }
            } else if (linearLayout.getScrollY() <= linearLayout.videoView.getHeight() / 2) {
                linearLayout.setScrollY(0);
                if (linearLayout.paused) {
                    linearLayout.paused = false;
                    linearLayout.videoFragment.resumePlay();
                }
            } else if (linearLayout.getScrollY() > linearLayout.videoView.getHeight() / 2 && linearLayout.getScrollY() < linearLayout.videoView.getHeight()) {
                linearLayout.setScrollY(linearLayout.videoView.getHeight());
                if (!linearLayout.paused) {
                    linearLayout.paused = linearLayout.videoFragment.pausePlay();
                }
            } else {
                linearLayout.setScrollY(linearLayout.getScrollY());
                if (!linearLayout.paused) {
                    linearLayout.paused = linearLayout.videoFragment.pausePlay();
                }
            }
        }

        // Every event, including ACTION_UP, still reaches the base detector so the listener's
        // callbacks run.
        return super.onTouchEvent(motionEvent);
    }
}
