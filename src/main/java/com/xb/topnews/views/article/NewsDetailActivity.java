package com.xb.topnews.views.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.thtopnews.app.R;
import com.calvedor.views.TranslateActivity;
import com.xb.topnews.ad.splash.DispatchCountDownTimer;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.adapter.CommentExpandableAdapter;
import com.xb.topnews.localevent.NewsDetailEntryLocalEvent;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.ReadDetailStat;
import com.xb.topnews.ui.NewsBottomView;
import com.xb.topnews.ui.NewsRecommendView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.advert.stat.CommentApi;
import app.dispatch.TypedCallback;
import app.config.AppSettings;
import app.image.GsonHolder;
import app.image4.DispatchTask;
import app.http.StatusBarUtils;
import app.net.task.RequestCall;
import app.reward.ReadRewardPresenter;
import app.reward2.LoadMoreFooter;
import app.share.ShareDispatcher;
import app.webview.ArticleWebView;
import disposable.CompositeDisposable;
import http.HttpClient;

/**
 * The article screen: the article page in a web view, then its comments, the recommended
 * articles and the bottom bar. Opened by id (the "extras" bundle: content id, doc id, title,
 * link) or with the article itself ("extra.news"); "action.show_comment" opens it at the
 * comments. The parts that act on it (NewsDetailDataCallback, DetailLoadErrorCallback, the comment
 * and scroll listeners) read and write its fields directly.
 */
public class NewsDetailActivity extends TranslateActivity {
    public static final String EXTRA_EXTRAS = "extras";
    public static final String EXTRA_CONTENT_ID = "extra.content_id";
    public static final String EXTRA_DOC_ID = "extra.doc_id";
    public static final String EXTRA_TITLE = "extra.title";
    public static final String EXTRA_LINK = "extra.link";
    public static final String EXTRA_NEWS = "extra.news";
    public static final String EXTRA_CHANNEL = "extra.channel";
    public static final String EXTRA_READ_SRC = "extra.read_src";
    public static final String ACTION_SHOW_COMMENT = "action.show_comment";

    /** The entry banner of the article screen sent by the backend (a local event). */
    public static NewsDetailEntryLocalEvent sNewsDetailEntryEvent;

    public long mContentId;
    public String mDocId;
    public String mTitle;
    public String mLink;
    public News mNews;
    public Channel mChannel;
    public StatisticsAPI.ReadSource mReadSource;
    public long mFollowUid;

    public ArticleWebView mNewsWebView;
    public NewsWebContainerLayout mWebContainerLayout;
    public View mInvisibleView;
    public ProgressBar mProgressBar;
    public View mErrorView;
    public NewsDetailListView mListView;
    public LoadMoreFooter mLoadListViewProxy;
    public CommentExpandableAdapter mCommentAdapter;
    public NewsBottomView mNewsBottomView;
    public NewsRecommendView mNewsRecommendView;
    public ReadRewardPresenter mCountDownRewardWindowManager;

    public final List<Comment> mHotComments = new ArrayList<>();
    public final List<Comment> mAllComments = new ArrayList<>();
    /**
     * The same list as mAllComments, and the adapter holds it, so it is changed in place. Removing
     * from mComments also removes from mAllComments.
     */
    public final List<Comment> mComments = mAllComments;
    public String mCommentPageToken;

    public boolean mRequestNews;
    public boolean mNewsLoaded;
    public boolean mFetchingComments;
    public boolean mCommentsFetched;
    public boolean mShowBottomView;
    public boolean isScrolled;
    public boolean mResumed;
    public long mResumeTs;
    public long mResumedTime;
    public long mPageLoadTime;

    public View btnClose;
    public View btnTranslate;
    public View guideView;
    public View mHeightFooter;
    public boolean mFirstGlobalLayout = true;
    public boolean mFetchingReplys;
    /**
     * The next reply page token for each comment id. A missing entry gives null, meaning the first
     * page.
     */
    public final HashMap<Long, String> mReplyPageTokens = new HashMap<>();

    /** Place of the native advert inside the article page (set by the page's script bridge). */
    public int mNativeAdTop;
    public int mNativeAdX;
    public int mNativeAdY;
    public int mNativeAdWidth;
    public int mNativeAdHeight;
    public boolean reportEnabled;
    public boolean reportClickEnabled;

