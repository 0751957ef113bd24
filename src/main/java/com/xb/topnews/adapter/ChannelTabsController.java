/*
 * Links a channel ViewPager to its tab indicator. One channel list is passed to both a pager
 * adapter and an indicator adapter, and this class is the host that both are fetched from. Badge
 * counts and measured tab widths live here as maps keyed by channel id, and the indicator adapter
 * reads them while it builds tabs.
 */
package com.xb.topnews.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xb.topnews.net.api.StatisticsAPI;

import java.util.HashMap;
import java.util.List;

import indicator.IndicatorAdapter;
import indicator.TabsHost;
import app.advert.stat.PageSource;

public final class ChannelTabsController implements TabsHost {
    public final ChannelPagerAdapter pagerAdapter;
    public final List channels;
    public final HashMap widthMap = new HashMap();
    public final HashMap badgeCounts = new HashMap();
    public final ChannelIndicatorAdapter indicatorAdapter = new ChannelIndicatorAdapter(this, 0);

    public ChannelTabsController(FragmentManager fm, ViewPager viewPager, List channels, StatisticsAPI.ReadSource readSource, PageSource pageSource) {
        this.pagerAdapter = new ChannelPagerAdapter(fm, viewPager, channels, readSource, pageSource);
        this.channels = channels;
    }

    @Override
    public final IndicatorAdapter getIndicatorAdapter() {
        return this.indicatorAdapter;
    }

    @Override
    public final PagerAdapter getPagerAdapter() {
        return this.pagerAdapter;
    }

    public final void refresh() {
        // Both adapters are refreshed together so that tabs and pages stay in step after the
        // channel list changes.
        this.indicatorAdapter.refresh();
        this.pagerAdapter.notifyDataSetChanged();
    }

    public final void setBadgeCount(int count, String channelId) {
        HashMap hashMap = this.badgeCounts;
        // A count of zero or less removes the entry, which the indicator shows as no badge; only
        // the tabs are refreshed, not the pages.
        if (count > 0) {
            hashMap.put(channelId, count);
        } else {
            hashMap.remove(channelId);
        }
        this.indicatorAdapter.refresh();
    }
}
