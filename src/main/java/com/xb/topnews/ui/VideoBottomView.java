/*
 * A block under a video that shows the author, title, read count, publish time, like count and
 * share count of one News item. onClick routes author taps to an OnActionListener, like taps to an
 * optimistic like toggle, and share taps to the share flow. bindNews redraws every field from the
 * News. updateLike and the share success callback change the News and then call bindNews again.
 * The Activity is held only through a weak reference, so server callbacks and sharing check that
 * it is still alive.
 */
package com.xb.topnews.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.statsevent.FeedsActionEvent;
import com.calvedor.views.LoginActivity;
import com.xb.topnews.widget.FontTextView;

import java.lang.ref.WeakReference;

import router.UrlRouter;

import request.RequestListener;

import app.share.ShareOption;
import com.facebook.imagepipeline.nativecode.ArticleShareHelper;
import sharing.ShareCallback;

import analytics.events.StatEvent;
import stats.StatsReporter;

import uikit.LikeAnimator;
import ui.ToastUtils;

import com.calvedor.app.AdEventHelper;

/**
 * 视频底部的块
 */
public class VideoBottomView extends LinearLayout implements View.OnClickListener {

    public News news;
    public long contentId;
    public Channel channel;

    public View authorRow;
    public TextView authorName;
    public AvatarView avatarView;
    public FontTextView titleView;
    public TextView readNumView;
    public TextView timeView;

    public TextView likeNumView;
    public SimpleDraweeView likeButton;
    public TextView shareNumView;
    public SimpleDraweeView shareButton;

    public OnActionListener actionListener;

    public WeakReference<Activity> activityRef;
    public ShareOption shareManager;

    /**
     * The constructor inflates and wires the views but never calls bindNews, so the fields stay
     * empty until a caller binds a News. With a null news, contentId stays 0.
     */
    public VideoBottomView(Activity activity, News news, Channel channel) {
        super(activity);
        this.news = news;
        this.channel = channel;
        if (news != null) {
            contentId = news.getContentId();
        }
        activityRef = new WeakReference<>(activity);
        initViews();
    }

