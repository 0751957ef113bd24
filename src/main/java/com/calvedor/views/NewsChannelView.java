/*
 * Routes clicks inside a news-feed row to the owning fragment, switching on the clicked view's id.
 * Most branches read the item id stored in the view's R.id.news_id tag, look the item up with
 * findContentById and stop silently if it is gone, then call a fragment method such as
 * onNewsClicked, onCoverClicked or postLike. Community items also report a CommunityClickStat
 * naming where they were clicked, and the comment, share and like buttons additionally pass a
 * bundle to the FirebaseAnalytics instance and report a FeedsActionEvent. The fragment's mChannel
 * may be null, so most channel-dependent reports sit behind null checks.
 */
package com.calvedor.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.statsevent.CommunityClickStat;
import com.xb.topnews.statsevent.FeedsActionEvent;
import com.xb.topnews.views.article.BoutiqueNewsActivity;
import com.xb.topnews.views.community.CommunityVideoPlayActivity;
import com.facebook.imagepipeline.nativecode.ArticleShareHelper;
import app.http.StatusBarUtils;
import app.share.ShareOption;
import stats.StatsDispatcher;
import app.widget.LikePromptPopup;

import java.util.ArrayList;

public final class NewsChannelView implements View.OnClickListener {
    /**
     * The fragment owning the feed; all lookups, navigation and state changes go through it.
     */
    public final BaseNewsFragment fragment;

