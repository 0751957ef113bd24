/*
 * Share stat reporter for a news item shared from a channel view. On success it runs the parent's
 * handling, reports a SHARE_SUCCESS feeds action under the channel's numeric id, increments the
 * item's share count and asks the fragment to refresh that article's view holder.
 */
package com.calvedor.views;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.statsevent.FeedsActionEvent;

import app.share.ShareStatReporter;
import app.advert.stat.ContentType;
import app.advert.stat.ShareDestination;
import analytics.events.StatEvent;
import stats.StatsDispatcher;

public final class ShareSuccessListener extends ShareStatReporter {
    public final NewsChannelView owner;
    public final News news;

    public ShareSuccessListener(NewsChannelView newsChannelView, ContentType contentType, long timeStamp, News news2) {
        super(contentType, timeStamp);
        owner = newsChannelView;
        news = news2;
    }

    @Override
    public final void onSuccess3(ShareDestination hookType, ShareContent shareContent) {
        super.onSuccess3(hookType, shareContent);
        NewsChannelView newsChannelView = owner;
        int cid = newsChannelView.fragment.mChannel.getIntCid();
        FeedsActionEvent.Action action = FeedsActionEvent.Action.SHARE_SUCCESS;
        News news2 = news;
        StatsDispatcher.reportAction(new StatEvent[]{new FeedsActionEvent(cid, news2, action)});
        // The count is adjusted in memory so the refreshed view holder can show it; for example, 7
        // becomes 8.
        int shareNum = news2.getShareNum() + 1;
        news2.setShareNum(shareNum);
        newsChannelView.fragment.changeArticleViewHolder(news2);
    }
}
