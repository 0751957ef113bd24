/*
 * Shows the news list for one hot-list entry passed in the launch intent, with a header built from
 * that entry's icon, title and subtitle. The presenter is built from the entry's rank type, and
 * the loaded News[] reaches setData, which refills mNewses; the adapter holds that same list. Most
 * helpers scan only the on-screen positions of the layout manager to find a row by content id,
 * either to redraw it or to control inline video. Like and collect change the News object first,
 * redraw the row, and then send the request with a callback that keeps the prior state. Lifecycle
 * callbacks pause, resume or remove visible videos and drive the read-session tracker, which
 * exists only for video entries.
 */
package com.xb.topnews.views.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageutils.ArrayHelpers;
import com.facebook.imagepipeline.producers.StateHolderCallbacks;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.adapter.news.VideoViewHolder;
import com.xb.topnews.afevent.GuideFunnelTracker;
import com.xb.topnews.mvp.MvpLceSwipeActivity;
import com.xb.topnews.mvp.MvpLoadMoreView;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.statsevent.ArticleClickStat;
import app.reward.ReadSessionTracker;
import app.reward2.LoadMoreFooter;
import app.share.ShareDispatcher;
import app.widget.NoInterestDialog;
import app.advert.stat.AdvertReadSource;
import app.advert.stat.CommentApi;
import sharebase.FacebookShareCallbackManager;
import analytics.events.StatEvent;
import stats.StatsDispatcher;

import derson.com.multipletheme.colorUi.widget.ColorRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 趋势新闻列表。
 */
public class TrendNewsActivity extends MvpLceSwipeActivity<News[], MvpLoadMoreView, HotListPresenter> implements MvpLoadMoreView {
	/**
	 * Key for the hot-list item; onCreate and createPresenter both read it back, so the launch
	 * intent must be built through createIntent or carry the same extra.
	 */
	private static final String EXTRA_HOTLIST_ITEM = "extra.hotlist_item";

	LinearLayoutManager mLinearLayoutManager;
	private ColorRecyclerView mRecyclerView;

	protected NewsAdapter mAdapter;
	/**
	 * Same list instance the adapter is built with in onCreate, so changing it and then calling
	 * notifyDataSetChanged is how the screen changes.
	 */
	protected List<News> mNewses;
	/**
	 * Passed to the adapter, article opens, inline video and click stats; it is not changed
	 * anywhere in this class.
	 */
	private StatisticsAPI.ReadSource mReadSource = StatisticsAPI.ReadSource.HOT_24H;
	private LoadMoreFooter mLoadListViewProxy;
	private RemoteConfig.HotListItem mHotlistItem;

