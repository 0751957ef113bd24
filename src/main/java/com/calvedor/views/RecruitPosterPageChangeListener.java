/*
 * Keeps the poster pager's previous and next buttons in step with the selected page, while the
 * scroll callbacks do nothing.
 */
package com.calvedor.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class RecruitPosterPageChangeListener implements ViewPager.OnPageChangeListener {

	public final RecruitPosterActivity activity;

	public RecruitPosterPageChangeListener(RecruitPosterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		RecruitPosterActivity activity = this.activity;
		// The previous button is hidden only on the first page, and INVISIBLE keeps its layout
		// space.
		activity.btnPrev.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
		// The next button hides on the last page. With 3 posters, position 2 is not below 3 - 1,
		// so it turns invisible, and with a single poster both buttons hide.
		activity.btnNext.setVisibility(position < activity.mPagerAdapter.getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
	}
}
