/*
 * Hosts the result tabs for one keyword. Each search type from the arguments becomes a page of
 * SearchPagerAdapter, shown in a ViewPager tied to a TabLayout. Later searches and back presses go
 * to the pages the adapter has created, so both need onViewCreated to have built the adapter
 * first.
 */
package com.xb.topnews.views.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.thtopnews.app.R;

public class SearchResultFragment extends Fragment {

    private static final String EXTRA_KEYWORD = "extra.keyword";
    private static final String EXTRA_SOURCE = "extra.source";
    private static final String EXTRA_SEARCH_TYPES = "extra.search_types";

    public static SearchResultFragment newInstance(String keyword, int source, int[] searchTypes) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_KEYWORD, keyword);
        args.putInt(EXTRA_SOURCE, source);
        args.putIntArray(EXTRA_SEARCH_TYPES, searchTypes);
        fragment.setArguments(args);
        return fragment;
    }

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    SearchPagerAdapter mPagerAdapter;
    private int mSearchSource;
    private int[] mSearchTypes;
    private String mKeyword;

    public String getKeyword() {
        return mKeyword;
    }

    public boolean onBackPressed() {
        // Only a web page keeps its own history. For any other page, or when the web view cannot
        // go back, false lets the caller handle the press.
        Fragment fragment = mPagerAdapter.getCurrentFragment();
        if (fragment instanceof SearchGoogleFragment) {
            return ((SearchGoogleFragment) fragment).onBackPressed();
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mKeyword = args.getString(EXTRA_KEYWORD);
        mSearchSource = args.getInt(EXTRA_SOURCE);
        mSearchTypes = args.getIntArray(EXTRA_SEARCH_TYPES);
        // A missing or empty type list falls back to a single type 0, so the adapter always
        // receives at least one type.
        if (mSearchTypes == null || mSearchTypes.length == 0) {
            mSearchTypes = new int[]{0};
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages live inside this fragment.
        mPagerAdapter = new SearchPagerAdapter(this, mKeyword,
                mSearchSource, mSearchTypes, getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Passing false turns off TabLayout's auto refresh from the adapter, so tab titles are
        // read when the pager is attached.
        mTabLayout.setupWithViewPager(mViewPager, false);
        mViewPager.addOnPageChangeListener(new SearchResultPageListener(this));
    }

    public void search(String keyword) {
        // The index runs over pageTypes but reads pageFragments. Pages not yet created are null
        // and are skipped, and only Searchable pages rerun the query.
        for (int i = 0; i < mPagerAdapter.pageTypes.length; i++) {
            Fragment fragment = mPagerAdapter.pageFragments[i];
            if (fragment != null && fragment instanceof Searchable) {
                ((Searchable) fragment).search(keyword);
            }
        }
    }
}
