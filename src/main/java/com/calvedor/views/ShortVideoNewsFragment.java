/*
 * Shows the short-video feed as a two-column staggered grid. It overrides the first and last
 * visible position lookups for the grid, and it loads refresh and next pages through
 * ShortVideoFeedLoader with ShortVideoNewsCallback. A tap opens the tapped video together with
 * every video after it.
 */
package com.calvedor.views;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.views.shortvideo.ShortVideoFeedLoader;
import com.xb.topnews.widget.FeedsStaggeredGridLayoutManager;

import app.image.ResponseCallback;
import density.DensityUtils;
import app.net.task.RequestCall;

import java.util.List;

public class ShortVideoNewsFragment extends BaseNewsFragment {

    /**
     * Read source this feed is tagged with; request calls pass SHORT_VIDEO_FEEDS directly rather
     * than this field.
     */
    protected StatisticsAPI.ReadSource mReadSource = StatisticsAPI.ReadSource.SHORT_VIDEO_FEEDS;

    public static ShortVideoNewsFragment newInstance(Channel channel) {
        ShortVideoNewsFragment fragment = new ShortVideoNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra.channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFirstVisibleItemPosition() {
        // mLinearLayoutManager holds the staggered grid from setLayoutManager. The first column's
        // first visible position is used, and -1 is returned when the manager is not staggered or
        // reports nothing.
        RecyclerView.LayoutManager layoutManager = mLinearLayoutManager;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstPos = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            if (firstPos != null && firstPos.length > 0)
                return firstPos[0];
        }
        return -1;
    }

    @Override
    public int getLastVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = mLinearLayoutManager;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPos = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // Takes the largest position across all columns as the last visible position.
            if (lastPos != null && lastPos.length > 0) {
                // For example, columns reporting [7, 8] give 8.
                int max = lastPos[0];
                for (int pos : lastPos)
                    max = Math.max(max, pos);
                return max;
            }
        }
        return -1;
    }

    @Override
    public void onNewsClicked(News news, boolean changeSource) {
        // Returns with nothing if the content id is not found. Otherwise, with 10 items and a tap
        // at position 4, items 4 to 9 (six videos) are passed on in order.
        int start = findArticleViewPosition(news.getContentId());
        int end = mNewses.size();
        if (start < 0)
            return;

        List<News> sublist = mNewses.subList(start, end);
        News[] news_array = new News[sublist.size()];
        sublist.toArray(news_array);
        onShortVideoClicked(news_array);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int margin = DensityUtils.dpToPx(view.getContext(), 6.0F);
        int topMargin = DensityUtils.dpToPx(view.getContext(), 7.0F);
        // Only a 7dp top padding is applied; the side padding is set to 0.
        mRecyclerView.setPadding(0, topMargin, 0, 0);
    }

    @Override
    public RequestCall requestLastNews(boolean changeSource, boolean
            changeTopic, long maxTopicId, ResponseCallback responseCallback) {
        // Refresh passes 0 as the loader's second argument and callback kind 0. maxTopicId and
        // changeSource are not used.
        ShortVideoNewsCallback otherCallback = new ShortVideoNewsCallback(this, responseCallback, 0);
        return ShortVideoFeedLoader.getInstance().loadHomeFeed(changeTopic, 0, StatisticsAPI.ReadSource.SHORT_VIDEO_FEEDS, otherCallback);
    }

    @Override
    public RequestCall requestMoreNews(boolean changeSource, long minId, long topicId, ResponseCallback responseCallback) {
        ShortVideoNewsCallback shortVideoNewsCallback = new ShortVideoNewsCallback(this, responseCallback, 1);
        // Load-more passes 1 and callback kind 1 and never changes the topic. minId and topicId
        // are not sent to the loader.
        return ShortVideoFeedLoader.getInstance().loadHomeFeed(false, 1, StatisticsAPI.ReadSource.SHORT_VIDEO_FEEDS, shortVideoNewsCallback);
    }

    @Override
    public void setLayoutManager() {
        // Two vertical columns; the visible-position methods above depend on this being a
        // StaggeredGridLayoutManager.
        mLinearLayoutManager = new FeedsStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