    public NewsChannelView(BaseNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        News news;
        BaseNewsFragment baseNewsFragment = this.fragment;
        News.NewsBoutique boutique = null;
        // Fallback for the bundle's item_id and item_name when the fragment has no channel; only
        // one case runs per click, so it is still empty when first read.
        String str = "";
        switch (view.getId()) {
            // Taps on the author details or the big picture container all open the item through
            // onCoverClicked, reporting an AUTHOR click for community posts first.
            case R.id.author_info:
            case R.id.tv_nickname:
            case R.id.avatar_view:
            case R.id.b_pic_container:
                news = baseNewsFragment.findContentById((Long) view.getTag(R.id.news_id));
                if (news != null) {
                    if (news.getItemType() == News.ItemType.COMMUNITY) {
                        StatsDispatcher.report(new CommunityClickStat(CommunityClickStat.ClickLocation.AUTHOR, (Long) view.getTag(R.id.news_id), baseNewsFragment.mChannel.getCid()));
                    }
                    baseNewsFragment.onCoverClicked(news, false);
                    return;
                }
                return;
            // Main content area: a MEDIA click is reported for community posts before the item
            // opens normally.
            case com.appsflyer.R.id.content:
                news = baseNewsFragment.findContentById((Long) view.getTag(R.id.news_id));
                if (news == null) {
                    return;
                }
                if (news.getItemType() == News.ItemType.COMMUNITY) {
                    StatsDispatcher.report(new CommunityClickStat(CommunityClickStat.ClickLocation.MEDIA, (Long) view.getTag(R.id.news_id), baseNewsFragment.mChannel.getCid()));
                }
                baseNewsFragment.onNewsClicked(news, false);
                return;
            case R.id.cover_pic:
                // The group_position tag is used as the id of the enclosing group item, and
                // news_id holds the tapped video's id.
                long groupId = ((Long) view.getTag(R.id.group_position)).longValue();
                long newsId = ((Long) view.getTag(R.id.news_id)).longValue();
                News groupNews = baseNewsFragment.findContentById(groupId);
                // Only groups of type RECOMMEND_SHORT_VIDEOS hold a video list to play.
                if (groupNews == null || News.ItemType.RECOMMEND_SHORT_VIDEOS != groupNews.getItemType()) {
                    return;
                }
                News[] recommendShortVideos = groupNews.getRecommendShortVideos();
                if (recommendShortVideos != null) {
                    ArrayList arrayList = new ArrayList();
                    boolean found = false;
                    // Collects the tapped video and every video after it, since found is never
                    // reset: with ids [5, 7, 9] and a tap on 7 the list becomes [7, 9], while an
                    // id not in the group leaves it empty.
                    for (int index = 0; index < recommendShortVideos.length; index++) {
                        if (recommendShortVideos[index].getContentId() == newsId) {
                            found = true;
                        }
                        if (found) {
                            arrayList.add(recommendShortVideos[index]);
                        }
                    }
                    // Nothing to play when the tapped id was not found.
                    if (arrayList.size() < 1) {
                        return;
                    }
                    News[] newsArr = new News[arrayList.size()];
                    arrayList.toArray(newsArr);
                    baseNewsFragment.onShortVideoClicked(newsArr);
                    return;
                }
                return;
            case R.id.community_img1:
            case R.id.community_img2:
            case R.id.community_img4:
                // The second toImageActivity argument depends on the image slot: community_img1, 2
                // and 4 pass 0, community_img3 and 5 pass 1, community_img6 passes 2.
                baseNewsFragment.toImageActivity((Long) view.getTag(R.id.news_id), 0);
                return;
            case R.id.community_img3:
            case R.id.community_img5:
                baseNewsFragment.toImageActivity((Long) view.getTag(R.id.news_id), 1);
                return;
            case R.id.community_img6:
                baseNewsFragment.toImageActivity((Long) view.getTag(R.id.news_id), 2);
                return;
            // Community video covers open the video player directly instead of going through the
            // fragment's click handlers.
            case R.id.community_video_cover:
                News videoNews = baseNewsFragment.findContentById((Long) view.getTag(R.id.news_id));
                if (videoNews != null) {
                    baseNewsFragment.startActivity(CommunityVideoPlayActivity.createIntent(baseNewsFragment.getContext(), videoNews));
                    return;
                }
                return;
            case R.id.post_title_tv:
            // Title taps behave like content taps but report a TITLE click for community posts.
            case R.id.more_title_tv:
                news = baseNewsFragment.findContentById((Long) view.getTag(R.id.news_id));
                if (news == null) {
                    return;
                }
                if (news.getItemType() == News.ItemType.COMMUNITY) {
                    StatsDispatcher.report(new CommunityClickStat(CommunityClickStat.ClickLocation.TITLE, (Long) view.getTag(R.id.news_id), baseNewsFragment.mChannel.getCid()));
                }
                baseNewsFragment.onNewsClicked(news, false);
                return;
            case R.id.sdv_b_pic:
                news = baseNewsFragment.findContentById((Long) view.getTag(R.id.news_id));
                if (news != null) {
                    // Videos whose description asks for the FEEDS action go to onCoverClicked;
                    // everything else, including videos with no description, opens as a normal
                    // item.
                    if (news.isVideo() && news.getVideoDesc() != null && News.VideoDesc.Action.FEEDS == news.getVideoDesc().getAction()) {
                        baseNewsFragment.onCoverClicked(news, false);
                        return;
                    } else {
                        baseNewsFragment.onNewsClicked(news, false);
                        return;
                    }
                }
                return;
            case R.id.viewstub_news_boutique:
                News boutiqueNews = baseNewsFragment.findContentById((Long) view.getTag(R.id.news_id));
                if (boutiqueNews != null) {
                    boutique = boutiqueNews.getBoutique();
                }
                // boutique stays null when the item is missing or has no boutique, and both cases
                // end without navigation.
                if (boutique != null) {
                    baseNewsFragment.startActivity(BoutiqueNewsActivity.createIntent(baseNewsFragment.getContext(), boutique));
                    return;
                }
                return;
            case R.id.more_img:
            case R.id.tv_dismiss:
            case R.id.tv_author_dismiss:
                // Dismiss controls map the item id to its view position and then, through the
                // adapter, to an index in mNewses; that index is checked against both ends of the
                // list before use.
                long dismissedId = ((Long) view.getTag(R.id.news_id)).longValue();
                int findArticleViewPosition = baseNewsFragment.findArticleViewPosition(dismissedId);
                int newsDataPos = baseNewsFragment.mAdapter.newsDataPos(findArticleViewPosition);
                if (newsDataPos >= 0) {
                    if (newsDataPos < baseNewsFragment.mNewses.size()) {
                        News itemNews = baseNewsFragment.mNewses.get(newsDataPos);
                        // Horizontal sliding rows are removed at once, and one carrying a boutique
                        // also has that module hidden by boutique id; other rows open the
                        // not-interested window anchored at the tapped view.
                        if (News.ItemType.HORIZONTAL_SLIDING_NEWS == itemNews.getItemType()) {
                            baseNewsFragment.removeItem(dismissedId);
                            if (itemNews.getBoutique() != null) {
                                StatusBarUtils.hideBoutiqueModule(itemNews.getBoutique().getId());
                            }
                        } else {
                            baseNewsFragment.showNoInteresetWindow(view, dismissedId);
                        }
                        // The MORE click is reported for community items whichever branch ran
                        // above.
                        if (itemNews.getItemType() == News.ItemType.COMMUNITY) {
                            StatsDispatcher.report(new CommunityClickStat(CommunityClickStat.ClickLocation.MORE, (Long) view.getTag(R.id.news_id), baseNewsFragment.mChannel.getCid()));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case R.id.tv_collect_num:
            case R.id.sdv_news_collect:
                news = baseNewsFragment.findContentById((Long) view.getTag(R.id.news_id));
                if (news != null) {
                    // The COLLECT event is sent only when the fragment has a channel, while
                    // switchCollect runs regardless.
                    baseNewsFragment.switchCollect(news);
                    if (baseNewsFragment.mChannel != null) {
                        StatsDispatcher.report(new FeedsActionEvent(baseNewsFragment.mChannel.getIntCid(), news, FeedsActionEvent.Action.COLLECT));
                    }
                    return;
                }
                return;
            case R.id.tv_comment_num:
            case R.id.sdv_news_comment:
                Bundle commentBundle = new Bundle();
                Channel commentChannel = baseNewsFragment.mChannel;
                commentBundle.putString("item_id", commentChannel != null ? commentChannel.getCid() : str);
                Channel commentNameChannel = baseNewsFragment.mChannel;
                if (commentNameChannel != null) {
                    str = commentNameChannel.getName();
                }
                commentBundle.putString("item_name", str);
                FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(commentBundle, "channel_news_comment");
                news = baseNewsFragment.findContentById((Long) view.getTag(R.id.news_id));
                if (news != null) {
                    // Both reports need a channel, so they are skipped when commentChannel is
                    // null; the item still opens, with true as the second onNewsClicked argument,
                    // which only this branch passes.
                    if (commentChannel != null && news.getItemType() == News.ItemType.COMMUNITY) {
                        StatsDispatcher.report(new CommunityClickStat(CommunityClickStat.ClickLocation.COMMENT, (Long) view.getTag(R.id.news_id), baseNewsFragment.mChannel.getCid()));
                    }
                    if (commentChannel != null) {
                        StatsDispatcher.report(new FeedsActionEvent(baseNewsFragment.mChannel.getIntCid(), news, FeedsActionEvent.Action.COMMENT));
                    }
                    baseNewsFragment.onNewsClicked(news, true);
                    return;
                }
                return;
            case R.id.sdv_news_share:
            case R.id.tv_share_num:
                Bundle shareBundle = new Bundle();
                Channel shareChannel = baseNewsFragment.mChannel;
                shareBundle.putString("item_id", shareChannel != null ? shareChannel.getCid() : str);
                Channel shareNameChannel = baseNewsFragment.mChannel;
                if (shareNameChannel != null) {
                    str = shareNameChannel.getName();
                }
                shareBundle.putString("item_name", str);
                FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(shareBundle, "channel_news_share");
                News sharedNews = baseNewsFragment.findContentById((Long) view.getTag(R.id.news_id));
                if (sharedNews != null) {
                    if (shareChannel != null) {
                        StatsDispatcher.report(new FeedsActionEvent(baseNewsFragment.mChannel.getIntCid(), sharedNews, FeedsActionEvent.Action.SHARE));
                    }
                    // The share callback manager is created once per fragment and reused by later
                    // shares.
                    if (baseNewsFragment.mShareCallbackManager == null) {
                        baseNewsFragment.mShareCallbackManager = new ShareOption(6);
                    }
                    // Built before the branch, but only the ԭ calls take it; the ԯ path for other
                    // item types does not receive it.
                    ShareSuccessListener shareSuccessListener = new ShareSuccessListener(this, sharedNews.getContentType(), sharedNews.getContentId(), sharedNews);
                    boolean isFunnyImage = News.ItemType.FUNNY_IMG == sharedNews.getItemType();
                    News.NewsPic[] pics = sharedNews.getPics();
                    // A funny image shares the large URL of its first picture, unless that picture
                    // is a GIF. GIFs and videos pass a null URL, and other types go through
                    // ArticleShareHelper.ԯ.
                    if (isFunnyImage && pics != null && pics.length > 0) {
                        if (pics[0].isGif()) {
                            ArticleShareHelper.ԭ(baseNewsFragment.getActivity(), baseNewsFragment.mShareCallbackManager, sharedNews, null, shareSuccessListener);
                            return;
                        } else {
                            ArticleShareHelper.ԭ(baseNewsFragment.getActivity(), baseNewsFragment.mShareCallbackManager, sharedNews, pics[0].getLarge().getUrl(), shareSuccessListener);
                            return;
                        }
                    } else if (News.ItemType.VIDEO == sharedNews.getItemType()) {
                        ArticleShareHelper.ԭ(baseNewsFragment.getActivity(), baseNewsFragment.mShareCallbackManager, sharedNews, null, shareSuccessListener);
                        return;
                    } else {
                        ArticleShareHelper.ԯ(baseNewsFragment, baseNewsFragment.mShareCallbackManager, sharedNews);
                        return;
                    }
                } else {
                    return;
                }
            case R.id.tv_like_num:
            case R.id.sdv_news_like:
                Bundle likeBundle = new Bundle();
                Channel likeChannel = baseNewsFragment.mChannel;
                likeBundle.putString("item_id", likeChannel != null ? likeChannel.getCid() : str);
                Channel likeNameChannel = baseNewsFragment.mChannel;
                if (likeNameChannel != null) {
                    str = likeNameChannel.getName();
                }
                likeBundle.putString("item_name", str);
                FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(likeBundle, "channel_news_like");
                news = baseNewsFragment.findContentById((Long) view.getTag(R.id.news_id));
                if (news != null) {
                    if (likeChannel != null) {
                        StatsDispatcher.report(new FeedsActionEvent(baseNewsFragment.mChannel.getIntCid(), news, FeedsActionEvent.Action.LIKE));
                    }
                    // Liking also shows a prompt popup anchored on the like counter, found through
                    // the tapped view's parent so it works from either the icon or the counter;
                    // unliking shows nothing.
                    if (!news.isLiked()) {
                        baseNewsFragment.postLike(news, true);
                        new LikePromptPopup(((ViewGroup) view.getParent()).findViewById(R.id.tv_like_num)).showAtAnchor(0);
                        return;
                    }
                    baseNewsFragment.postLike(news, false);
                    return;
                }
                return;
            case R.id.more_video_c:
                // Only acts when hosted in MainTabActivity, since the tab switch needs its
                // setCurrentTab.
                if (baseNewsFragment.getActivity() != null && (baseNewsFragment.getActivity() instanceof MainTabActivity)) {
                    RemoteConfig.HomeTab[] homeTabs = AppConfigManager.getHomeTabs();
                    if (homeTabs == null) {
                        return;
                    }
                    int tabIndex = 0;
                    // Scans every configured home tab without stopping at a match, so if several
                    // tabs carry the short-video identifier the last one ends up selected.
                    while (true) {
                        if (tabIndex < homeTabs.length) {
                            if (RemoteConfig.HomeTab.HomeTabType.SHORT_VIDEO.identifier.equals(homeTabs[tabIndex].getIdentifier())) {
                                ((MainTabActivity) baseNewsFragment.getActivity()).setCurrentTab(tabIndex);
                            }
                            tabIndex++;
                        } else {
                            break;
                        }
                    }
                }
                return;
            case R.id.read_position:
                // Tapping the read-position marker calls autoRefresh.
                baseNewsFragment.autoRefresh();
                return;
            case R.id.sliding_news_view:
                long columnNewsId = ((Long) view.getTag(R.id.news_id)).longValue();
                // The position tag indexes the item's special column list; ids that no longer
                // resolve, rows without a column and out-of-range positions are ignored.
                int intValue = ((Integer) view.getTag(R.id.position)).intValue();
                News columnNews = baseNewsFragment.findContentById(columnNewsId);
                if (columnNews != null && columnNews.getSpecial_column() != null && intValue >= 0 && intValue < columnNews.getSpecial_column().getList().size()) {
                    baseNewsFragment.onNewsClicked(columnNews.getSpecial_column().getList().get(intValue), false);
                    return;
                }
                return;
            // Clicks from any other view are ignored.
            default:
                return;
        }
    }
}
