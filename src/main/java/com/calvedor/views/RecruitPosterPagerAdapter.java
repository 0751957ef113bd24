/*
 * Supplies one poster fragment per link, each built from its link and the shared shareSource.
 */
package com.calvedor.views;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xb.topnews.adapter.BaseFragmentPagerAdapter;

public final class RecruitPosterPagerAdapter extends BaseFragmentPagerAdapter {
	
	public String shareSource;
	public String[] posterLinks;

	public RecruitPosterPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Both fields must be set before the pager asks for items, since the position indexes
		// posterLinks directly.
		return RecruitPosterFragment.newInstance(posterLinks[position], shareSource);
	}

	@Override
	public int getCount() {
		// Reads the array's length directly, so posterLinks must not be null when the pager asks
		// for a count.
		return posterLinks.length;
	}
}
