/*
 * ViewPager for full-screen images that adds tap gestures and drag-to-dismiss on release. Each
 * touch first goes to a GestureDetector; if it does not consume the event, an UP or CANCEL with a
 * drag in progress is resolved into an exit animation, an animated settle or a plain reset on the
 * host activity. Other events reach the normal ViewPager handling, with IllegalArgumentException
 * caught.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvedor.views.ImageViewActivity;
import com.calvedor.views.TransitionTarget;
import com.calvedor.views.DragState;
import com.calvedor.views.ImagePagerAdapter;

import app.gesture.DoubleTapListener;

import app.reward2.ImageViewGestureListener;
import app.reward2.MarkerInterface;

public class ImageViewPager extends ViewPager {
    private GestureDetector mGestureDetector = new GestureDetector(new ImageViewGestureListener(this));
    /**
     * setOnSingleTapUpListener must receive a DragState whose host is an ImageViewActivity, or the
     * casts in dispatchTouchEvent throw.
     */
    public MarkerInterface mOnSingleTapUpListener;

    public ImageViewPager(Context context) {
        super(context);
        init();
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mGestureDetector.setOnDoubleTapListener(new DoubleTapListener(this, 1));
    }

    public void setOnSingleTapUpListener(MarkerInterface onSingleTapUpListener) {
        this.mOnSingleTapUpListener = onSingleTapUpListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A consumed gesture is not passed on, so the pager does not also scroll for it.
        if (mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            if(mOnSingleTapUpListener != null){
                DragState dragState = (DragState) mOnSingleTapUpListener;
                ImageViewActivity activity = (ImageViewActivity) dragState.host;
                // The pager scroll state is reset on each release, even when no drag was active.
                activity.mPagerScrollState = 0;
                if (dragState.dragging) {
                    // Cleared first so a later release does not resolve the same drag twice.
                    dragState.dragging = false;
                    ImagePagerAdapter adapter = activity.mPagerAdapter;
                    Fragment currentFragment;
                    if (adapter != null) {
                        currentFragment = activity.mPagerAdapter.getCurrentFragment();
                    } else {
                        currentFragment = null;
                    }
                    TransitionTarget target = null;
                    if (currentFragment instanceof TransitionTarget) {
                        target = (TransitionTarget) currentFragment;
                    }
                    // Falls back to the screen height when the current page is missing or not a
                    // TransitionTarget.
                    int displayHeight = target != null ? target.getDisplayHeight()
                            : activity.getResources().getDisplayMetrics().heightPixels;
                    int scrollY = activity.mViewPager.getScrollY();
                    int exitDistance = (activity.vRoot.getHeight() + displayHeight) / 2;
                    // Example: root height 1920 and display height 1080 give an exit distance of
                    // 1500, so a scrollY of 300 gives a ratio of 0.2.
                    float ratio = Math.abs((float) scrollY / exitDistance);
                    // 滑动方向与拖动方向一致
                    boolean sameDirection = scrollY * dragState.dragDirection >= 0.0f;
                    // Past 15% of the exit distance in the drag direction the image leaves the
                    // screen; the release is consumed so the pager never sees it.
                    if (ratio > 0.15 && sameDirection) {
                        activity.scrollExitTransition();
                        return true;
                    }
                    // Beyond 10dp the image animates back using the drag velocity; smaller offsets
                    // snap back with scrollDefault.
                    if (Math.abs(scrollY) > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f,
                            activity.getResources().getDisplayMetrics())) {
                        activity.scrollDefaultTransition((int) dragState.dragVelocity);
                        return true;
                    }
                    activity.scrollDefault();
                    return true;
                }
            }
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // The failing event is reported as handled instead of propagating.
            return true;
        }

    }
}
