package com.calvedor.views;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

import app.http.StatusBarUtils;
import app.image.ResponseCallback;
import app.net.task.RequestCall;

/**
 * The community feed (a BaseNewsFragment of the community channel) opened from one post: that
 * post ("extra.news") is in the list from the start, and the channel's posts are pulled from
 * /api/community/home_feed.
 */
public class CommunityNewsFragment extends BaseNewsFragment {
    public static final String EXTRA_NEWS = "extra.news";

    public News mEntryNews;

    /**
     * The channel and the entry post travel in the arguments, so they survive the fragment being
     * recreated.
     */
    public static CommunityNewsFragment newInstance(Channel channel, News news) {
        CommunityNewsFragment fragment = new CommunityNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CHANNEL, channel);
        args.putParcelable(EXTRA_NEWS, news);
        fragment.setArguments(args);
        // The screen's only page is the selected one, as ChannelPagerAdapter marks its shown page.
        fragment.setSelected(true);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments or no post, mEntryNews stays null and the list gets nothing up front.
        mEntryNews = args != null ? args.getParcelable(EXTRA_NEWS) : null;
        if (mEntryNews != null) {
            // Index 0 puts the entry post at the top, ahead of anything already in mNewses.
            mNewses.add(0, mEntryNews);
        }
    }

    /**
     * isVideo and bottomId are not used, so every call, refresh or not, sends the same channel id
     * and read source.
     */
    @Override
    public RequestCall requestLastNews(boolean isVideo, boolean autoRefresh, long bottomId, ResponseCallback callback) {
        // d "0": the channel's newer posts.
        return StatusBarUtils.fetchHomeFeed(autoRefresh, 0, StatisticsAPI.ReadSource.COMMUNITY_FEEDS.paramValue, mChannel.getCid(), callback);
    }
}