    @Override
    public void onClick(View view) {
        if (view == avatarView || view == authorName) {
            if (actionListener != null) {
                actionListener.onAction();
            }
        } else if (view == likeButton || view == likeNumView) {
            if (news == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, channel != null ? channel.getCid() : "");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, channel != null ? channel.getName() : "");
            FirebaseAnalytics.getInstance(NewsApplication.getInstance()).logEvent("channel_news_like", bundle);

            // When there is no channel, -100 is reported as the channel id.
            StatsReporter.report(new StatEvent[]{new FeedsActionEvent(null != channel ?
                    channel.getIntCid() : -100, news,
                    FeedsActionEvent.Action.LIKE)});

            if (!news.isLiked()) {
                updateLike(news, true);
                LikeAnimator likeAnimator = new LikeAnimator(likeButton);
                likeAnimator.play(0);
            } else {
                updateLike(news, false);
            }
        }else if (view == shareButton || view == shareNumView) {
            share();
        }
    }

    public void setFontScale(float scale) {
        titleView.setFontScale(scale);
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    /**
     * Every find below must match an id in the inflated layout. setEvent then makes this view the
     * click listener for the avatar, author name, like and share views.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.layout_video_player_header, this);

        authorRow = findViewById(R.id.news_author);
        avatarView = (AvatarView) findViewById(R.id.avatar_view);
        authorName = (TextView) findViewById(R.id.tv_author_name);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        readNumView = (TextView) findViewById(R.id.tv_read_num);
        timeView = (TextView) findViewById(R.id.tv_time);
        likeButton = (SimpleDraweeView) findViewById(R.id.sdv_news_like);
        likeNumView = (TextView) findViewById(R.id.tv_like_num);
        shareButton = (SimpleDraweeView) findViewById(R.id.sdv_news_share);
        shareNumView = (TextView) findViewById(R.id.tv_share_num);
        setEvent();
    }

    private void setEvent() {
        shareButton.setImageResource(R.mipmap.ic_news_share);
        avatarView.setOnClickListener(this);
        authorName.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        likeNumView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareNumView.setOnClickListener(this);
    }

    /**
     * Updates the News and the UI before the server answers, keeping the old state so an error can
     * restore it. Unliking never drops below zero, so a count of 0 stays 0.
     */
    public final void updateLike(final News news, boolean liked) {
        final boolean oldIsLiked = news.isLiked();
        final int likedNum = news.getLikedNum();
        news.setLiked(liked);
        if (liked) {
            news.setLikedNum(news.getLikedNum() + 1);
        } else {
            news.setLikedNum(Math.max(news.getLikedNum() - 1, 0));
        }
        bindNews(news);
        com.xb.topnews.net.api.NewsActionAPI.likeNews(news, liked, new RequestListener<Integer>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Once the Activity is gone, the error is ignored, with no login screen and no
                // toast.
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                // Error codes 1102 and 1035 open the login screen with the POSTLIKE source. Other
                // errors show their message as a toast if it is not empty.
                if(errorCode == 1102 ||errorCode == 1035){
                    Intent intent = LoginActivity.createIntent(getContext(),null, LoginActivity.LoginSource.POSTLIKE.paramValue);
                    activityRef.get().startActivity(intent);
                }else if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(getContext(), errorMessage, 0);
                }

                news.setLiked(oldIsLiked);
                news.setLikedNum(likedNum);
                bindNews(news);
            }

            @Override
            public void onSuccess(Integer data) {

            }
        });
    }

    /**
     * A null news is ignored and the views keep their previous content. Otherwise the news becomes
     * the current one, so later clicks act on it.
     */
    public void bindNews(News news) {
        if (news == null) {
            return;
        }
        this.news = news;

        News.VideoDesc videoDesc = news.getVideoDesc();
        User user = news.getAuthor();
        // The author row comes from a user with a positive id first, then from the video
        // description's name. It is hidden when there is neither, and the avatar shows only for a
        // user with a non-empty avatar.
        if (user != null && user.getId() > 0) {
            authorName.setText(user.getNickname());
            if (!TextUtils.isEmpty(user.getAvatar())) {
                avatarView.bindUser(user);
                avatarView.setVisibility(View.VISIBLE);
            } else {
                avatarView.setVisibility(View.GONE);
            }
            authorRow.setVisibility(VISIBLE);
        } else if (videoDesc != null) {
            authorName.setText(videoDesc.getName());
            avatarView.setVisibility(View.GONE);
            authorRow.setVisibility(VISIBLE);
        } else {
            authorRow.setVisibility(GONE);
        }

        timeView.setText(AdEventHelper.formatTime(getContext(),
                news.getPubUtc()));

        titleView.setText(news.getTitle());

        String readBadgeText = UrlRouter.formatReadNum(getContext(), news.getReadNum());
        // The read count is hidden whenever the formatter returns empty text.
        if(!TextUtils.isEmpty(readBadgeText)){
            readNumView.setText(readBadgeText);
            readNumView.setVisibility(VISIBLE);
        }else{
            readNumView.setVisibility(GONE);
        }

        shareNumView.setText(UrlRouter.formatCount(news.getShareNum()));
        likeNumView.setText(UrlRouter.formatCount(news.getLikedNum()));
        // The liked state sets both the icon and the count color, so updateLike's rollback
        // restores both through this method.
        if (news.isLiked()) {
            likeButton.setImageResource(R.mipmap.ic_news_liked);
            likeNumView.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            likeButton.setImageResource(R.mipmap.ic_news_like);
            likeNumView.setTextColor(getResources().getColor(R.color.textcolor_normal));
        }
    }

    /**
     * Does nothing without a news or a live Activity. It logs the share intent, creates
     * shareManager once and reuses it on later shares, and then picks a share call by item type.
     */
    public final void share() {
        if (news != null && activityRef != null && activityRef.get() != null) {

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, channel != null ? channel.getCid() : "");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, channel != null ? channel.getName() : "");
            FirebaseAnalytics.getInstance(NewsApplication.getInstance()).logEvent("channel_news_share", bundle);

            StatsReporter.report(new StatEvent[]{new FeedsActionEvent(null != channel ?
                    channel.getIntCid() : -100, news,
                    FeedsActionEvent.Action.SHARE)});

            if (shareManager == null) {
                shareManager = new ShareOption(6);
            }
            ShareCallback callBack = new ShareCallback(news.getContentType(), news.getContentId()) {
                @Override
                public void onShareStart(StatisticsAPI.SharePlatform platform, ShareContent shareContent) {
                    super.onShareStart(platform, shareContent);
                }

                @Override
                public void onShareCancel(StatisticsAPI.SharePlatform platform, ShareContent shareContent) {
                    super.onShareCancel(platform, shareContent);
                }

                // Only a confirmed share reports SHARE_SUCCESS and raises the shown share count by
                // one, through a rebind.
                @Override
                public void onShareSuccess(StatisticsAPI.SharePlatform platform, ShareContent shareContent) {
                    super.onShareSuccess(platform, shareContent);
                    StatsReporter.report(new StatEvent[]{new FeedsActionEvent(null != channel ?
                            channel.getIntCid() : -100, news,
                            FeedsActionEvent.Action.SHARE_SUCCESS)});

                    news.setShareNum(news.getShareNum() + 1);
                    bindNews(news);
                }
            };
            News.NewsPic[] pics = news.getPics();
            boolean hasImg = News.ItemType.FUNNY_IMG == news.getItemType();
            // A funny-image item with pictures passes null for a GIF, and otherwise the first
            // picture's large URL. Video items pass null.
            if (hasImg && (pics != null && pics.length > 0)) {
                if (pics[0].isGif()) {
                    ArticleShareHelper.ԭ(activityRef.get(), shareManager, news, null, callBack);
                } else {
                    ArticleShareHelper.ԭ(activityRef.get(), shareManager, news, pics[0].getLarge().getUrl(), callBack);
                }
            } else if(News.ItemType.VIDEO == news.getItemType()){
                ArticleShareHelper.ԭ(activityRef.get(), shareManager, news, null, callBack);
            } else {
                // All other item types use ArticleShareHelper.Ԯ without the callback, so their
                // share count here is never raised.
                ArticleShareHelper.Ԯ(activityRef.get(), shareManager, news, null);
            }
        }
    }

    /**
     * The single callback fired by taps on the avatar or the author name.
     */
    public interface OnActionListener {
        void onAction();
    }
}
