/*
 * Click handler for an AdSlotView's actions. Action 0 toggles the like on the slot's news item,
 * updates the count, redraws the like view and tells the detail activity. Any other value asks the
 * detail activity to share the news. Both paths reach the activity through the slot's
 * actionListener, which must be a NewsDetailDataCallback.
 */
package app.widget;

import android.view.View;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.views.article.NewsDetailActivity;
import com.xb.topnews.views.article.NewsDetailDataCallback;

public final class NewsActionClickListener implements View.OnClickListener {
        public final int action;

        public final AdSlotView owner;

        public NewsActionClickListener(AdSlotView view, int action) {
                this.action = action;
                owner = view;
        }

        @Override
        public void onClick(View view) {
                switch (action) {
                        case 0:
                                AdSlotView slot = this.owner;
                                News news = slot.news;
                                // When no news is bound, a like tap does nothing.
                                if (news != null) {
                                        // Flips the state first, then moves the count by one in
                                        // the new direction: not liked with 5 likes becomes liked
                                        // with 6, and a second tap returns it to 5.
                                        news.setLiked(!news.isLiked());
                                        if (slot.news.isLiked()) {
                                                News likedNews = slot.news;
                                                likedNews.setLikedNum(likedNews.getLikedNum() + 1);
                                        } else {
                                                News unlikedNews = slot.news;
                                                unlikedNews.setLikedNum(unlikedNews.getLikedNum() - 1);
                                        }

                                        slot.refreshLikeView();
                                        NewsActionCallback callback = slot.actionListener;
                                        // The activity receives the liked state as it stands after
                                        // the flip.
                                        if (callback != null) {
                                                ((NewsDetailDataCallback) callback).activity.postLike(slot.news.isLiked());
                                        }
                                }
                                break;
                        default:
                                NewsActionCallback shareCallback = this.owner.actionListener;
                                if (shareCallback != null) {
                                        NewsDetailActivity activity =
                                                ((NewsDetailDataCallback) shareCallback).activity;
                                        // Sharing is skipped once the activity has saved its
                                        // instance state.
                                        if (!activity.isHasSaveInstanceState()) {
                                                activity.shareNews(null);
                                        }
                                }
                }

        }
}
