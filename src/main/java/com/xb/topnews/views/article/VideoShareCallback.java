/*
 * Share reporter for the video feed. After the base class handles a successful share, it adds one
 * to the item's share count and asks the activity to redraw that item's row.
 */
package com.xb.topnews.views.article;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.share.ShareContent;

import app.share.ShareStatReporter;
import app.advert.stat.ContentType;
import app.advert.stat.ShareDestination;

public final class VideoShareCallback extends ShareStatReporter {
    public final VideoFeedsActivity activity;
    public final News news;

    public VideoShareCallback(VideoFeedsActivity activity, ContentType contentType, long sourceId, News news) {
        super(contentType, sourceId);
        this.activity = activity;
        this.news = news;
    }

    @Override
    public void onSuccess(ShareDestination destination, ShareContent content) {
        // The base handler runs before the local count changes; a count of 4 then becomes 5.
        super.onSuccess(destination, content);
        news.setShareNum(news.getShareNum() + 1);
        activity.changeArticleViewHolder(news);
    }
}
