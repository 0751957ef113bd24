package com.calvedor.views;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.xb.topnews.afevent.GuideFunnelTracker;
import com.xb.topnews.localevent.UnreadMessageLocalEvent;
import com.xb.topnews.net.bean.UnreadMessageCount;

import app.config.AppSettings;
import tabs.TabChangeListener;

public final class ChannelPageSelectListener implements TabChangeListener {

    public final TabVideoFragment fragment;

    public ChannelPageSelectListener(TabVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(int oldPosition, int newPosition) {
        // Assumes newPosition is a valid index into mChannels.
        GuideFunnelTracker.getInstance().onOtherChannel(fragment.mChannels.get(newPosition).getName());

        // Uncached pages are skipped, so the old and new selection flags update independently.
        Fragment lastFragment = fragment.mChannelAdapter.pagerAdapter.getItemFromCache(fragment.mViewPager, oldPosition);
        if (lastFragment != null) {
            ((BaseNewsFragment) lastFragment).setSelected(false);
        }
        Fragment f = fragment.mChannelAdapter.pagerAdapter.getItemFromCache(fragment.mViewPager, newPosition);
        if (f != null) {
            ((BaseNewsFragment) f).setSelected(true);

            // Unread counts are cleared only when the new page is in the cache.
            UnreadMessageCount messageCount = AppSettings.getUnreadMessageCount();
            if (messageCount != null) {
                UnreadMessageLocalEvent.UnreadMessage[] channelUnreads = messageCount.getChannelMessages();
                if (channelUnreads != null) {
                    String cid = fragment.mChannels.get(newPosition).getCid();
                    // Only the first entry matching the channel id is zeroed, then the store and
                    // badge are updated once.
                    for (UnreadMessageLocalEvent.UnreadMessage it : channelUnreads) {
                        if (TextUtils.equals(it.getId(), cid)) {
                            it.setCount(0);
                            AppSettings.setUnreadMessageCount(messageCount);
                            fragment.mChannelAdapter.setBadgeCount(0, cid);
                            break;
                        }
                    }
                }
            }
        }
    }
}
