/*
 * Handles the server reply to a like or unlike request started by NewsCardView.toggleLike. It
 * holds the card, the news, and the like state from before the optimistic update. On failure it
 * sends the user to login or shows the message, then writes the old state back into the news and
 * rebinds the card.
 */
package app.widget;

import app.image.ResponseCallback;
import ui.ToastUtils;
import com.xb.topnews.net.bean.News;
import com.calvedor.views.LoginActivity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.Reference;

/**
 * 点赞结果回调接口
 */
public final class LikeCallback implements ResponseCallback {

	public final NewsCardView card;
	public final News news;
	public final boolean liked;
	public final int likedNum;

	public LikeCallback(NewsCardView card, News news, boolean liked,
			int likedNum) {

		this.card = card;
		this.news = news;
		this.liked = liked;
		this.likedNum = likedNum;
	}

	@Override
	public final void onSuccess(Object response) {
			Integer result = (Integer) response;
	}

	@Override
	public final void onFailure(int resultCode, String msg) {
		final NewsCardView card = this.card;
		// When the weak context is missing or cleared, this returns before any rollback, so the
		// card keeps the optimistic state.
		Reference reference = card.requestContext;
		if (reference == null
				|| reference.get() == null) {
			return;
		}
		// 1102 / 1035: 需要重新登录
		if (resultCode == 1102
				|| resultCode == 1035) {
			Intent intent = LoginActivity.createIntent(
					card.getContext(), null,
					LoginActivity.LoginSource.POSTLIKE.paramValue);
			((Activity) card.requestContext.get())
					.startActivity(intent);
		} else if (!TextUtils.isEmpty(msg)) {
			ToastUtils.showToast(card.getContext(), msg);
		}
		// 请求失败, 恢复原来的点赞状态
		final News news = this.news;
		news.setLiked(liked);
		news.setLikedNum(likedNum);
		card.bindNews(news);
	}

}
