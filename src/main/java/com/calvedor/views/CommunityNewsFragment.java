package com.calvedor.views;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

/**
 * The community feed (a BaseNewsFragment of the community channel) opened from one post: that
 * post ("extra.news") stands first in the list.
 */
public class CommunityNewsFragment extends BaseNewsFragment {
    public static final String EXTRA_NEWS = "extra.news";

    public News mEntryNews;

    public static CommunityNewsFragment newInstance(Channel channel, News news) {
        CommunityNewsFragment fragment = new CommunityNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CHANNEL, channel);
        args.putParcelable(EXTRA_NEWS, news);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mEntryNews = args != null ? args.getParcelable(EXTRA_NEWS) : null;
        if (mEntryNews != null) {
            mNewses.add(0, mEntryNews);
        }
    }
}