	ShareDispatcher mShareCallbackManager;
	private Toolbar toolbar;
	//更新社交UI
	public final void changeArticleViewHolder(News news) {
		// Only rows between the first and last visible positions are checked, so an item scrolled
		// off screen is not redrawn here; the loop stops at the first holder with the matching
		// content id.
		int first = mLinearLayoutManager.findFirstVisibleItemPosition();
		int last = mLinearLayoutManager.findLastVisibleItemPosition();
		for (int position = first; position <= last; position++) {
			RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
			if (holder instanceof BaseNewsViewHolder && ((BaseNewsViewHolder) holder).getContentId() == news.getContentId()) {
				BaseNewsViewHolder vh = (BaseNewsViewHolder) holder;
				vh.refreshSocialUI(news);
				break;
			}
		}
	}
	public static Intent createIntent(Context context, RemoteConfig.HotListItem item) {
		Intent i = new Intent(context, TrendNewsActivity.class);
		i.putExtra(EXTRA_HOTLIST_ITEM, item);
		return i;
	}
	/**
	 * Returns the row view of the first visible holder with this content id, or null when it is
	 * off screen; showCollectAnim treats null as "just redraw".
	 */
	private View findArticleView(long contentId) {
		int first = mLinearLayoutManager.findFirstVisibleItemPosition();
		int last = mLinearLayoutManager.findLastVisibleItemPosition();
		for (int position = first; position <= last; position++) {
			RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
			if (holder instanceof BaseNewsViewHolder && ((BaseNewsViewHolder) holder).getContentId() == contentId) {
				BaseNewsViewHolder vh = (BaseNewsViewHolder) holder;
				return vh.itemView;
			}
		}
		return null;
	}
	/**
	 * Compares layout positions directly with indexes into mNewses, with a bounds check. Example:
	 * visible 3..6 and the match at index 5 gives 5; no match gives -1.
	 */
	final int findArticleViewPosition(long contentId) {
		int first = mLinearLayoutManager.findFirstVisibleItemPosition();
		int last = mLinearLayoutManager.findLastVisibleItemPosition();
		for (int position = first; position <= last; position++) {
			if (position >= 0 && position < mNewses.size() && mNewses.get(position).getContentId() == contentId) {
				return position;
			}
		}
		return -1;
	}
	final News findContentById(long contentId) {
		int first = mLinearLayoutManager.findFirstVisibleItemPosition();
		// The search starts at the data index mapped from one before the first visible position,
		// clamped to 0, and runs to the list end, so items above that start are not found.
		int position = mAdapter.newsDataPos(first - 1);
		if (position < 0) {
			position = 0;
		}
		for (; position < mNewses.size(); position++) {
			News news = mNewses.get(position);
			if (news.getContentId() == contentId) {
				return news;
			}
		}
		return null;
	}
	final void onNewsClicked(News news, boolean readComment) {
		// All visible inline videos are removed first, so none keeps playing once the article
		// opens.
		removeItemsVideoView(null);
		View shareImageView = null;
		String shareImageUrl = null;
		News.ItemType viewType = news.getItemType();
		// Only image-based item types look for an image view and URL to hand to the article
		// opener; other types pass both as null.
		if (News.ItemType.SMALL_IMG == viewType || News.ItemType.SMALL_ALBUM == viewType || News.ItemType.BIG_ALBUM == viewType || News.ItemType.FUNNY_IMG == viewType) {
			int newsViewPosition = findArticleViewPosition(news.getContentId());
			View newsItemView = mLinearLayoutManager.findViewByPosition(newsViewPosition);
			if (newsItemView != null) {
				int layoutType = mLinearLayoutManager.getItemViewType(newsItemView);
				// Layout types 0, 1, and 2 or 16 each use a different image view id; any other
				// type leaves both values null.
				if (layoutType == 0) {
					shareImageView = newsItemView.findViewById(R.id.sdv_s_pic);
					shareImageUrl = ArrayHelpers.֏(news.getImgList()) ? null : news.getImgList()[0];
				} else if (layoutType == 1) {
					shareImageView = newsItemView.findViewById(R.id.sdv_s_pics0);
					shareImageUrl = ArrayHelpers.֏(news.getImgList()) ? null : news.getImgList()[0];
				} else if (layoutType == 2 || layoutType == 16) {
					shareImageView = newsItemView.findViewById(R.id.sdv_b_pic);
					if (!ArrayHelpers.֏(news.getImgList())) {
						shareImageUrl = news.getImgList()[0];
					} else if (!ArrayHelpers.֏(news.getPics()) && news.getPics()[0].getLarge() != null) {
						shareImageUrl = news.getPics()[0].getLarge().getUrl();
					}
				}
			}

		}
		//广告
		if (news.getAdvertDesc() != null && news.getItemType() != News.ItemType.VIDEO) {
			AdEventHelper.openAdvert(news, null, AdvertReadSource.LIST);
			return;
		} else if (readComment) {
			AdEventHelper.openArticle(this, news, null, mReadSource, true, null, null);
		} else {
			AdEventHelper.openArticle(this, news, null, mReadSource, false, shareImageView, shareImageUrl);
		}
	}
	final void postLike(News news, boolean likeOrUnlike) {
		// The previous state is saved before the local change so the callback gets the original
		// values. Example: unliking at 0 likes keeps the count at 0 because of the max.
		boolean preLiked = news.isLiked();
		int preLikeNum = news.getLikedNum();
		news.setLiked(likeOrUnlike);
		if (likeOrUnlike) {
			news.setLikedNum(news.getLikedNum() + 1);
		} else {
			news.setLikedNum(Math.max(news.getLikedNum() - 1, 0));
		}
		// The row is redrawn before the request is sent, so the change shows at once.
		changeArticleViewHolder(news);
		CommentApi.likeArticle(news, likeOrUnlike, new TrendLikeCallback(this, news, preLiked, preLikeNum));
	}
	private void setListener() {
		mAdapter.setOnItemClickListener(new TrendNewsClickListener(this));
		//加载更多 init.
		mLoadListViewProxy.loadListener = new ListPullActionListener(this, 1);
		FeedScrollListener scrollListener = new FeedScrollListener();
		scrollListener.dragging = false;
		mRecyclerView.addOnScrollListener(scrollListener);
	}
	private void showCollectAnim(final News news) {
		View newsView = findArticleView(news.getContentId());
		if (newsView == null) {
			changeArticleViewHolder(news);
			return;
		}
		View collectView = newsView.findViewById(R.id.sdv_news_collect);
		if (collectView == null) {
			changeArticleViewHolder(news);
			return;
		}
		// Both axes shrink from 1 to 0 in 100 ms, then grow back to 1 in another 100 ms.
		ObjectAnimator zoom1 = ObjectAnimator.ofFloat(collectView, "scaleX", 1.0f, 0.0f).setDuration(100);
		Animator zoom2 = ObjectAnimator.ofFloat(collectView, "scaleY", 1.0f, 0.0f).setDuration(100);
		ObjectAnimator zoom3 = ObjectAnimator.ofFloat(collectView, "scaleX", 0.0f, 1.0f).setDuration(100);
		ObjectAnimator zoom4 = ObjectAnimator.ofFloat(collectView, "scaleY", 0.0f, 1.0f).setDuration(100);
		// The listener is attached to the shrinking Y animation and gets the news item.
		zoom2.addListener(new CollectAnimListener(this, news));

		AnimatorSet animSet = new AnimatorSet();
		// zoom1 and zoom2 run together, zoom3 and zoom4 follow together, for 200 ms in all.
		animSet.play(zoom1).with(zoom2).before(zoom3);
		animSet.play(zoom3).with(zoom4);
		animSet.start();
	}
	final void showNoInteresetWindow(View view, final long contentId) {
		NoInterestDialog dlg = new NoInterestDialog(this);
		dlg.listener = new NoInterestCallback(this, contentId, dlg, 1);
		dlg.show();
	}
	final void switchCollect(final News news) {
		// As with likes, the flag flips locally before the request, and the previous state goes to
		// the callback.
		final boolean preCollectState = news.isCollect();
		final boolean toCollectState = !preCollectState;
		news.setCollect(toCollectState);
		showCollectAnim(news);
		CommentApi.collectArticle(news.getContentId(), toCollectState, new StateHolderCallbacks(this, 2, news, preCollectState));
	}
	@Override
	@NonNull
	public View getContentView() {
		return findViewById(R.id.recyclerview);
	}

