/*
 * Routes every click inside a feed card to the owning VideoFeedsActivity, chosen by the clicked
 * view's id. Most branches read the item id from the view's R.id.news_id tag, look the News up
 * through findContentById, and do nothing when it is no longer found. The comment, like and share
 * branches first log a Firebase event with the channel id and name, using empty strings when no
 * channel is set. The actual like, collect, share and dismiss work is delegated to the activity.
 */
package com.xb.topnews.views.article;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.http.StatusBarUtils;
import app.share.ShareOption;
import app.widget.LikePromptPopup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.News;

public final class ItemClickListener implements View.OnClickListener {
    public final VideoFeedsActivity activity;

    public ItemClickListener(VideoFeedsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_pic_container:
            case R.id.foreground:
                // Views handled here must carry a Long under R.id.news_id, since the cast unboxes
                // the tag. A missing tag throws NullPointerException; a tag of another type throws
                // ClassCastException.
                final long borId = (long) v.getTag(R.id.news_id);
                News pic = activity.findContentById(borId);
                if (pic != null) {
                    activity.onCoverClicked(pic, false);
                }
                break;
            case R.id.content:
            case R.id.sdv_b_pic:
                final long newsId = (long) v.getTag(R.id.news_id);
                News news = activity.findContentById(newsId);

                if (news != null) {
                    // Second argument false opens the item normally; the comment branch below
                    // makes the same call with true.
                    activity.onNewsClicked(news, false);
                }
                break;
            case R.id.sdv_news_comment: // comment
            case R.id.tv_comment_num:
                final Bundle cparams = new Bundle();
                // mChannel can be null here, in which case the event carries empty strings for id
                // and name.
                cparams.putString(FirebaseAnalytics.Param.ITEM_ID, activity.mChannel != null ? activity.mChannel.getCid() : "");
                cparams.putString(FirebaseAnalytics.Param.ITEM_NAME, activity.mChannel != null ? activity.mChannel.getName() : "");
                FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(cparams, "channel_news_comment");
                final long cNewsId = (long) v.getTag(R.id.news_id);
                News item = activity.findContentById(cNewsId);
                if (item != null) {
                    activity.onNewsClicked(item, true);
                }
                break;
            case R.id.sdv_news_like: // like
            case R.id.tv_like_num:
                final Bundle bparams = new Bundle();
                bparams.putString(FirebaseAnalytics.Param.ITEM_ID, activity.mChannel != null ? activity.mChannel.getCid() : "");
                bparams.putString(FirebaseAnalytics.Param.ITEM_NAME, activity.mChannel != null ? activity.mChannel.getName() : "");
                FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(bparams, "channel_news_like");
                final long likeNewsId = (long) v.getTag(R.id.news_id);
                News likeNews = activity.findContentById(likeNewsId);
                if (likeNews != null) {
                    // Toggles the state: an unliked item is liked and gets the popup animation,
                    // while a liked item is unliked without one.
                    if (!likeNews.isLiked()) {
                        activity.postLike(likeNews, true);
                        // The click may come from the icon or the count, so the popup is anchored
                        // on the tv_like_num view found in the clicked view's parent.
                        v = ((ViewGroup) v.getParent()).findViewById(R.id.tv_like_num);
                        showLikeAnimation(v);
                    } else {
                        activity.postLike(likeNews, false);
                    }
                }
                break;
            case R.id.sdv_news_collect: // collect
            case R.id.tv_collect_num:
                final long collectNewsId = (long) v.getTag(R.id.news_id);
                News collectContent = activity.findContentById(collectNewsId);
                if (collectContent == null) {
                    break;
                }

                activity.switchCollect(collectContent);
                break;

            case R.id.sdv_news_share: // share
            case R.id.tv_share_num:
                final Bundle sparams = new Bundle();
                sparams.putString(FirebaseAnalytics.Param.ITEM_ID, activity.mChannel != null ? activity.mChannel.getCid() : "");
                sparams.putString(FirebaseAnalytics.Param.ITEM_NAME, activity.mChannel != null ? activity.mChannel.getName() : "");
                FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(sparams, "channel_news_share");
                final long shareNewsId = (long) v.getTag(R.id.news_id);
                News shareNews = activity.findContentById(shareNewsId);
                if (shareNews != null) {
                    // The share manager is created on first share and kept on the activity for
                    // later shares.
                    if (activity.mShareCallbackManager == null) {
                        activity.mShareCallbackManager = new ShareOption(6);
                    }
                    boolean funnyImg = News.ItemType.FUNNY_IMG == shareNews.getItemType();
                    News.NewsPic[] pics = shareNews.getPics();
                    // Funny-image items share their first picture: a GIF passes no image URL, any
                    // other picture passes its large URL. Video items pass no URL either, and
                    // every other type goes through ArticleShareHelper with the manager cast to
                    // FacebookShareCallbackManager.
                    if (funnyImg && pics != null && pics.length > 0) {
                        if (pics[0].isGif()) {
                            activity.shareImageVideo(activity.mShareCallbackManager, shareNews, null, null);
                        } else {
                            activity.shareImageVideo(activity.mShareCallbackManager, shareNews, null, pics[0].getLarge().getUrl());
                        }
                    } else if (News.ItemType.VIDEO == shareNews.getItemType()) {
                        activity.shareImageVideo(activity.mShareCallbackManager, shareNews, null, null);
                    } else {
                        com.facebook.imagepipeline.nativecode.ArticleShareHelper.Ԯ(activity, (sharebase.FacebookShareCallbackManager) activity.mShareCallbackManager, shareNews, null);
                    }
                }
                break;

            case R.id.tv_dismiss:
            case R.id.tv_author_dismiss:
                final long dismissId = (long) v.getTag(R.id.news_id);
                // newsDataPos turns the item's view position into an mNewses index. Any result
                // outside 0..size-1, such as -1, ends the branch without action.
                final int pos = activity.findArticleViewPosition(dismissId);
                final int dataPos = activity.mAdapter.newsDataPos(pos);
                if (dataPos >= 0 && dataPos < activity.mNewses.size()) {
                    final News content;
                    content = activity.mNewses.get(dataPos);

                    // Horizontal-sliding modules are removed at once, and if they carry a
                    // boutique, its id is hidden through StatusBarUtils. Other items open the
                    // not-interested window anchored on the clicked view.
                    if (News.ItemType.HORIZONTAL_SLIDING_NEWS == content.getItemType()) {
                        activity.removeItem(dismissId);

                        if (content.getBoutique() != null) {
                            StatusBarUtils.hideBoutiqueModule(content.getBoutique().getId());
                        }
                    } else {
                        activity.showNoInteresetWindow(v, dismissId);
                    }
                }
                break;

            case R.id.viewstub_news_boutique:
                final News boutiqueNews;
                final long boutiqueNewsId = (long) v.getTag(R.id.news_id);
                boutiqueNews = activity.findContentById(boutiqueNewsId);
                if (boutiqueNews != null && boutiqueNews.getBoutique() != null) {
                    activity.startActivity(BoutiqueNewsActivity.createIntent(
                            activity, boutiqueNews.getBoutique()));
                }
                break;
            case R.id.sliding_news_view: {
                //点击滑动窗的子item
                final long slideId = (long) v.getTag(R.id.news_id);
                // Slides tag their index within the special column under R.id.position. The index
                // is bounds-checked before the sub-item opens; e.g. position 3 in a 3-item list is
                // ignored.
                final int slidePosition = (Integer) v.getTag(R.id.position);
                final News slideNews = activity.findContentById(slideId);

                if (slideNews != null && slideNews.getSpecial_column() != null) {
                    if (slidePosition >= 0 && slidePosition < slideNews.getSpecial_column().getList().size()) {
                        final News subNews = (News) slideNews.getSpecial_column().getList().get(slidePosition);
                        activity.onNewsClicked(subNews, false);
                    }
                }
                break;
            }
        }
    }

    /**
     * Shows the like popup anchored on the given view; it is called only when a new like is
     * posted.
     */
    private void showLikeAnimation(View view) {
        LikePromptPopup likePromptPopup = new LikePromptPopup(view);
        likePromptPopup.showAtAnchor(0);
    }
}
