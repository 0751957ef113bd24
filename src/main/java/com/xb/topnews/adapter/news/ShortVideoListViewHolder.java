/*
 * Shows a titled, horizontally scrolling strip of recommended short videos inside one feed row.
 * The constructor builds the strip around a ShortVideoAdapter that receives this holder, and
 * showNews hands that adapter the item's recommended videos and content id.
 */
package com.xb.topnews.adapter.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;

public class ShortVideoListViewHolder extends BaseNewsViewHolder {

    private RecyclerView mRecyclerView;

    private TextView picListTitle;

    View.OnClickListener mOnClickListener;

    private ShortVideoAdapter mAdapter;

    public ShortVideoListViewHolder(@NonNull View itemView) {
        super(itemView);
        mRecyclerView = itemView.findViewById(R.id.videolist_recycler);
        picListTitle = itemView.findViewById(R.id.pic_list_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ShortVideoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener is kept in a package-visible field instead of being passed to the base
        // class.
        mOnClickListener = onClickListener;
    }

    @Override
    public void showNews(News news, boolean showImg) {
        // A null item leaves the row unchanged; a null or empty video list keeps the adapter's
        // previous list, and an empty title keeps the previous heading.
        if (news != null) {
            super.showNews(news, showImg);
            if (news.getRecommendShortVideos() != null && news.getRecommendShortVideos().length > 0) {
                mAdapter.newsList = news.getRecommendShortVideos();
                mAdapter.groupPosition = news.getContentId();
                mAdapter.notifyDataSetChanged();
            }
            if (!TextUtils.isEmpty(news.getTitle())) {
                picListTitle.setText(news.getTitle());
            }
        }
    }

}
