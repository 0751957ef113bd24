package com.calvedor.views;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.xb.topnews.afevent.GuideFunnelTracker;
import com.xb.topnews.localevent.UnreadMessageLocalEvent;
import com.xb.topnews.net.bean.UnreadMessageCount;

import app.config.AppSettings;
import tabs.TabChangeListener;

/**
 * The home tab's channel pager changed page: the old page is deselected and the new one selected,
 * its appbar background is redrawn, and the new channel's unread count is cleared.
 */
public final class ChannelSwitchListener implements TabChangeListener {

    public final TabHomeFragment fragment;

    public ChannelSwitchListener(TabHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(int oldPosition, int newPosition) {
        // A position outside the channel list is ignored, for example -1 or a list that has just
        // shrunk.
        if (newPosition < 0 || newPosition >= fragment.mChannels.size()) {
            return;
        }
        GuideFunnelTracker.getInstance().onOtherChannel(fragment.mChannels.get(newPosition).getName());

        // A page not in the cache, null included, fails the instanceof check and is skipped.
        Fragment lastFragment = fragment.mChannelAdapter.pagerAdapter.getItemFromCache(fragment.mViewPager, oldPosition);
        if (lastFragment instanceof BaseNewsFragment) {
            ((BaseNewsFragment) lastFragment).setSelected(false);
        }
        Fragment f = fragment.mChannelAdapter.pagerAdapter.getItemFromCache(fragment.mViewPager, newPosition);
        if (f instanceof BaseNewsFragment) {
            ((BaseNewsFragment) f).setSelected(true);
        }
        fragment.refreshAppBarBackground();

        UnreadMessageCount messageCount = AppSettings.getUnreadMessageCount();
        UnreadMessageLocalEvent.UnreadMessage[] channelUnreads = messageCount != null ? messageCount.getChannelMessages() : null;
        if (channelUnreads != null) {
            String cid = fragment.mChannels.get(newPosition).getCid();
            for (UnreadMessageLocalEvent.UnreadMessage it : channelUnreads) {
                // The first entry for this cid is zeroed, saved, and its badge cleared. A channel
                // without an entry is left untouched.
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
