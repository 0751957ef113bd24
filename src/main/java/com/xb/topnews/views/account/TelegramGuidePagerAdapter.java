/*
 * Supplies one TelegramGuideFragment per remote guide entry to a ViewPager. Each fragment is given
 * its index, the total count and its guide, and is wired to a ClickRouter on the guide activity.
 */
package com.xb.topnews.views.account;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xb.topnews.adapter.BaseFragmentPagerAdapter;
import com.xb.topnews.net.bean.RemoteConfig;
import com.calvedor.views.ClickRouter;
import com.calvedor.views.TelegramGuideFragment;

public final class TelegramGuidePagerAdapter extends BaseFragmentPagerAdapter {
    public final TelegramLoginGuideActivity activity;
    public final RemoteConfig.TelegramGuides[] guides;

    public TelegramGuidePagerAdapter(TelegramLoginGuideActivity activity, FragmentManager fragmentManager, RemoteConfig.TelegramGuides[] guides) {
        super(fragmentManager);
        this.activity = activity;
        this.guides = guides;
    }

    @Override
    public int getCount() {
        // A null guide array yields zero pages, so the pager shows nothing.
        return this.guides == null ? 0 : this.guides.length;
    }

    @Override
    public Fragment getItem(int position) {
        RemoteConfig.TelegramGuides[] guides = this.guides;
        Fragment fragment = TelegramGuideFragment.newInstance(position, guides.length, guides[position]);
        ((TelegramGuideFragment) fragment).setOnClickListener(new ClickRouter(this.activity, 2));
        return fragment;
    }
}
