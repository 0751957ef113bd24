/*
 * Handles clicks on the search screens in two ways chosen by mode. Mode 0 reloads the Google
 * results web view, but only when a network connection exists. Any other mode treats the fragment
 * as a SearchArticleFragment and dispatches on the clicked view's id. Each article control carries
 * its news id as a tag under R.id.news_id, which is looked up in the fragment, and the card,
 * comment, like and share controls then act on that item. Clicks whose item is not found are
 * ignored.
 */
package com.xb.topnews.views.search;

import android.view.View;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;
import com.calvedor.views.BaseFragment;

import network.NetworkUtil;
import app.share.ShareOption;
import app.widget.LikePromptPopup;

public final class SearchItemClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseFragment fragment;

    public SearchItemClickListener(BaseFragment baseFragment, int i) {
        this.mode = i;
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                if (NetworkUtil.isNetworkConnected(view.getContext())) {
                    ((SearchGoogleFragment) this.fragment).webView.reload();
                }
                return;
            default:
                int id = view.getId();
                // The cast runs before the id switch, so for any non-zero mode the fragment must
                // be a SearchArticleFragment even when the id matches no case.
                SearchArticleFragment searchArticleFragment = (SearchArticleFragment) this.fragment;
                switch (id) {
                    case R.id.b_pic_container:
                    case com.appsflyer.R.id.content:
                    case R.id.sdv_b_pic:
                        // Picture and body clicks open the article with false; the comment icon
                        // and count below pass true instead.
                        News findContentById = searchArticleFragment.findContentById((Long) view.getTag(R.id.news_id));
                        if (findContentById != null) {
                            searchArticleFragment.onNewsClicked(findContentById, false);
                            return;
                        }
                        return;
                    case R.id.sdv_news_comment:
                    case R.id.tv_comment_num:
                        News findContentById2 = searchArticleFragment.findContentById((Long) view.getTag(R.id.news_id));
                        if (findContentById2 != null) {
                            searchArticleFragment.onNewsClicked(findContentById2, true);
                            return;
                        }
                        return;
                    case R.id.sdv_news_like:
                    case R.id.tv_like_num:
                        News findContentById3 = searchArticleFragment.findContentById((Long) view.getTag(R.id.news_id));
                        if (findContentById3 != null) {
                            // Toggles the like: an unliked item is liked and gets the prompt popup
                            // at the tapped view, while a liked one is unliked without a popup.
                            if (!findContentById3.isLiked()) {
                                searchArticleFragment.postLike(findContentById3, true);
                                new LikePromptPopup(view).showAtAnchor(0);
                                return;
                            }
                            searchArticleFragment.postLike(findContentById3, false);
                            return;
                        }
                        return;
                    case R.id.sdv_news_share:
                    case R.id.tv_share_num:
                        News findContentById4 = searchArticleFragment.findContentById((Long) view.getTag(R.id.news_id));
                        if (findContentById4 != null) {
                            // The share manager is created once per fragment and reused by later
                            // shares.
                            if (searchArticleFragment.mShareCallbackManager == null) {
                                searchArticleFragment.mShareCallbackManager = new ShareOption(6);
                            }
                            com.facebook.imagepipeline.nativecode.ArticleShareHelper.ԯ(searchArticleFragment, (sharebase.FacebookShareCallbackManager) searchArticleFragment.mShareCallbackManager, findContentById4);
                            return;
                        }
                        return;
                    default:
                        return;
                }
        }
    }
}
