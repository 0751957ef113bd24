/*
 * Supplies one news fragment page per Channel and picks a follow, short-video or standard fragment
 * from the channel's flags. Fragment tags are built from the container id and the channel cid
 * rather than the position, so a page keeps its tag when channels move. instantiateItem records
 * each fragment's hashCode against its position. getItemPosition uses that record to keep a page
 * only while the channel at that position still has the fragment's cid. Setting
 * mListItemNewsNeedFlash makes every page be recreated.
 */
package com.xb.topnews.adapter;

import android.support.v4.media.TextConcat;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.advert.stat.PageSource;

import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.calvedor.views.BaseNewsFragment;
import com.calvedor.views.FollowNewsFragment;
import com.calvedor.views.ShortVideoNewsFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Positions index into this list, so it must be non-null before getCount is called.
     */
    private List<Channel> mChannels = null;

    private StatisticsAPI.ReadSource mReadSource;

    private PageSource mFollowSource;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private boolean mListItemNewsNeedFlash = false;

    public ChannelPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Channel> channels,
                               StatisticsAPI.ReadSource readSource, PageSource followSource) {
        super(fm);
        this.fragmentManager = fm;
        this.viewPager = viewPager;
        mChannels = channels;
        mReadSource = readSource;
        mFollowSource = followSource;
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseNewsFragment fragment;
        Channel channel = mChannels.get(position);
        if (channel.isFollow()) {
            fragment = FollowNewsFragment.newInstance(mChannels.get(position));
        } else if (channel.isShortVideo()) {
            fragment = ShortVideoNewsFragment.newInstance(mChannels.get(position));
        } else {
            fragment = BaseNewsFragment.newInstance(mChannels.get(position), mReadSource, mFollowSource);
        }
        // The fragment made for the pager's current page is marked selected as soon as it is
        // created.
        if (viewPager.getCurrentItem() == position) {
            fragment.setSelected(true);
        }

        return fragment;
    }

    /**
     * Looks only in the FragmentManager by the cid-based tag. An out-of-range position gives a
     * null tag and so a null result.
     */
    public Fragment getItemFromCache(View container, int position) {
        String tag = makeFragmentName(container.getId(), position);
        if (tag != null) {
            return fragmentManager.findFragmentByTag(tag);
        } else {
            return null;
        }
    }

    /**
     * Filled by instantiateItem with fragment hashCode as the key and position as the value.
     * getItemPosition reads it back.
     */
    private Map<Integer, Integer> fragmentPositons = new HashMap<Integer, Integer>();

    @Override
    public int getItemPosition(Object object) {
        // With the flag set, every page reports POSITION_NONE, so the pager destroys and recreates
        // all pages on notifyDataSetChanged.
        if (mListItemNewsNeedFlash) {
            return POSITION_NONE;
        }
        Integer tempPosition = fragmentPositons.get(object.hashCode());
        // Unknown fragments and positions outside the current list are treated as gone.
        if (tempPosition == null || tempPosition < 0 || tempPosition >= mChannels.size()) {
            return POSITION_NONE;
        }
        Channel channel = mChannels.get(tempPosition);
        if (object instanceof BaseNewsFragment) {
            BaseNewsFragment fragment = (BaseNewsFragment) object;
            // For example, a fragment recorded at position 2 with cid "12" stays while channel 2
            // has int cid 12. If position 2 now holds cid 30, it returns POSITION_NONE.
            if (TextUtils.equals(String.valueOf(channel.getIntCid()), fragment.getCid())) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Object object = super.instantiateItem(container, position);
        fragmentPositons.put(object.hashCode(), position);
        return object;
    }

    @Override
    public String makeFragmentName(int viewId, int index) {
        // Indexes outside the channel list give a null name.
        if (index >= 0 && index < mChannels.size()) {
            StringBuilder sb = TextConcat.އ(viewId, "android:switcher:", ":");
            // The name ends with the channel cid instead of the position, which ties a page's tag
            // to its channel.
            return sb.append(mChannels.get(index).getCid()).toString();
        } else {
            return null;
        }
    }

    /**
     * The flag stays in effect until the caller clears it.
     */
    public void setListItemNewsNeedFlash(boolean mListItemNewsNeedFlash) {
        this.mListItemNewsNeedFlash = mListItemNewsNeedFlash;
    }
}
