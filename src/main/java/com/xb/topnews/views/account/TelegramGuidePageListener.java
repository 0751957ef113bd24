/*
 * Keeps TelegramLoginGuideActivity.mPosition equal to the index of the page the ViewPager last
 * selected. Scroll and scroll-state events are ignored.
 */
package com.xb.topnews.views.account;

import androidx.viewpager.widget.ViewPager;

public final class TelegramGuidePageListener implements ViewPager.OnPageChangeListener {
    public final TelegramLoginGuideActivity activity;

    public TelegramGuidePageListener(TelegramLoginGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection updates the position, so mid-swipe offsets never change it.
        this.activity.mPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
