/*
 * Shows a horizontal row of sub-stories from a news item's special column, under a header title.
 * setNews reuses the children of itemContainer: it trims extras, appends a VideoItemLayout for
 * each missing one, then binds a cover image and title to each child. Every child is tagged with
 * the parent item's content id and its index, so the outer click listener can find the tapped
 * sub-story. setNews hands each child the listener stored by setOnClickListener at that moment, so
 * that call must come first.
 */
package com.xb.topnews.adapter.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;

import java.util.List;

public class HorizontalSlidingNewsViewHolder extends RecyclerView.ViewHolder {

    private TextView textMark;
    private View vShowMore;
    View.OnClickListener mOuterClickListener;
    private LinearLayout itemContainer;
    private ImageView vDismiss;
    View vContent;

    public HorizontalSlidingNewsViewHolder(View itemView) {
        super(itemView);
        vContent = itemView.findViewById(R.id.content);
        itemContainer = itemView.findViewById(com.thtopnews.app.R.id.item_container);
        vDismiss = itemView.findViewById(com.thtopnews.app.R.id.tv_dismiss);
        textMark = itemView.findViewById(com.thtopnews.app.R.id.text_mark);
        vShowMore = itemView.findViewById(com.thtopnews.app.R.id.show_more);
        // The show-more button is wired once here, apart from the listener given to
        // setOnClickListener.
        vShowMore.setOnClickListener(new ActionClickListener(this, 1));
    }

    /**
     * A null boutique leaves the header text from the previous bind in a recycled holder.
     */
    private void updateHeader(News.NewsBoutique boutique) {
        if (null != boutique) {
            textMark.setText(boutique.getTitle());
        }
    }

    public void setNews(News news, boolean alwaysAnim) {
        vContent.setTag(com.thtopnews.app.R.id.news_id, news.getContentId());
        vDismiss.setTag(com.thtopnews.app.R.id.news_id, news.getContentId());
        //add header
        updateHeader(news.getBoutique());
        //1.add rest item view
        List<News> dataList = news.getSpecial_column().getList();
        // Removes from the end so the remaining indexes stay valid: with 5 children and 3 items it
        // removes index 4, then index 3.
        if (itemContainer.getChildCount() > dataList.size()) {
            for (int index = itemContainer.getChildCount() - 1; index > dataList.size() - 1; index--) {
                itemContainer.removeViewAt(index);
            }
        }
        // Appends only the missing children; after the trim and this loop, the child count equals
        // the list size.
        for (int index = itemContainer.getChildCount(); index < dataList.size(); index++) {
            VideoItemLayout itemVideoLayout = new VideoItemLayout(itemContainer.getContext());
            itemVideoLayout.itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            itemVideoLayout.itemHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            View.inflate(itemVideoLayout.getContext(), com.thtopnews.app.R.layout.item_sliding_news, itemVideoLayout);
            itemVideoLayout.coverPic = itemVideoLayout.findViewById(com.thtopnews.app.R.id.image_news);
            itemVideoLayout.titleView = itemVideoLayout.findViewById(com.thtopnews.app.R.id.text_news_desc);
            itemVideoLayout.setId(com.thtopnews.app.R.id.sliding_news_view);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemContainer.addView(itemVideoLayout, itemParams);
        }

        for (int index = 0; index < dataList.size(); index++) {

            VideoItemLayout videoItemView = (VideoItemLayout) itemContainer.getChildAt(index);
            News itemNews = dataList.get(index);
            SimpleDraweeView imageView = videoItemView.coverPic;

            String[] imgList = itemNews.getImgList();
            // A missing or empty image list passes a null URL to setImageUri.
            String imageUrl = (null == imgList || imgList.length <= 0)
                    ? null : imgList[0];
            NewsAdapter.setImageUri(imageView, imageUrl, alwaysAnim, false, 0, 0);

            videoItemView.titleView.setText(itemNews.getTitle());

            // The id tag is the parent item's, not the sub-story's; the position tag tells which
            // entry of the list was tapped.
            videoItemView.setTag(com.thtopnews.app.R.id.news_id, news.getContentId());
            videoItemView.setTag(com.thtopnews.app.R.id.position, index);
            videoItemView.setOnClickListener(mOuterClickListener);
        }
    }

    public void setOnClickListener(View.OnClickListener itemClickListener) {
        mOuterClickListener = itemClickListener;
        vContent.setOnClickListener(mOuterClickListener);
        vDismiss.setOnClickListener(mOuterClickListener);
    }
}
