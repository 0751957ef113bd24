/*
 * Renders one news item as a card and handles taps on its like and share controls. bindNews copies
 * the item's author, time, title, counts and like state into the child views and stores the item
 * in the news field. The click handlers read that field, log an analytics event and a stats event,
 * then act on the tap. Liking updates the item optimistically through toggleLike and relies on
 * LikeCallback to roll back on failure. Sharing passes a ShareResultHandler that bumps the share
 * count on success.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.statsevent.FeedsActionEvent;
import com.xb.topnews.ui.AvatarView;
import com.xb.topnews.widget.FontTextView;
import app.advert.stat.CommentApi;
import app.image.CommonUtils;
import app.share.ShareOption;
import stats.StatsDispatcher;

import java.lang.ref.WeakReference;

/** News card showing author, title, read count and like/share actions */
public final class NewsCardView extends LinearLayout implements View.OnClickListener {

	public News news;
	public AvatarView avatar;
	public TextView authorName;
	public FontTextView titleText;
	public TextView timeText;
	public View authorLayout;
	public TextView readNumText;
	public TextView shareCountText;
	public SimpleDraweeView shareIcon;
	public TextView likeCountText;
	public SimpleDraweeView likeIcon;
	public Channel channel;
	public ShareOption shareOption;
	/**
	 * Weak link to the Activity used to launch share and login screens; share taps are ignored and
	 * like failures are not rolled back when it is null or cleared.
	 */
	public WeakReference requestContext;

	public NewsCardView(Context context) {
		super(context);
	}

