/*
 * Reports a completed share of a card's news. After the base reporter records it, a share-success
 * stats event is sent, the item's share count grows by one, and the card is rebound.
 */
package app.widget;

import app.advert.stat.ContentType;
import app.advert.stat.ShareDestination;
import app.share.ShareStatReporter;
import stats.StatsDispatcher;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.statsevent.FeedsActionEvent;

/**
 * Counts a successful share of the card's news and refreshes the card.
 */
public final class ShareResultHandler extends ShareStatReporter {

  public final NewsCardView cardView;

  public ShareResultHandler(NewsCardView cardView,
      ContentType contentType, long contentId) {
    super(contentType, contentId);
    this.cardView = cardView;
  }


  @Override public void onSuccess3(ShareDestination dest, ShareContent content) {
    super.onSuccess3(dest, content);
    Channel channel = cardView.channel;
    StatsDispatcher.dispatch(new FeedsActionEvent(channel != null ? channel.getIntCid() : -100,
        cardView.news, FeedsActionEvent.Action.SHARE_SUCCESS));
    News news = cardView.news;
    // Reads cardView.news at callback time, so it updates whatever item the card holds then, not
    // necessarily the one that was shared.
    news.setShareNum(news.getShareNum() + 1);
    cardView.bindNews(cardView.news);
  }
}
