/*
 * Frame layout that auto-advances a ViewPager through an ImageSlider array and sizes its own
 * height from the first slider's aspect ratio. onLayout caches the width and calls adjustHeight
 * only when the width changes. Visibility changes start or stop a CountDownTimer, and detaching
 * stops it. Each timer tick moves one page only while the attached and visible flags are both set
 * and at least one slider exists, wrapping from the last page to the first.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.xb.topnews.net.bean.ImageSlider;

public class ImageSlidersView extends FrameLayout {
    /**
     * Set and cleared by attach and detach, and read on every timer tick together with visible, so
     * a detached or hidden view keeps its timer but does not page.
     */
    public boolean attached = false;
    public boolean visible = false;
    public CountDownTimer slideTimer;
    public ViewPager viewPager;
    /**
     * Width from the latest layout pass; it starts at 0, so the first non-zero width always
     * triggers adjustHeight.
     */
    public int lastWidth;


    public ImageSlider[] sliders;



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        stopAutoSlide();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right- left;
        if (width != lastWidth) {
            lastWidth = width;
            adjustHeight();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        if (visible) {
            startAutoSlide();
        } else {
            stopAutoSlide();
        }
    }

    /**
     * 图片显示高度按width进行适配，不支持wrap_content属性
     */
    public final void adjustHeight() {
        ImageSlider[] sliders = this.sliders;
        if (sliders == null || sliders.length == 0) {
            return;
        }

        // 设置宽高比
        ImageSlider first = sliders[0];
        // Height is the first slider's h/w ratio times the laid-out width: a 400x300 slider at
        // width 1080 gives 0.75 × 1080 = 810. A zero size or zero width leaves the height
        // unchanged.
        if (lastWidth > 0 && first.getW() > 0 && first.getH() > 0) {
            float wRatio = (float) first.getH() / first.getW();
            int h = (int) (wRatio * lastWidth);
            getLayoutParams().height = h;
        }
    }

    public final void startAutoSlide() {
        if (slideTimer != null) {
            return;
        }

        // Runs for 1,000,000 ms at 3,000 ms intervals. onFinish clears the field so a later
        // startAutoSlide can build a new timer, while a non-null field makes repeated starts
        // return early.
        slideTimer = new CountDownTimer(1000_000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer fires a tick right at start with about 1,000,000 ms left, so
                // skipping values above 997,000 delays the first slide by one interval.
                if (millisUntilFinished > 997_000) {
                    // 第一个tick跳过
                    return;
                }
                int pageNum = sliders == null ? 0 : sliders.length;
                if (pageNum == 0) {
                    return;
                }
                // With 4 sliders on page 3, (3 + 1) % 4 = 0 wraps back to the first page.
                if (attached && visible) {
                    // 自动切换
                    int newPage = (viewPager.getCurrentItem() + 1) % pageNum;
                    viewPager.setCurrentItem(newPage, true);
                }
            }

            @Override
            public void onFinish() {
                slideTimer = null;
            }
        }.start();
    }

    public final void stopAutoSlide() {
        if (slideTimer != null) {
            slideTimer.cancel();
            slideTimer = null;
        }
    }

    protected ImageSlidersView(Context context) {
        super(context);
    }
}