	@Override
	public void loadCompleted() {
		mLoadListViewProxy.ensureTapState();
	}

	@Override
	public void loadFinished() {
		mLoadListViewProxy.showEndText();
	}
	/**
	 * Request code for VideoFeedsActivity, checked in onActivityResult.
	 */
	protected static final int RQ_FEEDS_VIDEO = 1005;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//视频流播放
		if (requestCode == RQ_FEEDS_VIDEO && resultCode == RESULT_OK && data != null) {
			// A missing extra gives 0. Only the first item with this content id is removed.
			long contentId = data.getLongExtra("extra.content_id", 0);
			for (int i = 0; i < mNewses.size(); i++) {
				if (contentId == mNewses.get(i).getContentId()) {
					mNewses.remove(i);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
		// Every result is also passed on to the share manager while one is set.
		if (mShareCallbackManager != null) {
			((FacebookShareCallbackManager) mShareCallbackManager).onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onCoverClicked(News news, boolean isFullscreen) {
		if (news.isVideo()) {
			// Videos with the FEEDS action open the video feed for a result instead of playing
			// inline.
			if (news.getVideoDesc() != null && News.VideoDesc.Action.FEEDS == news.getVideoDesc().getAction()) {
				startActivityForResult(VideoFeedsActivity.createIntent(getContext(), news, mReadSource.paramValue, null), RQ_FEEDS_VIDEO);
				return;
			}
			int newsViewPosition = findArticleViewPosition(news.getContentId());
			// If the item is not visible, the position is -1 and no holder is found, so the else
			// branch opens the article.
			RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(newsViewPosition);
			if (holder instanceof VideoViewHolder) {
				VideoViewHolder vh = (VideoViewHolder) holder;
				// Inline play starts only once per holder. Other visible videos are removed first,
				// then the read count, click stat, read flag and funnel step are recorded.
				if (!vh.hasVideoView()) {
					removeItemsVideoView(vh);
					vh.showVideoView(news, null, mReadSource);
					NewsApplication.getInstance().incNewsReadCount();
					ArticleClickStat.ArticleClickInfo info = new ArticleClickStat.ArticleClickInfo(null, null,
							news.getContentId(), news.getAlg(), news.getSessionId(), mReadSource.paramValue);
					StatsDispatcher.dispatch(new StatEvent[]{new ArticleClickStat(info)});
					news.setRead(true);
					GuideFunnelTracker.getInstance().onUserReadArticle();
				}
			} else {
				// isFullscreen is passed on as the readComment flag.
				onNewsClicked(news, isFullscreen);
			}
		} else {
			onNewsClicked(news, isFullscreen);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHotlistItem = getIntent().getParcelableExtra(EXTRA_HOTLIST_ITEM);
		setTheme(R.style.AppTheme_SwipBack);
		setContentView(R.layout.activity_trend_news);
		toolbar = findViewById(R.id.toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mRecyclerView = findViewById(R.id.recyclerview);
		mLinearLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mNewses = new ArrayList<>();
		mAdapter = new NewsAdapter(null, null, mNewses);
		mAdapter.setReadSource(mReadSource);
		// Video mode and the read-session tracker are set only for video entries.
		if (mHotlistItem.isVideo()) {
			mAdapter.setVideoMode(true);
		}
		mRecyclerView.setAdapter(mAdapter);
		mLoadListViewProxy = new LoadMoreFooter(mRecyclerView, mLinearLayoutManager);
		// Threshold handed to the load-more footer; its view is then set as the adapter footer.
		mLoadListViewProxy.threshold = 1;
		mAdapter.setFooterView(mLoadListViewProxy.footerView);

		SimpleDraweeView sdv_icon = findViewById(R.id.sdv_icon);
		TextView tv_title = findViewById(R.id.tv_title);
		TextView tv_subtitle = findViewById(R.id.tv_subtitle);
		NewsAdapter.setImageUri(sdv_icon, mHotlistItem.getIcon(), true, true, 0, 0);
		tv_title.setText(mHotlistItem.getTitle());
		tv_subtitle.setText(mHotlistItem.getSubtitle());
		// The close button's listener gets this activity and the value 1.
		findViewById(R.id.btn_close).setOnClickListener(new NewsItemClickListener(this, 1));
		setListener();
		if (mHotlistItem.isVideo()) {
			mCountDownRewardWindowManager = new ReadSessionTracker(this, null, mReadSource, null, 0, true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The share manager is released and cleared so later results are not forwarded to it.
		if (mShareCallbackManager != null) {
			((FacebookShareCallbackManager) mShareCallbackManager).release();
			mShareCallbackManager = null;
		}
		if (mCountDownRewardWindowManager != null) {
			mCountDownRewardWindowManager.endSession(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mCountDownRewardWindowManager != null) {
			mCountDownRewardWindowManager.resumeTimer();
		}
		// With a null argument every visible video holder is paused.
		pauseItemsVideoView(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		getApplicationContext();
		float fontScale = AdEventHelper.getFontScale();
		// The font scale is read again on each resume and applied to the adapter.
		if (mAdapter != null) {
			mAdapter.setFontScale(fontScale);
		}
		if (mCountDownRewardWindowManager != null) {
			mCountDownRewardWindowManager.updateProgress();
		}
		resumeItemsVideoView(null);
	}

	@Override
	public void onStop() {
		super.onStop();
		// onStop removes visible video views entirely, while onPause only pauses them.
		removeItemsVideoView(null);
		if (mCountDownRewardWindowManager != null) {
			mCountDownRewardWindowManager.release(this);
		}
	}

	/**
	 * Null unless the entry is a video; every use first checks for null.
	 */
	private ReadSessionTracker mCountDownRewardWindowManager;

	/**
	 * Visible-range scan over video holders that skips exceptVH; passing null affects all of them.
	 */
	public void pauseItemsVideoView(RecyclerView.ViewHolder exceptVH) {
		int first = mLinearLayoutManager.findFirstVisibleItemPosition();
		int last = mLinearLayoutManager.findLastVisibleItemPosition();
		for (int position = first; position <= last; position++) {
			RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
			if (holder instanceof VideoViewHolder) {
				VideoViewHolder vh = (VideoViewHolder) holder;
				if (vh != exceptVH) {
					vh.pauseVideoView();
				}
			}
		}
	}

	/**
	 * Same scan as pauseItemsVideoView but removes the video view; onCoverClicked passes the
	 * holder that is about to play.
	 */
	public void removeItemsVideoView(RecyclerView.ViewHolder exceptVH) {
		int first = mLinearLayoutManager.findFirstVisibleItemPosition();
		int last = mLinearLayoutManager.findLastVisibleItemPosition();
		for (int position = first; position <= last; position++) {
			RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
			if (holder instanceof VideoViewHolder) {
				VideoViewHolder vh = (VideoViewHolder) holder;
				if (vh != exceptVH) {
					vh.removeVideoView();
				}
			}
		}
	}

	/**
	 * Same scan again, resuming visible videos; onResume passes null.
	 */
	public void resumeItemsVideoView(RecyclerView.ViewHolder exceptVH) {
		int first = mLinearLayoutManager.findFirstVisibleItemPosition();
		int last = mLinearLayoutManager.findLastVisibleItemPosition();
		for (int position = first; position <= last; position++) {
			RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
			if (holder instanceof VideoViewHolder) {
				VideoViewHolder vh = (VideoViewHolder) holder;
				if (vh != exceptVH) {
					vh.resumeVideoView();
				}
			}
		}
	}
	private boolean themeDark = false;
	@Override
	public HotListPresenter createPresenter() {
		// The presenter's rank type comes straight from the intent extra.
		RemoteConfig.HotListItem item = getIntent().getParcelableExtra(EXTRA_HOTLIST_ITEM);
		String rankType = item.getRankType();
		HotListPresenter presenter = new HotListPresenter();
		presenter.rankType = rankType;
		return presenter;
	}

	public void setData(News[] newses) {
		// The contents are replaced in place rather than swapping the list, keeping the instance
		// the adapter holds.
		mNewses.clear();
		mNewses.addAll(Arrays.asList(newses));
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The presenter delivers the loaded data untyped; it is always a News[].
	 */
	@Override
	public void setData(Object data) {
		setData((News[]) data);
	}
}