	@Override
	public final void onClick(View v) {
		// Taps on the avatar and author name are consumed with no action.
		if (v == avatar) {
			return;
		}
		if (v == authorName) {
			return;
		}
		if (v == likeIcon || v == likeCountText) {
			if (news != null) {
				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_ID, channel != null? channel.getCid():"");
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, channel != null? channel.getName():"");
				FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(bundle, "channel_news_like");

				// With no channel the stats event uses -100 as the channel id.
				StatsDispatcher.dispatch(new FeedsActionEvent(channel != null ? channel.getIntCid() : -100,
                    news, FeedsActionEvent.Action.LIKE));
				// The current like state picks the direction, and the popup is shown only when
				// liking.
				if (!news.isLiked()) {
					toggleLike(news, true);
					new LikePromptPopup(likeIcon).showAtAnchor(0);
				} else {
					toggleLike(news, false);
				}
			}
			return;
		}

		if (v == shareIcon || v == shareCountText) {
			if (news != null && requestContext != null
					&& requestContext.get() != null) {
				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_ID, channel != null? channel.getCid():"");
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, channel != null? channel.getName():"");
				FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(bundle, "channel_news_share");
				
				StatsDispatcher.dispatch(new FeedsActionEvent(channel != null ? channel.getIntCid() : -100,
                    news, FeedsActionEvent.Action.SHARE));
				// The share option is created once and reused for later shares from this card.
				if (shareOption == null) {
					shareOption = new ShareOption(6);
				}
				ShareResultHandler resultHandler = new ShareResultHandler(this,
						news.getContentType(), news.getContentId());
				News news = this.news;
				boolean imagetype = News.ItemType.FUNNY_IMG == news.getItemType();
				News.NewsPic[] prs = news.getPics();
				// For funny-image items with at least one picture, the first picture alone decides
				// what image is shared.
				if (imagetype && prs != null && prs.length > 0) {
					// 有图片的资讯: 动图不传图片地址, 静态图分享大图地址
					News.NewsPic pr0 = prs[0];
					if (pr0.isGif()) {
						com.facebook.imagepipeline.nativecode.ArticleShareHelper.ԭ((Activity) requestContext.get(),
								shareOption, news, null, resultHandler);
					} else {
						String large = pr0.getLarge().getUrl();
						com.facebook.imagepipeline.nativecode.ArticleShareHelper.ԭ((Activity) requestContext.get(),
								shareOption, news, large, resultHandler);
					}
				} else {
					// Only these calls receive the result handler; other items, including
					// funny-image items with no pictures, go through a call without it, so the
					// handler's share-count bump does not apply to them.
					if (News.ItemType.VIDEO == news.getItemType()) {
						com.facebook.imagepipeline.nativecode.ArticleShareHelper.ԭ(
								(Activity) requestContext.get(), shareOption, news, null, resultHandler);
					} else {
						com.facebook.imagepipeline.nativecode.ArticleShareHelper.Ԯ((Activity) requestContext.get(),
								shareOption, news, null);
					}
				}
			}
			return;
		}
	}

	/**
	 * 显示点赞效果
	 * @param news 点赞的资讯
	 * @param liked true: 点赞, false 取消点赞
	 */
	public final void toggleLike(News news, boolean liked) {
		// The prior state is saved before mutation so LikeCallback can restore it if the request
		// fails.
		final boolean orgLiked = news.isLiked();
		final int orgLikedNum = news.getLikedNum();
		news.setLiked(liked);
		if (liked) {
			news.setLikedNum(news.getLikedNum() + 1);
		} else {
			// Unliking clamps at zero: a count of 0 stays 0, while liking from 5 gives 6.
			news.setLikedNum(Math.max(news.getLikedNum() - 1, 0));
		}
		// The card is rebound before the request goes out, so the new state shows without waiting
		// for the server.
		bindNews(news);
		CommentApi.likeArticle(news, liked, new LikeCallback(this, news, orgLiked, orgLikedNum));
	}

	/**
	 * 显示到UI中
	 * @param news 要显示的新闻
	 */
	public final void bindNews(News news) {
		// A null item leaves the card and the stored news unchanged.
		if (news == null) {
			return;
		}
		this.news = news;
		
		News.VideoDesc vd = news.getVideoDesc();
		User author = news.getAuthor();
		// An author with a positive id wins; otherwise the video description's name is shown
		// without an avatar; with neither, the author row is hidden.
		if (author != null && author.getId() > 0) {
			authorName.setText(author.getNickname());
			if (!TextUtils.isEmpty(author.getAvatar())) {
				avatar.bindUser(author, true);
				avatar.setVisibility(View.VISIBLE);
			}else {
				avatar.setVisibility(View.GONE);
			}
			authorLayout.setVisibility(View.VISIBLE);
		}else if (vd != null) {
			authorName.setText(vd.getName());
			avatar.setVisibility(View.GONE);
			authorLayout.setVisibility(View.VISIBLE);
		}
		else {
			authorLayout.setVisibility(View.GONE);
		}

		timeText.setText(CommonUtils.getRelativeTimeText(
				getContext(), news.getPubUtc()));

		titleText.setText(news.getTitle());

		String rn = AdEventHelper.formatReadNum(getContext(), news.getReadNum());
		if (!TextUtils.isEmpty(rn)) {
			readNumText.setText(rn);
			readNumText.setVisibility(VISIBLE);
		} else {
			readNumText.setVisibility(GONE);
		}

		shareCountText.setText(AdEventHelper.formatCount(news.getShareNum()));
		likeCountText.setText(AdEventHelper.formatCount(news.getLikedNum()));
		// Icon and count color follow the liked flag, so rebinding after a rollback restores the
		// old look.
		if (news.isLiked()) {
			likeIcon.setImageResource(R.mipmap.ic_news_liked);
			likeCountText.setTextColor(getResources().getColor(R.color.colorPrimary));
		} else {
			likeIcon.setImageResource(R.mipmap.ic_news_like);
			likeCountText.setTextColor(getResources().getColor(R.color.textcolor_normal));
		}
	}


	/**
	 * @see ActionListener  
	 * @param listener 操作事件的接口
	 */
	public void setOnActionListener(ActionListener listener) {
	}

	/**
	 * 设置标题字体大小
	 * @param scale
	 */
	public void setFontScale(float scale) {
		titleText.setFontScale(scale);
	}
}
