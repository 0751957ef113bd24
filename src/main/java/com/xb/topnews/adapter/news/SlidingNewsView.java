/*
 * Shows one news entry as an image and a title. The child views are inflated once in the
 * constructor, and each bindNews call fills them, using the first entry of the news image list as
 * the picture.
 */
package com.xb.topnews.adapter.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;

import derson.com.multipletheme.colorUi.widget.ColorLinerLayout;

public class SlidingNewsView extends ColorLinerLayout {
    public SimpleDraweeView newsImage;
    public TextView newsDescView;

    public SlidingNewsView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        View.inflate(getContext(), R.layout.item_sliding_news, this);
        newsImage = (SimpleDraweeView) findViewById(R.id.image_news);
        newsDescView = (TextView) findViewById(R.id.text_news_desc);
    }

    /**
     * Returns null when the list is null or empty, so news without images passes no URL to the
     * adapter helper.
     */
    public final String getFirstImageUrl(News news) {
        String[] imgList = news.getImgList();
        if (imgList != null && imgList.length > 0) {
            return imgList[0];
        } else {
            return null;
        }
    }

    public void bindNews(News news, boolean loadImage) {
        // loadImage is forwarded unchanged to NewsAdapter.setImageUri.
        NewsAdapter.setImageUri(newsImage, getFirstImageUrl(news), loadImage, false, 0, 0);
        newsDescView.setText(news.getTitle());
    }

}
