/*
 * Dispatches clicks for the boutique and trend screens. With actionId 0, the clicked view's id
 * chooses an action on the boutique activity: open the article, open it at comments, toggle the
 * like, share, or offer the not-interested window. Each action is keyed by the news id stored in
 * the view's R.id.news_id tag. Any other actionId performs back navigation on the trend activity.
 */
package com.xb.topnews.views.article;

import android.view.View;

import com.thtopnews.app.R;
import com.xb.topnews.mvp.MvpLceSwipeActivity;
import com.xb.topnews.net.bean.News;

import app.share.ShareOption;
import app.widget.LikePromptPopup;

public final class NewsItemClickListener implements View.OnClickListener {
    public final int actionId;
    public final MvpLceSwipeActivity activity;

    public NewsItemClickListener(MvpLceSwipeActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0: {
                News news;
                int id = v.getId();
                BoutiqueNewsActivity host = (BoutiqueNewsActivity) activity;
                switch (id) {
                    case R.id.b_pic_container:
                    case R.id.sdv_b_pic:
                    case com.appsflyer.R.id.content: {
                        // findContentById resolves the tagged id to a loaded item; a null result
                        // means the item is gone, and the click is ignored.
                        if ((news = host.findContentById((Long) v.getTag(R.id.news_id))) != null) {
                            // The second argument is false here and true for the comment views,
                            // which is the only difference between the two open actions.
                            host.onNewsClicked(news, false);
                        }
                        break;
                    }
                    case R.id.tv_comment_num:
                    case R.id.sdv_news_comment: {
                        if ((news = host.findContentById((Long) v.getTag(R.id.news_id))) != null) {
                            host.onNewsClicked(news, true);
                        }
                        break;
                    }
                    case R.id.tv_like_num:
                    case R.id.sdv_news_like: {
                        if ((news = host.findContentById((Long) v.getTag(R.id.news_id))) != null) {
                            // An unliked item is liked and gets the prompt popup; a liked item is
                            // unliked with no popup.
                            if (!news.isLiked()) {
                                host.postLike(news, true);
                                new LikePromptPopup(v).showAtAnchor(0);
                            }
                            else {
                                host.postLike(news, false);
                            }
                        }
                        break;
                    }

                    case R.id.tv_share_num:
                    case R.id.sdv_news_share: {
                        if ((news = host.findContentById((Long) v.getTag(R.id.news_id))) != null) {
                            // The share callback manager is created on the first share and kept on
                            // the activity for later shares.
                            if (host.mShareCallbackManager == null) {
                                host.mShareCallbackManager = new ShareOption(6);
                            }
                            com.facebook.imagepipeline.nativecode.ArticleShareHelper.Ԯ(host, (sharebase.FacebookShareCallbackManager) host.mShareCallbackManager, news, null);
                        }
                        break;
                    }
                    case R.id.tv_dismiss:
                    case R.id.tv_author_dismiss: {
                        int articlePos, dataPos;
                        // The tag is unboxed directly, so these dismiss views must carry a Long
                        // news_id tag or a NullPointerException results.
                        long newsId = (Long) v.getTag(R.id.news_id);
                        articlePos = host.findArticleViewPosition(newsId);
                        dataPos = host.mAdapter.newsDataPos(articlePos);
                        // The window is offered only when the article's view position maps to a
                        // valid index in mNewses. With three loaded items, data positions 0 to 2
                        // pass, while -1 or 3 do nothing.
                        if (dataPos >= 0 && dataPos < host.mNewses.size()) {
                            host.showNoInteresetWindow(v, newsId);
                        }
                        break;
                    }
                }
                break;
            }
            default: {
                TrendNewsActivity host = (TrendNewsActivity) activity;
                host.onBackPressed();
            }
        }


    }
}
