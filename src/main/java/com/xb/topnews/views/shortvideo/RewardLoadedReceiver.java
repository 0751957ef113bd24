package com.xb.topnews.views.shortvideo;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.share.ShareContent;

import app.advert.stat.ContentType;
import app.advert.stat.ShareDestination;
import app.share.ShareStatReporter;

/**
 * The share callback of the short-video player: reports each share outcome like any share, and
 * after a successful share counts it on the played video at once (without waiting for the server)
 * and redraws the player's counters.
 */
public final class RewardLoadedReceiver extends ShareStatReporter {
    public final ShortVideoPlayFragment fragment;
    public final long contentId;

    public RewardLoadedReceiver(ShortVideoPlayFragment fragment, ContentType contentType, long contentId) {
        super(contentType, contentId);
        this.fragment = fragment;
        this.contentId = contentId;
    }

    @Override
    public void onSuccess(ShareDestination destination, ShareContent content) {
        // The share is reported first, the same way as any other share, before the local count
        // changes.
        super.onSuccess(destination, content);
        News news = fragment.mNews;
        // The fragment may be showing another video by now. In that case only the report happens
        // and the current video's count stays as it is.
        if (news != null && news.getContentId() == contentId) {
            news.setShareNum(news.getShareNum() + 1);
            // A share that finishes after the screen has gone still raises the count, but nothing
            // is redrawn.
            if (fragment.isAdded() && fragment.getView() != null) {
                fragment.refreshUI(false);
            }
        }
    }
}
