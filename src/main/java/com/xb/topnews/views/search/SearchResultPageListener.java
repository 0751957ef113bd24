/*
 * Keeps the selected state of the search result pages in step with the pager. On each page change
 * it records the new position in the adapter, so pages created later start with the right state.
 * It then tells each already created Searchable page whether it is now the current one.
 */
package com.xb.topnews.views.search;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public final class SearchResultPageListener implements ViewPager.OnPageChangeListener {
    public final SearchResultFragment resultFragment;

    public SearchResultPageListener(SearchResultFragment searchResultFragment) {
        this.resultFragment = searchResultFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        SearchResultFragment searchResultFragment = this.resultFragment;
        SearchPagerAdapter searchPagerAdapter = searchResultFragment.mPagerAdapter;
        searchPagerAdapter.selectedPosition = i;
        Fragment[] fragmentArr = searchPagerAdapter.pageFragments;
        if (fragmentArr != null) {
            Fragment fragment = fragmentArr[i];
            if (fragment != null && (fragment instanceof Searchable)) {
                ((Searchable) fragment).setSelected(true);
            }
        }
        // For types {0, 2} and a move to position 1, page 0 gets setSelected(false) and page 1
        // setSelected(true); positions not yet built are null and skipped.
        for (int i2 = 0; i2 < searchResultFragment.mPagerAdapter.pageTypes.length; i2++) {
            Fragment fragment2 = searchResultFragment.mPagerAdapter.pageFragments[i2];
            if (fragment2 != null && (fragment2 instanceof Searchable)) {
                ((Searchable) fragment2).setSelected(i2 == i);
            }
        }
    }
}
