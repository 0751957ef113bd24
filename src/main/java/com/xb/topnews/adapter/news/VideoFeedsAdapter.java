/*
 * Extends the news feed adapter so video items get a FeedsVideoViewHolder row while every other
 * item keeps the base behavior. getItemViewType marks video items with VIEWTYPE_FEEDS_VIDEO,
 * onCreateViewHolder builds a holder for that type with the adapter's follow source, channel, read
 * source and click listener, and onBindViewHolder binds it with the current font scale.
 */
package com.xb.topnews.adapter.news;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

import app.advert.stat.PageSource;
import app.config.PicMode;
import ad.mediation.SspNativeAd;

import java.util.List;
import java.util.Map;

public class VideoFeedsAdapter extends NewsAdapter<News> {


    /**
     * Returned for video items and checked in onCreateViewHolder to choose the video layout.
     */
    public static final int VIEWTYPE_FEEDS_VIDEO = 1003;

    public VideoFeedsAdapter(PageSource channel, Channel readSource, List<News> newses) {
        super(channel, readSource, newses);
    }

    public VideoFeedsAdapter(PageSource channel, Channel readSource, List<News> newses, Map<String, SspNativeAd> sspBannerMap) {
        super(channel, readSource, newses, sspBannerMap);
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and non-video items fall through to the base adapter's type.
        if (position >= 0 && position < mNewses.size() ){
            News news = mNewses.get(position);

            if (news.isVideo()){
                return VIEWTYPE_FEEDS_VIDEO;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedsVideoViewHolder) {
            // Images load only when not fast-scrolling and the picture mode is not NO_PIC.
            boolean showImg = !mFastScroll && (mPicMode != PicMode.NO_PIC);
            // A position outside mNewses binds nothing for this holder.
            if (position >= 0 && position < mNewses.size()){
                News n = mNewses.get(position);
                FeedsVideoViewHolder vh = (FeedsVideoViewHolder)holder;
                vh.setFontScale(fontScale);
                vh.showNews(n, showImg);
            }
        }else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_FEEDS_VIDEO){
            // The holder is wired once here, so each bind only updates font scale and content.
            View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent,R.layout.listitem_feeds_video,parent,false);
            FeedsVideoViewHolder holder = new FeedsVideoViewHolder(v);
            holder.setFollowSource(mFollowSource);
            holder.setChannel(mChannel);
            holder.setReadSource(mReadSource);
            holder.setOnClickListener(mClickListener);
            return holder;
        }
        return super.onCreateViewHolder(parent,viewType);
    }
}
