/*
 * Supplies the pages of the search results pager from an array of page type codes. Code 0 builds
 * an article search fragment for the keyword and category, and 2 builds a Google search fragment
 * for the keyword. Any other code yields no page and the base class title. Each created page is
 * stored in pageFragments at its position and marked selected if it sits at selectedPosition,
 * which SearchResultPageListener updates on page changes.
 */
package com.xb.topnews.views.search;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.thtopnews.app.R;
import com.xb.topnews.adapter.BaseFragmentPagerAdapter;

public final class SearchPagerAdapter extends BaseFragmentPagerAdapter {
    public final int category;
    public final String keyword;
    public final Fragment[] pageFragments;
    public final int[] pageTypes;
    public final SearchResultFragment resultFragment;
    /**
     * Starts at 0, so the page at position 0 begins selected; for types {0, 2} that gives a
     * selected article page at 0 and an unselected Google page at 1.
     */
    public int selectedPosition = 0;

    public SearchPagerAdapter(SearchResultFragment fragment, String str, int i, int[] iArr, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.resultFragment = fragment;
        this.keyword = str;
        this.category = i;
        this.pageTypes = iArr;
        this.pageFragments = new Fragment[iArr.length];
    }

    @Override
    public final int getCount() {
        return this.pageTypes.length;
    }

    @Override
    public final Fragment getItem(int i) {
        switch (this.pageTypes[i]) {
            case 0:
                SearchArticleFragment newInstance = SearchArticleFragment.newInstance(this.keyword, this.category);
                if (i == this.selectedPosition) {
                    newInstance.setSelected(true);
                }
                this.pageFragments[i] = newInstance;
                return newInstance;
            case 2:
                SearchGoogleFragment newInstance2 = SearchGoogleFragment.newInstance(this.keyword);
                if (i == this.selectedPosition) {
                    newInstance2.setSelected(true);
                }
                this.pageFragments[i] = newInstance2;
                return newInstance2;
            default:
                return null;
        }
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        switch (this.pageTypes[i]) {
            case 0:
                return this.resultFragment.getString(R.string.search_article);
            case 2:
                return this.resultFragment.getString(R.string.search_google);
            default:
                return super.getPageTitle(i);
        }
    }
}
