/*
 * Click handler for the trend list's row controls, chosen by the clicked view's id. Most branches
 * read the news id from the view's R.id.news_id tag, look the item up through the activity and
 * call the matching action: share, like or unlike, open, toggle collect, or open the cover. The
 * dismiss branch instead maps the row to a data index and opens the not-interested window only
 * when that index is in range. Clicks on items that cannot be found, or on views with an id not
 * listed, do nothing.
 */
package com.xb.topnews.views.article;

import android.view.View;

import app.share.ShareOption;
import app.widget.LikePromptPopup;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;

public final class TrendNewsClickListener implements View.OnClickListener {

    public final TrendNewsActivity activity;

    public TrendNewsClickListener(TrendNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_num:
            case R.id.sdv_news_share: {
                // The tag is cast to Long, so a view without the tag passes null to
                // findContentById.
                Long newsId = (Long)v.getTag(R.id.news_id);
                News news = activity.findContentById(newsId);
                if (news != null) {
                    // The share callback manager is created on the first share and kept on the
                    // activity for later ones.
                    if (activity.mShareCallbackManager == null) {
                        activity.mShareCallbackManager = new ShareOption(6);
                    }
                    com.facebook.imagepipeline.nativecode.ArticleShareHelper.Ԯ(activity, (sharebase.FacebookShareCallbackManager) activity.mShareCallbackManager, news, null);
                }
                break;
            }
            case R.id.tv_like_num:
            case R.id.sdv_news_like: {
                Long newsId = (Long)v.getTag(R.id.news_id);
                News news = activity.findContentById(newsId);
                if (news != null) {
                    // The current liked flag decides the request: an unliked item is liked and
                    // shows the prompt popup on the tapped view, while a liked one is unliked with
                    // no popup.
                    if (!news.isLiked()) {
                        activity.postLike(news, true);
                        new LikePromptPopup(v).showAtAnchor(0);
                    } else {
                        activity.postLike(news, false);
                    }
                }
                break;
            }
            case R.id.tv_comment_num:
            case R.id.sdv_news_comment: {
                Long newsId = (Long)v.getTag(R.id.news_id);
                News news = activity.findContentById(newsId);
                if (news != null) {
                    // The comment controls pass true to onNewsClicked, whereas the picture and
                    // content taps pass false.
                    activity.onNewsClicked(news, true);
                }
                break;
            }
            case R.id.tv_collect_num:
            case R.id.sdv_news_collect: {
                Long newsId = (Long)v.getTag(R.id.news_id);
                News news = activity.findContentById(newsId);
                if (news != null) {
                    activity.switchCollect(news);
                }
                break;
            }
            case R.id.tv_dismiss:
            case R.id.tv_author_dismiss: {
                // Unboxed to long here, so a view without the tag throws NullPointerException
                // instead of passing null.
                long newsId = (Long)v.getTag(R.id.news_id);
                int pos = activity.findArticleViewPosition(newsId);
                int dataPos = activity.mAdapter.newsDataPos(pos);
                // The adapter maps the row position to an index in mNewses; with 5 items, only
                // indices 0 to 4 open the window, so -1 or 5 is ignored.
                if (dataPos >= 0 && dataPos < activity.mNewses.size()) {
                    activity.showNoInteresetWindow(v, newsId);
                }
                break;
            }
            case R.id.b_pic_container: {
                Long newsId = (Long)v.getTag(R.id.news_id);
                News news = activity.findContentById(newsId);
                if (news != null) {
                    // The picture container opens the cover without the video check done for
                    // sdv_b_pic.
                    activity.onCoverClicked(news, false);
                }
                break;
            }
            case R.id.sdv_b_pic: {
                Long newsId = (Long)v.getTag(R.id.news_id);
                News news = activity.findContentById(newsId);
                if (news != null && news.isVideo()) {
                    // A video whose description action is FEEDS is handled like a cover tap; every
                    // other case, including items that are not videos, opens the article.
                    if (news.getVideoDesc() != null && News.VideoDesc.Action.FEEDS == news.getVideoDesc().getAction()) {
                        activity.onCoverClicked(news, false);
                        break;
                    }
                }
                if (news != null) {
                    activity.onNewsClicked(news, false);
                }
                break;
            }
            case R.id.content: {
                Long newsId = (Long)v.getTag(R.id.news_id);
                News news = activity.findContentById(newsId);
                if (news != null) {
                    activity.onNewsClicked(news, false);
                }
                break;
            }
        }
    }
}
