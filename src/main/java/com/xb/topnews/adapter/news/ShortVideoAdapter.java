/*
 * Binds a list of short-video news items, each to a cover image, a title and a "more videos"
 * layout. Cover and more-videos clicks go to the parent holder's shared click listener. Each cover
 * carries the item's content id and the adapter's group position as view tags for that listener.
 */
package com.xb.topnews.adapter.news;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;

/**
 * ShortVideoListViewHolder 内容的RecyclerViewAdapter
 */
public final class ShortVideoAdapter extends RecyclerView.Adapter {
    /**
     * Set by the owner; a null array shows no items.
     */
    public News[] newsList;
    public long groupPosition;
    public final ShortVideoListViewHolder parentHolder;

    public ShortVideoAdapter(ShortVideoListViewHolder parent) {
        this.parentHolder = parent;
    }

    @Override
    public int getItemCount() {
        if (newsList == null) {
            return 0;
        }
        return newsList.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShortVideoViewHolder2 videoViewHolder = (ShortVideoViewHolder2) holder;
        // Items without a video description skip setImageUri, so a recycled holder keeps the cover
        // it showed before.
        if (newsList[position].getVideoDesc() != null) {
            NewsAdapter.setImageUri(videoViewHolder.coverPic,
                    newsList[position].getVideoDesc().getCover(), true, true, 0, 0);
        }
        videoViewHolder.coverPic.setTag(R.id.news_id, newsList[position].getContentId());
        videoViewHolder.coverPic.setTag(R.id.group_position, groupPosition);
        videoViewHolder.coverPic.setOnClickListener(parentHolder.mOnClickListener);
        String title = newsList[position].getTitle();
        videoViewHolder.titleView.setText(title);
        View moreVideoLayout = videoViewHolder.moreVideoLayout;
        // The more-videos entry shows only on the last item of a list with at least three items.
        // With 3 items, position 2 shows it, while a 2-item list never does.
        if (position > 1 && position == newsList.length - 1) {
            moreVideoLayout.setVisibility(View.VISIBLE);
            moreVideoLayout.setOnClickListener(parentHolder.mOnClickListener);
        } else {
            moreVideoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.shortvideo_cover_item, parent, false);
        ShortVideoViewHolder2 holder = new ShortVideoViewHolder2(view);
        holder.coverPic = view.findViewById(R.id.cover_pic);
        holder.titleView = view.findViewById(R.id.video_title);
        holder.moreVideoLayout = view.findViewById(R.id.more_video_c);
        return holder;
    }

}