    public ShareDispatcher mShareCallbackManager;
    public DispatchCountDownTimer mCountDownTimer;
    public RequestCall mCollectRequestCall;
    public SspAdvert mSspAdvert;
    public ReadDetailStat.NewsDetailLoadInfo mNewsDetailLoadInfo;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public static Intent createIntent(Context context, Channel channel, News news) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        fill(intent, channel, news);
        return intent;
    }

    /**
     * The extras bundle is always attached, even when news is null and the bundle stays empty, so
     * onCreate always finds it.
     */
    static void fill(Intent intent, Channel channel, News news) {
        Bundle extras = new Bundle();
        if (news != null) {
            extras.putLong(EXTRA_CONTENT_ID, news.getContentId());
            extras.putString(EXTRA_DOC_ID, news.getDocId());
            extras.putString(EXTRA_TITLE, news.getTitle());
            extras.putString(EXTRA_LINK, news.getLink());
            intent.putExtra(EXTRA_NEWS, news);
        }
        intent.putExtra(EXTRA_EXTRAS, extras);
        if (channel != null) {
            intent.putExtra(EXTRA_CHANNEL, channel);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        Intent intent = getIntent();
        Bundle extras = intent.getBundleExtra(EXTRA_EXTRAS);
        if (extras != null) {
            // A missing content id reads as 0, which loadPage treats as no id.
            mContentId = extras.getLong(EXTRA_CONTENT_ID, 0L);
            mDocId = extras.getString(EXTRA_DOC_ID);
            mTitle = extras.getString(EXTRA_TITLE);
            mLink = extras.getString(EXTRA_LINK);
        }
        mNews = intent.getParcelableExtra(EXTRA_NEWS);
        mChannel = intent.getParcelableExtra(EXTRA_CHANNEL);
        int readSrc = intent.getIntExtra(EXTRA_READ_SRC, -1);
        StatisticsAPI.ReadSource[] sources = StatisticsAPI.ReadSource.values();
        // The extra is an index into ReadSource.values(), so the enum's order is what gets passed.
        // -1 (absent) or an index past the end gives null; 2 gives values()[2].
        mReadSource = readSrc >= 0 && readSrc < sources.length ? sources[readSrc] : null;
        if (mNews != null) {
            // The parcelled news overrides the content id from the extras. Its link is used only
            // when the extras gave none.
            mContentId = mNews.getContentId();
            if (TextUtils.isEmpty(mLink)) {
                mLink = mNews.getLink();
            }
        }

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new NewsDetailClickListener(this, 2));
        btnTranslate = findViewById(R.id.btn_translate);
        guideView = findViewById(R.id.guide_view);
        mErrorView = findViewById(R.id.error_view);
        mErrorView.setOnClickListener(new NewsDetailClickListener(this, 0));
        mListView = (NewsDetailListView) findViewById(R.id.list_view);

        mWebContainerLayout = new NewsWebContainerLayout(this);
        mNewsWebView = new ArticleWebView(this);
        // The web view's page events act on this screen through DetailLoadErrorCallback; the
        // page's size and ad-slot calls through NewsDetailDataCallback.
        mNewsWebView.loadingView = mProgressBar;
        mNewsWebView.setOnActionListener(new DetailLoadErrorCallback(this));
        mNewsWebView.setOnUiChangeListener(new NewsDetailDataCallback(this, 0));
        mNewsWebView.setOnAdImpressionListener(new NewsDetailDataCallback(this, 0));
        mWebContainerLayout.addView(mNewsWebView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mInvisibleView = new View(this);
        // Header order matters: the web container first, then mInvisibleView. setHeightFooter
        // scrolls to the last header, mInvisibleView, which sits just above the comments.
        mListView.addHeaderView(mWebContainerLayout);
        mListView.addHeaderView(mInvisibleView);

        mCommentAdapter = new CommentExpandableAdapter(mComments);
        mListView.setAdapter(mCommentAdapter);
        mListView.setOnChildClickListener(new CommentChildClickListener(this));
        mListView.setOnGroupClickListener(new CommentGroupClickListener(this));
        mListView.setOnItemLongClickListener(new CommentLongClickListener(this));
        mLoadListViewProxy = new LoadMoreFooter(mListView);

        // With no news, the publish time passed on is 0.
        mNewsBottomView = new NewsBottomView(this, mNews != null ? mNews.getPubUtc() : 0L);
        mNewsRecommendView = new NewsRecommendView(this, R.layout.layout_news_recommend);
        // Footer order: the bottom bar, the recommendations, and last the height footer that
        // setHeightFooter resizes.
        mListView.addFooterView(mNewsBottomView);
        mListView.addFooterView(mNewsRecommendView);
        mHeightFooter = new View(this);
        mListView.addFooterView(mHeightFooter);

        mCountDownRewardWindowManager = new ReadRewardPresenter(this, mChannel, mReadSource,
                mNews != null ? mNews.getItemType() : News.ItemType.SMALL_IMG, mContentId, false);
        mListView.setOnScrollListener(new ArticleScrollListener(this));

        // Taken before the page and details loads start, so their timing counts from here.
        mPageLoadTime = System.currentTimeMillis();
        loadWebView();
        loadPage();
        // Comments are fetched at once only when the screen is opened with the show-comment
        // action.
        if (ACTION_SHOW_COMMENT.equals(intent.getAction())) {
            fetchComments();
        }
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new FirstLayoutListener(this));
    }

    /** The article page: the news link in the web view. */
    public void loadWebView() {
        // With an empty link nothing loads, and the progress and error views stay as they are.
        if (!TextUtils.isEmpty(mLink)) {
            mProgressBar.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mNewsWebView.loadArticleUrl(mLink);
        }
    }

    /** The article's details (counts, author, state) from the backend. */
    public void loadPage() {
        // At most one details request. mRequestNews is only set here, so later calls do nothing
        // unless a callback clears it.
        if (mRequestNews || mContentId <= 0) {
            return;
        }
        mRequestNews = true;
        mErrorView.setVisibility(View.GONE);
        StatusBarUtils.fetchArticle(mContentId, mDocId, new NewsDetailDataCallback(this, 5));
    }

    public boolean isShowError() {
        return mErrorView != null && mErrorView.getVisibility() == View.VISIBLE;
    }

    public boolean isShowWebView() {
        return mNewsLoaded && !isShowError();
    }

    /** The web page finished: the bottom bar, recommendations and comments follow. */
    public void showBottomViews() {
        mNewsLoaded = true;
        mShowBottomView = true;
        mProgressBar.setVisibility(View.GONE);
        if (mNews != null) {
            mNewsBottomView.bindNews(mNews);
        }
        mNewsBottomView.setVisibility(View.VISIBLE);
        mNewsRecommendView.setVisibility(View.VISIBLE);
    }

    public void refreshArticleUI() {
        if (mNews == null) {
            return;
        }
        // The bottom bar is rebound only once showBottomViews has run.
        if (mShowBottomView) {
            mNewsBottomView.bindNews(mNews);
        }
        refreshCollectUI();
        refreshLikeUI();
        refreshCommentHeaderUI();
    }

    public void refreshCollectUI() {
        if (mNews != null && mShowBottomView) {
            mNewsBottomView.bindNews(mNews);
        }
    }

    public void refreshLikeUI() {
        if (mNews != null && mShowBottomView) {
            mNewsBottomView.bindNews(mNews);
        }
    }

    public void refreshCommentHeaderUI() {
        mCommentAdapter.notifyDataSetChanged();
    }

    public void refreshFooterHeight() {
        // Jumps to the first comment group, and only when there is at least one group.
        if (mListView != null && mCommentAdapter.getGroupCount() > 0) {
            mListView.setSelectedGroup(0);
        }
    }

    public void fetchRecommends() {
        StatusBarUtils.fetchRecommendedContent(mContentId, null, mReadSource, new NewsDetailDataCallback(this, 6));
    }

    /** The advert under the article; its answer goes to AdvertLoadCallback. */
    public void fetchAdvert() {
        // content_id is the only parameter. The host comes from settings, and the path is fixed.
        DispatchTask task = new DispatchTask("https://" + AppSettings.getSspHost2() + "/advert/article_bottom");
        task.putParam(mContentId, "content_id");
        HttpClient.post(task.url, task.toJsonObject().toString(),
                new GsonHolder(AdvertData.class, new String[]{"data"}), new AdvertLoadCallback(this));
    }

    public void fetchComments() {
        // A second call while a fetch is marked running does nothing. This class never clears the
        // flag itself.
        if (mFetchingComments) {
            return;
        }
        mFetchingComments = true;
        mLoadListViewProxy.startLoading();
        // A null page token, as on the first call, asks for the first page.
        CommentApi.getArticleComments(mContentId, mCommentPageToken, new NewsDetailDataCallback(this, 0));
    }

    /** A page of comments arrived (already added to mComments). */
    public void showCommentList(String pageToken, boolean firstPage, boolean hasComments) {
        mCommentPageToken = pageToken;
        mCommentAdapter.notifyDataSetChanged();
        // An empty token, or a page with no comments, means there is nothing more to load.
        if (!hasComments || TextUtils.isEmpty(pageToken)) {
            mLoadListViewProxy.showEndText();
        } else {
            mLoadListViewProxy.ensureTapState();
        }
        // The list jumps to the comments only for the first page of a show-comment opening.
        if (firstPage && ACTION_SHOW_COMMENT.equals(getIntent().getAction())) {
            refreshFooterHeight();
        }
    }

    /** Asks before deleting one of the user's comments (DeleteCommentClickListener type 0). */
    public void showDeleteCommentDialog(long commentId) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.comment_delete_title)
                .setPositiveButton(R.string.comment_delete_sure, new DeleteCommentClickListener(this, commentId, 0))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Deletes the comment on the backend and removes it from the list. */
    public void deleteComment(long commentId) {
        // With no callback, the list is changed at once, whatever the server answers.
        CommentApi.deleteComment(commentId, null);
        // The loop runs backwards so that remove(i) does not skip the element after it. Every
        // comment with that id is removed, but replies are not touched.
        for (int i = mComments.size() - 1; i >= 0; i--) {
            if (mComments.get(i).getId() == commentId) {
                mComments.remove(i);
            }
        }
        for (int i = mHotComments.size() - 1; i >= 0; i--) {
            if (mHotComments.get(i).getId() == commentId) {
                mHotComments.remove(i);
            }
        }
        mCommentAdapter.notifyDataSetChanged();
    }

    public void loadMoreReplys(Comment comment) {
        // One reply fetch at a time, across all comments.
        if (mFetchingReplys) {
            return;
        }
        mFetchingReplys = true;
        CommentApi.getReplyList(comment.getId(), mReplyPageTokens.get(comment.getId()), new TypedCallback(9, this, comment));
    }

    /** The recommended articles under the article (adverts among them are preloaded). */
    public void handleRecommendsNews(News[] newsArray) {
        ArrayList<News> list = new ArrayList<>();
        if (newsArray != null) {
            for (News news : newsArray) {
                // Entries whose structure is not valid are dropped. A null array shows an empty
                // list.
                if (news.isStructAvalid()) {
                    list.add(news);
                }
            }
        }
        mNewsRecommendView.bindNewses(list.toArray(new News[0]));
    }

    /** Like or unlike the article. */
    public void postLike(boolean liked) {
        if (mNews == null) {
            return;
        }
        // mNews is not changed here, so refreshLikeUI shows whatever mNews already holds.
        CommentApi.likeArticle(mNews, liked, new ArticleRequestCallback(this));
        refreshLikeUI();
    }

    /** The footer grows to the list height so that the comments can scroll to the top. */
    public void setHeightFooter() {
        // The footer is as tall as the list, so the comments can scroll up to the top even when
        // they are short.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mListView.getHeight());
        mHeightFooter.setLayoutParams(params);
        // getHeaderViewsCount() - 1 is mInvisibleView. An offset of -1 selects it with
        // setSelection.
        scrollToPosition(mListView.getHeaderViewsCount() - 1, -1);
    }

    public void scrollToPosition(int position, int offset) {
        // A negative offset means a plain setSelection; any offset of 0 or more is kept from the
        // top.
        if (offset < 0) {
            mListView.setSelection(position);
        } else {
            mListView.setSelectionFromTop(position, offset);
        }
    }

    /** The reading-reward guide, hidden again after a few seconds. */
    public void showGuideView() {
        // Nothing is shown once the screen has been destroyed.
        if (guideView == null || mDestoryed) {
            return;
        }
        guideView.setVisibility(View.VISIBLE);
        // Hidden again after 3000 ms.
        guideView.postDelayed(new DeferredActionRunnable(this, 2), 3000L);
    }

    public void checkPostReadProgress() {
        if (mCountDownRewardWindowManager != null && isScrolled) {
            mCountDownRewardWindowManager.updateProgress();
        }
    }

    public void checkCommentsImpression() {
    }

    public void notifyWebReportAd(View view) {
    }

    /** Shares the article through the system's share sheet. */
    public void shareNews(String destination) {
        if (mNews == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // With title "A", the text is "A", a newline, then the share URL. With a null title, it is
        // the share URL alone.
        intent.putExtra(Intent.EXTRA_TEXT, (mNews.getTitle() == null ? "" : mNews.getTitle() + "\n") + mNews.getShareUrl());
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        mResumeTs = System.currentTimeMillis();
        // The reading reward counts again while the article is in front.
        if (mCountDownRewardWindowManager != null) {
            mCountDownRewardWindowManager.updateProgress();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        // Adds the foreground time up across resumes. Resumed at 1000 and paused at 4000 adds 3000
        // ms.
        mResumedTime += System.currentTimeMillis() - mResumeTs;
        if (mCountDownRewardWindowManager != null) {
            mCountDownRewardWindowManager.resumeTimer();
        }
    }

    @Override
    public void onDestroy() {
        // Subscriptions are dropped first, so none of them acts on the screen while it is being
        // torn down.
        disposables.dispose();
        if (mCountDownRewardWindowManager != null) {
            mCountDownRewardWindowManager.release(this);
        }
        if (mNewsWebView != null) {
            // The web view is destroyed before super.onDestroy.
            mNewsWebView.destroy();
        }
        super.onDestroy();
    }
}
