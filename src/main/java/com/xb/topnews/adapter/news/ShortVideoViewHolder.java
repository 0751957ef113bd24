/*
 * Binds a short video item to a grid cell with a cover picture, title, play count and like count,
 * after the constructor sets the cover width once.
 */
package com.xb.topnews.adapter.news;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;

import density.DensityUtils;

public class ShortVideoViewHolder extends BaseNewsViewHolder {

    private SimpleDraweeView sdvBPic;
    private TextView tvTitle, playCount, likeCount;
    public ShortVideoViewHolder(View itemView) {
        super(itemView);

        sdvBPic = itemView.findViewById(R.id.sdv_b_pic);
        tvTitle = itemView.findViewById(R.id.tv_title);
        playCount = itemView.findViewById(R.id.play_count);
        likeCount = itemView.findViewById(R.id.like_count);
        DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sdvBPic.getLayoutParams();
        // Cover width is half of the screen width after subtracting DensityUtils.dpToPx(context,
        // 1); with 1080 px and a result of 3 the width is (1080 - 3) / 2 = 538, as integer
        // division drops the half.
        layoutParams.width = (displayMetrics.widthPixels - DensityUtils.dpToPx(itemView.getContext(), 1))/2 ;

    }
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored, so any listener set earlier on the cover stays.
        if (onClickListener != null) {
            sdvBPic.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void showNews(News news, boolean showImg) {
        super.showNews(news, showImg);
        // Cover loading and the news id tag both need a video description; an empty cover URL
        // leaves the current image in place.
        if (news.getVideoDesc() != null) {
            if (!TextUtils.isEmpty(news.getVideoDesc().getCover())) {
                NewsAdapter.setImageUri(sdvBPic, news.getVideoDesc().getCover(), showImg, false, 0  ,  0 );
            }
            sdvBPic.setTag(R.id.news_id, news.getContentId());
        }
        tvTitle.setText(news.getTitle());

        // The read count fills the play count label.
        playCount.setText(String.valueOf(news.getReadNum()));
        likeCount.setText(String.valueOf(news.getLikedNum()));
    }
}
