/*
 * Runnable that sets the shown article's fee to 2 when its content id equals the given one. It
 * reaches the detail activity through the host's action listener and does nothing when that
 * listener or the news is null.
 */
package app.webview;

import com.xb.topnews.views.article.NewsDetailActivity;
import com.xb.topnews.views.article.DetailLoadErrorCallback;

/**
 * Marks the shown article as paid when its content id matches the paid one.
 */
public final class MarkArticlePaidTask implements Runnable {

    public final WebJsBridge outer;
    public final long contentId;
    public final int fee;

    public MarkArticlePaidTask(WebJsBridge outer,long contentId,String title,int fee){
        this.outer = outer;
        this.contentId = contentId;
        this.fee = fee;
    }

    @Override
    public final void run() {
        NewsDetailHolder holder = outer.host.actionListener;
        if (holder != null) {
            NewsDetailActivity activity = ((DetailLoadErrorCallback) holder).activity;
            // The id check stops a result for another article from changing the one on screen. The
            // portfolio fee changes only when fee is 2.
            if (activity.mNews != null && activity.mNews.getContentId() == contentId) {
                activity.mNews.setFee(2);
                if (fee == 2) {
                    activity.mNews.setPortofolioFee(2);
                }
            }
        }
    }
}
