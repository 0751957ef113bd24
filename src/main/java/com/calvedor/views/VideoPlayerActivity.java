/*
 * Shows one video news item with its player, article card, recommended items and threaded
 * comments, and keeps them in sync with a shared in-memory cache. The item, or only its content
 * and doc ids, arrives in an "extras" bundle; onCreate builds an ExpandableListView whose three
 * header views hold the card, the recommendations and the comment header, with top-level comments
 * as groups and replies as children. Network requests receive callback objects that hold this
 * activity and call back into its package-visible final methods such as handleRecommendsNews,
 * showCommentList and refreshArticleUI. onResume pulls newer copies of the article, comments and
 * author from DataCenter. finish pushes the article back into that cache and, when a player id was
 * passed in, returns it to the caller as the activity result.
 */
package com.calvedor.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.DataCenter;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.adapter.CommentExpandableAdapter;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.NewsDetail;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;
import com.xb.topnews.ui.AvatarView;
import com.xb.topnews.views.article.BoutiqueNewsActivity;
import com.xb.topnews.views.article.PlayerEventListener;
import com.xb.topnews.views.article.VideoPlayerFragment;
import com.xb.topnews.views.comment.CommentEditorDialog;
import com.xb.topnews.views.comment.CommentListActivity;
import com.xb.topnews.widget.FontTextView;

import app.ad.asset.AssetLoader;
import badge.CommentBadgeView;
import cardaction.NewsCardActionListener;
import app.comment.CommentDeleteListener;
import app.comment.CommentEditorCallback;
import app.advert.stat.CommentApi;
import app.advert.stat.ShareDestination;
import prefs.SharedPrefsHelper;
import app.widget.NewsCardView;
import app.widget.RecommendListView;
import disposable.DisposableBag;
import app.http.StatusBarUtils;
import app.common.AppLaunchManager;
import app.reward2.LoadMoreFooter;
import format.MarketLinkOpener;
import network.NetworkUtil;
import app.reward.ReadSessionTracker;
import sharebase.FacebookShareCallbackManager;
import app.share.ShareDispatcher;
import analytics.events.StatEvent;
import stats.StatsDispatcher;
import ui.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives player events from the video fragment, clicks from its own views, comment post results
 * from the editor dialog and delete requests from the comment adapter.
 */
public class VideoPlayerActivity extends BaseSwipBackActivity implements PlayerEventListener, View.OnClickListener, CommentEditorCallback, CommentDeleteListener {
    /**
     * Request code for the recommendation click flow; onActivityResult reports the click on
     * mRecommendClickedNews and then may finish this screen.
     */
    private static final int INTERTITIAL_RESRUEST_CODE = 101;
    /**
     * Key for the incoming News in the "extras" bundle and also for the News put into the result
     * intent by finish.
     */
    public static final String EXTRA_NEWS = "extra.news";
    private static final String EXTRA_CHANNEL = "extra.channel";
    private static final String EXTRA_CONTENT_ID = "extra.content_id";
    private static final String EXTRA_DOC_ID = "extra.doc_id";
    /**
     * A positive value here is passed to the player fragment, and makes finish set a result and
     * detach the player.
     */
    public static final String EXTRA_VIDEOPLAYER_ID = "extra.videoplayer_id";
    private static final String TAG = "VideoPlayer";
    /**
     * Request code for CommentListActivity; its result replaces the loaded comments and their page
     * token.
     */
    private static final int RQ_COMMENTLIST = 103;
    protected static final int RQ_USER_PAGE = 1003;

    Channel mChannel;
    News mNews;
    private News.NewsBoutique mBoutique;
    /**
     * Zero means no id is known; fetchNewsDetail then makes no request.
     */
    long mContentId;
    String mDocId;
    /**
     * This and the next field are copied from the incoming News in onCreate and stay at their
     * defaults when only ids were passed.
     */
    String feedsNewsSessionId;
    int feedsNewsalg;
    private View vToolBarBack;
    private View vVideoContainer;
    private View vPlayPrompt;
    private TextView tvVideoInfo;
    private Button btnShowPlay;
    private ShareDispatcher mShareCallbackManager;
    /**
     * Article card built by hand in onCreate and added as the first list header; refreshArticleUI
     * and checkChangedUsers rebind it.
     */
    NewsCardView mVideoBottomView;
    private RecommendListView mNewsRecommendView;
    private TextView tvCommentNum;
    private View mCommentHeaderView;
    private View mCommentEmptyView;

    private View vBottombar;
    private TextView tvCommentEditor;
    private ImageView ivComment;
    private CommentBadgeView mCommentBadge;
    private View vCollect;
    private ImageView ivCollect;
    private ImageView ivShare;
    ExpandableListView mListView;
    /**
     * Wraps the list's load-more footer; setListener adds the load-more callback and a scroll
     * listener to it.
     */
    LoadMoreFooter mLoadListViewProxy;
    /**
     * Spacer footer that starts at height 0; refreshFooterHeight resizes it from the heights of
     * the visible rows.
     */
    View mHeightFooter;
    /**
     * When true, returning from the interstitial request keeps this activity open instead of
     * finishing it.
     */
    boolean mBackToMain;
    /**
     * Created as the last step of onCreate; both finish and onDestroy end its session and null it,
     * so endSession runs at most once.
     */
    private ReadSessionTracker mCountDownRewardWindowManager;
    /**
     * Pixel value of 50dp, set in onCreate and used by checkCommentsImpression as the distance a
     * comment row must be above the list bottom.
     */
    private int mMinImpHeight;
    private long mNewsOpenTime;
    @Override
    public void attachBaseContext(Context newBase) {
        // Every Context lookup in this activity goes through the AudioContextWrapper built around
        // the base context.
        super.attachBaseContext(new AudioContextWrapper(newBase));
    }
    /**
     * Stays null unless the intent carries a valid "extra.read_src" ordinal; it is passed to the
     * player, recommendations and read tracker.
     */
    private StatisticsAPI.ReadSource mReadSource;

    NewsDetail.ArticleReward mArticleReward;
    /**
     * Set by the recommendation callbacks elsewhere; onActivityResult reads it when reporting the
     * click.
     */
    News mRecommendClickedNews;

    @Override
    public String getScreenName() {
        return "video";
    }

    /**
     * Both factories nest their arguments in an "extras" bundle, which onCreate, showMediaPlayer
     * and finish read back under the same key.
     */
    public static Intent createIntent(Context context, Channel channel, News news) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CHANNEL, channel);
        args.putParcelable(EXTRA_NEWS, news);
        intent.putExtra("extras", args);
        return intent;
    }
    /**
     * With only ids there is no News yet, so onCreate skips the immediate UI fill and the player
     * until the detail fetch returns.
     */
    public static Intent createIntent(Context context, long id, String docId) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        Bundle args = new Bundle();
        args.putLong(EXTRA_CONTENT_ID, id);
        args.putString(EXTRA_DOC_ID, docId);
        intent.putExtra("extras", args);
        return intent;
    }
    /**
     * Set in onResume and cleared in onPause; checkCommentsImpression stops impressions whenever
     * it is false.
     */
    private boolean mResumed = false;
    /**
     * Comment paging token; empty asks for the first page, and showCommentList overwrites it after
     * each load.
     */
    private String mPageToken = "";
    private int mReadPosition = -1;
    private int mReadPositionTop = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the launch manager does not let this screen proceed, onCreate returns right after
        // super and none of the views or fields below are set.
        if(!AppLaunchManager.getInstance().redirectToSplash(this)){
            return;
        }
        Bundle args = getIntent().getBundleExtra("extras");
        // Without the bundle every argument field keeps its default, for example mContentId stays
        // 0.
        if(args!=null){
            mChannel = args.getParcelable(EXTRA_CHANNEL);
            mContentId = args.getLong(EXTRA_CONTENT_ID, 0L);
            mDocId = args.getString(EXTRA_DOC_ID, null);
            mNews = args.getParcelable(EXTRA_NEWS);
        }

        // A full News takes priority: its content and doc ids replace any loose ids that came in
        // the same bundle.
        if (mNews != null) {
            mContentId = mNews.getContentId();
            mDocId = mNews.getDocId();
            mBoutique = mNews.getBoutique();
            feedsNewsSessionId = mNews.getSessionId();
            feedsNewsalg = mNews.getAlg();
        }
            if (getIntent().hasExtra("extra.read_src")) {
                int tmp = getIntent().getIntExtra("extra.read_src", -1);
                // Only an ordinal inside the enum range is used; the default -1, or a value equal
                // to the enum length or more, leaves mReadSource null.
                if (tmp >= 0 && tmp < StatisticsAPI.ReadSource.values().length) {
                    mReadSource = StatisticsAPI.ReadSource.values()[tmp];
                }
            }

        mBackToMain = getIntent().getBooleanExtra("extra.back_to_main", false);

        // The theme is set before setContentView so the layout inflates with the video player
        // style.
        setTheme(R.style.AppTheme_VideoPlayer);
        setContentView(R.layout.activity_video_detail);
        vToolBarBack = findViewById(R.id.back);

        vVideoContainer = findViewById(R.id.video_container);
        vPlayPrompt = findViewById(R.id.play_prompt);
        tvVideoInfo = (TextView) findViewById(R.id.tv_video_info);
        btnShowPlay = (Button) findViewById(R.id.btn_show_play);
        vBottombar = findViewById(R.id.bottombar);
        mListView = (ExpandableListView) findViewById(R.id.listView);
        mLoadListViewProxy = new LoadMoreFooter(mListView);
        // The load-more proxy uses a threshold of 5, which it reads from this field.
        mLoadListViewProxy.threshold = 5;

        News news = mNews;
        Channel channel = mChannel;
        // The card is assembled by hand: the header layout is inflated into it and each child is
        // assigned to the card's own fields.
        NewsCardView bottomView = new NewsCardView(this);
        bottomView.news = news;
        bottomView.channel = channel;
        if (news != null) {
            news.getContentId();
        }
        // The card holds this activity only through a weak reference.
        bottomView.requestContext = new WeakReference<>(this);
        View.inflate(bottomView.getContext(), R.layout.layout_video_player_header, bottomView);
        bottomView.authorLayout = bottomView.findViewById(R.id.news_author);
        bottomView.avatar = (AvatarView) bottomView.findViewById(R.id.avatar_view);
        bottomView.authorName = (TextView) bottomView.findViewById(R.id.tv_author_name);
        bottomView.titleText = (FontTextView) bottomView.findViewById(R.id.tv_title);
        bottomView.readNumText = (TextView) bottomView.findViewById(R.id.tv_read_num);
        bottomView.timeText = (TextView) bottomView.findViewById(R.id.tv_time);
        bottomView.likeIcon = (SimpleDraweeView) bottomView.findViewById(R.id.sdv_news_like);
        bottomView.likeCountText = (TextView) bottomView.findViewById(R.id.tv_like_num);
        bottomView.shareIcon = (SimpleDraweeView) bottomView.findViewById(R.id.sdv_news_share);
        bottomView.shareCountText = (TextView) bottomView.findViewById(R.id.tv_share_num);
        bottomView.shareIcon.setImageResource(R.mipmap.ic_news_share);
        // The card is its own click listener for avatar, author name, like and share, so those
        // taps never reach onClick here.
        bottomView.avatar.setOnClickListener(bottomView);
        bottomView.authorName.setOnClickListener(bottomView);
        bottomView.likeIcon.setOnClickListener(bottomView);
        bottomView.likeCountText.setOnClickListener(bottomView);
        bottomView.shareIcon.setOnClickListener(bottomView);
        bottomView.shareCountText.setOnClickListener(bottomView);
        mVideoBottomView = bottomView;

        // Headers are added in a fixed order: card, recommendations, comments header. With only
        // these three, getHeaderViewsCount() - 1 is 2, the comments header, which
        // scrollToPosition, refreshFooterHeight and checkCommentsImpression rely on.
        LinearLayout topContainer = new LinearLayout(this);
        topContainer.setOrientation(LinearLayout.VERTICAL);
        topContainer.addView(mVideoBottomView);
        mListView.addHeaderView(topContainer, null, false);
        mNewsRecommendView = new RecommendListView(this, R.layout.layout_video_player_recommend);
        LinearLayout recommendContainer = new LinearLayout(this);
        recommendContainer.setOrientation(LinearLayout.VERTICAL);
        recommendContainer.addView(mNewsRecommendView);
        mListView.addHeaderView(recommendContainer, null, false);
        View commentsHeader = getLayoutInflater().inflate(R.layout.layout_detail_header_comments, mListView, false);
        mCommentHeaderView = commentsHeader.findViewById(R.id.comment_header_view);
        tvCommentNum = (TextView) mCommentHeaderView.findViewById(R.id.tv_comment_num);
        mCommentEmptyView = commentsHeader.findViewById(R.id.comment_empty_view);
        mListView.addHeaderView(commentsHeader, null, false);
        mHeightFooter = new LinearLayout(this);
        // The spacer footer begins with zero height, so it takes no room until refreshFooterHeight
        // sizes it.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
        mHeightFooter.setLayoutParams(params);
        mListView.addFooterView(mHeightFooter, null, false);

        // The adapter is built on mComments; code below changes that list and then calls
        // notifyDataSetChanged on the adapter.
        mComments = new ArrayList<>();
        mCommentAdapter = new CommentExpandableAdapter(mComments);
        mListView.setAdapter(mCommentAdapter);

        getApplicationContext();
        // One font scale is applied to the comments, the article card and the recommendations so
        // all three render text the same size.
        float fontScale = AdEventHelper.getFontScale();
        mCommentAdapter.setFontScale(fontScale);
        mVideoBottomView.setFontScale(fontScale);
        mNewsRecommendView.setFontScale(fontScale);

        tvCommentEditor = (TextView) findViewById(R.id.tv_comment_editor);
        ivComment = (ImageView) findViewById(R.id.iv_comment);

        vCollect = findViewById(R.id.collect);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);

        ivShare = (ImageView) findViewById(R.id.iv_share);

        // The badge is anchored to the comment icon in the bottom bar and later gets its text and
        // layout from showCommentNum.
        mCommentBadge = new CommentBadgeView(this, ivComment);
        mCommentBadge.setTypeface(Typeface.DEFAULT);
        mCommentBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        mCommentBadge.setBackgroundResource(R.drawable.bg_badge);

        // Converts 50dp to pixels; at a density of 2.0 this gives 100.
        mMinImpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , 50, getResources().getDisplayMetrics());

        setListener();

        // Both comment header views stay hidden until a comment load calls refreshCommentHeaderUI.
        mCommentHeaderView.setVisibility(View.GONE);
        mCommentEmptyView.setVisibility(View.GONE);
        // Moves the footer from state 0 to 1 and shows the refreshing label while the first
        // comment page loads.
        if (mLoadListViewProxy.footerState == 0) {
            mLoadListViewProxy.footerState = 1;
            mLoadListViewProxy.footerView.setVisibility(View.VISIBLE);
            mLoadListViewProxy.footerText.setText(R.string.pull_to_refresh_end_refreshing_label);
            mLoadListViewProxy.footerState = 1;
        }
        // With a full News the card and player appear at once; the fetches below still run and
        // refresh it.
        if (mNews != null) {
            refreshArticleUI();
            tryShowPlayer();
        }
        fetchNewsDetail();
        fetchRecommends();
        fetchComments();
        setHeightFooter();
        // When only ids were passed, the tracker is told the item type is VIDEO.
        mCountDownRewardWindowManager = new ReadSessionTracker(this, mChannel, mReadSource,
                (mNews != null ? mNews.getItemType(): News.ItemType.VIDEO), mContentId, true);
    }

    /**
     * Called only after showPlayer has checked mNews; it replaces whatever is in video_container
     * with a new player fragment.
     */
    private void showMediaPlayer() {
        News.VideoDesc desc = mNews.getVideoDesc();
        if(desc==null){
            return;
        }
        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) vVideoContainer.getLayoutParams();
        // The container's layout params are changed in place so it sits at the top and wraps the
        // player's height.
        containerLp.topMargin = 0;
        containerLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        VideoPlayerFragment fragment;
        Bundle args = getIntent().getBundleExtra("extras");
        // Missing extras or key give player id 0, which is also the value at which finish sets no
        // result.
        int playerId = 0;
        if(args!=null){
            playerId = args.getInt(EXTRA_VIDEOPLAYER_ID,0);
        }
            fragment = VideoPlayerFragment.newInstance(mChannel, mReadSource, mNews, desc.getUrl(), playerId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.video_container, fragment).commit();
    }

    private void setFullScreen(boolean full) {
        // Does nothing unless the container holds a VideoPlayerFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.video_container);
        if(fragment != null && fragment instanceof VideoPlayerFragment){
            ((VideoPlayerFragment) fragment).setFullScreen(full);
        }
    }

    private void setHeightFooter() {
        // mFirstGlobalLayout starts true, so onCreate registers the layout listener on the list's
        // tree observer.
        if (mFirstGlobalLayout) {
            mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this, 1));
        }
    }

    /**
     * The same VideoPlayerCallbacks class is created here with 2 for load-more and 3 for comment
     * adapter actions, and elsewhere with 0 for the comment fetch and 1 for the recommend fetch.
     */
    private void setListener() {
        vToolBarBack.setOnClickListener(this);
        tvCommentEditor.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        vCollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        mCommentEmptyView.setOnClickListener(this);
        btnShowPlay.setOnClickListener(this);
        mLoadListViewProxy.loadListener = new VideoPlayerCallbacks(this, 2);
        // Scroll events reach this listener through the load-more proxy's listener list.
        CommentsScrollListener scrollListener = new CommentsScrollListener(this);
        mLoadListViewProxy.scrollListeners.add(scrollListener);
        mListView.setOnGroupClickListener(new CommentGroupClickListener(this));
        mListView.setOnChildClickListener(new CommentChildClickListener(this));
        mListView.setOnItemLongClickListener(new CommentLongClickListener(this));
        mCommentAdapter.actionListener = new VideoPlayerCallbacks(this, 3);
        mVideoBottomView.setOnActionListener(new NewsCardActionListener(4));
        mNewsRecommendView.setOnActionListener(new VideoPlayerRecommendListener(this));
    }

    /**
     * Shrinks the collect icon to zero on both axes in 100 ms, then grows it back in another 100
     * ms, 200 ms in all.
     */
    private void showCollectAnim() {
        ObjectAnimator shrinkX = ObjectAnimator
                .ofFloat(ivCollect, "scaleX", 1.0f, 0.0f).setDuration(100);
        ObjectAnimator shrinkY = ObjectAnimator
                .ofFloat(ivCollect, "scaleY", 1.0f, 0.0f).setDuration(100);
        ObjectAnimator magnifyX = ObjectAnimator
                .ofFloat(ivCollect, "scaleX", 0.0f, 1.0f).setDuration(100);
        ObjectAnimator magnifyY = ObjectAnimator
                .ofFloat(ivCollect, "scaleY", 0.0f, 1.0f).setDuration(100);
        // The listener sits on the shrink half, so it fires while the icon is at zero scale,
        // before the grow half starts.
        shrinkY.addListener(new CollectAnimListener(this));
        AnimatorSet animatorSet = new AnimatorSet();
        // play(shrinkX).with(shrinkY).before(magnifyX) together with play(magnifyX).with(magnifyY)
        // runs the two grow animators after both shrink animators.
        animatorSet.play(shrinkX).with(shrinkY).before(magnifyX);
        animatorSet.play(magnifyX).with(magnifyY);
        animatorSet.start();
    }

    /**
     * Does not check mNews; every caller in this class checks it first.
     */
    final void refreshArticleUI() {
        mVideoBottomView.bindNews(mNews);
        showCommentNum(mNews.getCommentNum());
        refreshCollectUI();
    }

    /**
     * A null article shows the not-collected icon.
     */
    final void refreshCollectUI() {
        if (mNews != null && mNews.isCollect()) {
            ivCollect.setImageResource(R.mipmap.ic_news_collected);
        } else {
            ivCollect.setImageResource(R.mipmap.ic_news_collect);
        }
    }

    /**
     * Creates the player only when video_container is empty, so a second call does not stack a new
     * fragment on an existing one; an existing player just gets its top margin reset.
     */
    private void showPlayer() {
        if (mNews == null || mNews.getVideoDesc() == null) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.video_container);
        if(fragment==null){
            showMediaPlayer();
        }else{
            if(fragment instanceof VideoPlayerFragment){
            RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) vVideoContainer.getLayoutParams();
            containerLp.topMargin = 0;
            }
        }
    }

    /**
     * On Wi-Fi the player starts at once. On mobile data it starts only if the user allowed mobile
     * playback before; otherwise a prompt shows duration and size and waits for btn_show_play.
     */
    final void tryShowPlayer() {
        if (mNews == null || mNews.getVideoDesc() == null) {
            return;
        }
        if (NetworkUtil.isWifi(this)) {
            showPlayer();
        } else {
            SharedPrefsHelper tempConfigStore = SharedPrefsHelper.getInstance(getApplicationContext());
            if (tempConfigStore.context.getSharedPreferences("tempconfig_preferences.xml", 0)
                    .getBoolean("key.play_video_mobile", false)) {
                showPlayer();
                String msg;
                // A positive file size adds the formatted size to the autoplay toast; otherwise
                // the toast has no size.
                if (mNews.getVideoDesc().getFileSize() > 0) {
                    String flowSize = MarketLinkOpener.formatSize(mNews.getVideoDesc().getFileSize());
                    msg = getResources().getString(R.string.video_player_network_autoplay_format, flowSize);
                } else {
                    msg = getResources().getString(R.string.video_player_network_autoplay);
                }

                ToastUtils.show(this, msg, 0);
            } else {
                vPlayPrompt.setVisibility(View.VISIBLE);
                // Builds the prompt text from the parts that are known: with both, the result is
                // the duration text, then " | ", then the size text; with neither, the info line
                // is hidden.
                String durationInfo = "";
                if (mNews.getVideoDesc().getDuration() > 0) {
                    String duration = NewsAdapter.getDuration(mNews.getVideoDesc().getDuration());
                    durationInfo += getResources().getString(R.string.video_player_network_duration_format, duration);
                }
                if (mNews.getVideoDesc().getFileSize() > 0) {
                    String fileSize = MarketLinkOpener.formatSize(mNews.getVideoDesc().getFileSize());
                    if(durationInfo.length()>0){
                        durationInfo += " | ";
                    }
                    durationInfo += getResources().getString(R.string.video_player_network_lenght_format, fileSize);
                }
                if(durationInfo.length()>0) {
                    tvVideoInfo.setText(durationInfo);
                    tvVideoInfo.setVisibility(View.VISIBLE);
                }else {
                    tvVideoInfo.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        checkChangedArticles();
        checkChangedComments();
        checkChangedUsers();
        checkCommentsImpression();
        if (mCountDownRewardWindowManager != null) {
            mCountDownRewardWindowManager.updateProgress();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing mResumed makes later checkCommentsImpression calls stop impressions.
        mResumed = false;
        if (mCountDownRewardWindowManager != null) {
            mCountDownRewardWindowManager.resumeTimer();
        }
        onCommentsImpressionStop();
    }

    /**
     * DataCenter may hold a newer copy of this article; it is merged into mNews, which is the same
     * object the card is bound to.
     */
    private void checkChangedArticles() {
        if (mNews != null) {
            News mem = DataCenter.getInstance().getNews(mNews.getContentId());
            if (mem != null) {
                mNews.updateTo(mem);
            }
        }
    }

    /**
     * Syncs each loaded top-level comment with its cached copy: a deleted one is removed and the
     * article's count drops by one, never below 0 (1 becomes 0, 0 stays 0); others are updated in
     * place.
     */
    private void checkChangedComments() {
        boolean changed = false;
        for (int i = 0; i < mComments.size(); i++) {
            Comment comment = mComments.get(i);
            Comment mem = DataCenter.getInstance().getComment(comment.getId());
            if (mem != null) {
                if (mem.isDeleted()) {
                    changed = true;
                    if (mNews != null) {
                        mNews.setCommentNum(Math.max(mNews.getCommentNum() - 1, 0));
                        refreshArticleUI();
                    }
                    mComments.remove(i);
                    // After remove(i) the index i already points at the next element, and the loop
                    // stops here instead of continuing with shifted indexes.
                    break;
                } else {
                    changed = true;
                    comment.updateTo(mem);
                }
            }
        }
        if (changed) {
            mCommentAdapter.notifyDataSetChanged();
            refreshCommentHeaderUI();
        }
    }

    private void checkChangedUsers() {
        // Only the author object is refreshed; the card is rebound so the new name and avatar
        // show.
        User author = mNews != null ? mNews.getAuthor() : null;
        if (author != null) {
            User mem = DataCenter.getInstance().getUser(author.getId());
            if (mem != null) {
                author.updateTo(mem);
                mVideoBottomView.bindNews(mNews);
            }
        }
    }
    /**
     * Returns the top-level comment whose own id matches, or which holds a reply with that id; for
     * example id 7 found among comment 3's replies returns comment 3. Null if none match.
     */
    private Comment findReplyedCommentById(long commentId){
        for(Comment c : mComments){
            if(c.getId() == commentId){
                return c;
            }
            List<Comment> reply = c.getReplys();
            if(reply == null){
                continue;
            }
            for(Comment reply1: reply){
                if(reply1.getId() == commentId){
                    return c;
                }
            }
        }
        return null;
    }

    @Override
    public void finish() {
        if (mNews != null) {
            DataCenter.getInstance().cacheNews(mNews);
        }
        Bundle bundle = getIntent().getBundleExtra("extras");
        // Only when a positive player id was passed is the News returned as the result, and the
        // player detached from its fragment before the activity closes.
        if (bundle!= null && bundle.getInt(EXTRA_VIDEOPLAYER_ID, 0) > 0) {
            Intent data = new Intent();
            data.putExtra(EXTRA_NEWS, mNews);
            setResult(RESULT_OK, data);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.video_container);
            if(fragment instanceof VideoPlayerFragment){
                ((VideoPlayerFragment) fragment).detachVideoPlayer();
            }
        }
        if (mCountDownRewardWindowManager != null) {
            mCountDownRewardWindowManager.endSession(this);
            mCountDownRewardWindowManager = null;
        }
        super.finish();
    }

    /**
     * The flag blocks a second comment request while one is pending; the request uses mPageToken,
     * which is empty for the first page.
     */
    final void fetchComments() {
        if (mFetchingComments) {
            return;
        }
        mFetchingComments = true;
        CommentApi.getArticleComments(mContentId, this.mPageToken, new VideoPlayerCallbacks(this, 0));
    }
    @Override
    public void onCommentPostSuccess(long articleId, long parentId, Comment comment) {
        // parentId为当事件不为0时是回复
        if(parentId > 0){
            for(Comment it : mComments){
                if(it.getId() == parentId){
                    it.setReplyNum(it.getReplyNum() + 1);
                    break;
                }
            }
            showPostedComment(comment);
            Comment parent = findReplyedCommentById(parentId);
            if(parent != null){
                List<Comment> replys = parent.getReplys();
                if(replys == null){
                    replys = new ArrayList<>();
                    parent.setReplys(replys);
                }
                replys.add(0, comment);
                mCommentAdapter.notifyDataSetChanged();
            }
        }else{
            showPostedComment(comment);
        }
    }

    @Override
    public void onCommentPostFail(String error) {
    }

    /**
     * Puts the new comment first, scrolls so the comments header (header index count - 1) is at
     * the top, and raises the article's comment count by one.
     */
    private void showPostedComment(Comment comment) {
        mComments.add(0, comment);
        mCommentAdapter.notifyDataSetChanged();
        scrollToPosition(mListView.getHeaderViewsCount() - 1, 0);
        refreshCommentHeaderUI();
        if (mNews != null) {
            mNews.setCommentNum(mNews.getCommentNum() +1);
            showCommentNum(mNews.getCommentNum());
        }
    }

    @Override
    public void onDeleteCommentClicked(long comentId) {
        showDeleteCommentDialog(comentId);
    }

    /**
     * The delete result and any list change are handled by CommentDeleteCallback, which receives
     * the id.
     */
    final void deleteComment(long commentId) {
        CommentApi.deleteComment(commentId, new CommentDeleteCallback(this, commentId));
    }

    /**
     * The share manager is created on the first share and kept; onActivityResult forwards results
     * to it and onDestroy releases it.
     */
    public void shareNews(ShareDestination destination) {
        if (mShareCallbackManager == null) {
            mShareCallbackManager = new FacebookShareCallbackManager(6);
        }
        com.facebook.imagepipeline.nativecode.ArticleShareHelper.Ԯ(this, (FacebookShareCallbackManager) mShareCallbackManager, mNews, destination);
    }

    @Override
    public void onBackPressed() {
        // Fragment transactions after the state is saved would throw, so back does nothing then.
        if (isHasSaveInstanceState()) {
            return;
        }
        if (isFullScreen()) {
            setFullScreen(false);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.comment_detail);
            if (fragment != null) {
                // The comment detail is removed with a slide-out animation and back stops there,
                // so the activity stays open.
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.activity_exit_no_anim, R.anim.slide_bottom_out)
                        .remove(fragment)
                        .commit();
                return;
            }
            super.onBackPressed();
            // After the normal back, an enabled boutique opens BoutiqueNewsActivity with no
            // transition animation.
            if(mBoutique != null && !mBoutique.isDisableForce()) {
                startActivity(BoutiqueNewsActivity.createIntent(this, mBoutique));
                overridePendingTransition(0, 0);
            }
        }
    }

    private boolean isFullScreen() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.video_container);
        if (fragment != null && fragment instanceof VideoPlayerFragment) {
           return  ((VideoPlayerFragment) fragment).isFullScreen();
        }
        return false;
    }

    /**
     * Sums the heights of the visible children except the last one; if they do not fill the list,
     * the footer gets the gap plus 3dp. For example, list 1000px, rows 700px, density 2: 1000 -
     * 700 + 6 = 306px.
     */
    final void refreshFooterHeight() {
        int childViewsHeight = 0;
        int footerHeight = 0;
        for (int i = 0; i < mListView.getChildCount() - 1; i++) {
            childViewsHeight += mListView.getChildAt(i).getHeight();
        }
        if (childViewsHeight > 0 && childViewsHeight < mListView.getHeight()) {
            int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
            int bottomMargin = borderWidth;
            footerHeight = mListView.getHeight() - childViewsHeight + bottomMargin;
        }
        int viewY = 0;
        // The computed height is applied only while the comments header is the first visible row;
        // in every other case the footer is set to 0.
        if (mListView.getFirstVisiblePosition() == mListView.getHeaderViewsCount() - 1) {
            viewY = footerHeight;
        }
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewY);
        mHeightFooter.setLayoutParams(params);
    }

    /**
     * A positive count shows in the header as "(n)" and on the badge; zero or less clears the
     * header text and hides the badge.
     */
    final void showCommentNum(int num) {
        if (num > 0) {
            tvCommentNum.setText("(" + AdEventHelper.formatCount(num) + ")");
            mCommentBadge.setText(AdEventHelper.formatCount(num));
            mCommentBadge.refresh();

            // Badge geometry in dp: 11 high, 10 left margin, -11 top margin to lift it above the
            // icon, 4 padding on each side.
            int viewHeight = 11;
            int textMarginLeft = 10;
            int pyTop = -11;
            int pyBottom = 4;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewHeight, getResources().getDisplayMetrics());
            lp.gravity = Gravity.CENTER;
            lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textMarginLeft, getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pyTop, getResources().getDisplayMetrics()),
                    0, 0);

            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pyBottom, getResources().getDisplayMetrics());
            mCommentBadge.setGravity(Gravity.CENTER);
            mCommentBadge.setPadding(padding, 0, padding, 0);
            mCommentBadge.setLayoutParams(lp);
        } else {
            tvCommentNum.setText("");
            mCommentBadge.setVisibility(View.GONE);
            mCommentBadge.badgeShown = false;
        }
    }

    /**
     * Guards fetchComments against overlapping requests.
     */
    boolean mFetchingComments = false;
    /**
     * Read by setHeightFooter to decide whether to register the layout listener.
     */
    boolean mFirstGlobalLayout = true;
    /**
     * Top-level comments as rows of the list; each one's replies become its child rows.
     */
    List<Comment> mComments;
    CommentExpandableAdapter mCommentAdapter;

    /**
     * One flag covers all comments, so only one reply request runs at a time. A comment with no
     * stored token passes null and gets its first reply page.
     */
    final void loadMoreReplys(Comment comment) {
        if (mFetchingReplys) {
            return;
        }
        mFetchingReplys = true;
        String pageToken = mReplyPageTokens.get(comment.getId());
        CommentApi.getReplyList(comment.getId(), pageToken, new PosterShareSubscriber(this, comment, 0));
    }

    private void fetchNewsDetail() {
        // Without a content id there is nothing to request, so an article given by doc id alone is
        // never fetched here.
        if (mContentId == 0L) {
            return;
        }
        StatusBarUtils.fetchArticle(mContentId, mDocId, new VideoNewsDetailCallback(this));
    }

    private void fetchRecommends() {
        // Unlike the detail fetch, this runs even when mContentId is 0.
        StatusBarUtils.fetchRecommendedContent(this.mContentId, null, this.mReadSource, new VideoPlayerCallbacks(this, 1));
    }

    /**
     * Keeps only items that pass isStructAvalid, in their original order. Each kept SSP advert has
     * its assets preloaded and a successful fill reported before binding.
     */
    final void handleRecommendsNews(News[] newsArray) {
        ArrayList<News> list = new ArrayList<>();
        for (News news : newsArray) {
            if (news.isStructAvalid()) {
                AdvertData advert = news.getAdvert();
                if (advert != null && advert instanceof SspAdvert) {
                    AssetLoader.preload(NewsApplication.getInstance(), (SspAdvert) advert);
                    SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(advert);
                    SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, 0L);
                    StatsDispatcher.report(new StatEvent[]{new SspAdFillStat(new SspAdStat.AdAllInfo(null, orderInfo, resultInfo))});
                }
                list.add(news);
            }
        }
        mNewsRecommendView.bindNewses(list.toArray(new News[list.size()]));
    }

    final void refreshCommentHeaderUI() {
        // An empty list shows the tap-to-comment empty view and hides the load-more footer.
        if (mComments.size() > 0) {
            mCommentHeaderView.setVisibility(View.VISIBLE);
            mCommentEmptyView.setVisibility(View.GONE);
        } else {
            mCommentHeaderView.setVisibility(View.GONE);
            mCommentEmptyView.setVisibility(View.VISIBLE);
            mLoadListViewProxy.hideFooter();
        }
    }

    /**
     * While true, checkCommentsImpression stops impressions.
     */
    private boolean mReplyListShowing = false;
    boolean mFetchingReplys = false;
    /**
     * Next reply page token for each top-level comment, keyed by comment id.
     */
    LongSparseArray<String> mReplyPageTokens = new LongSparseArray<>();

    /**
     * Stores the new page token: empty shows the "load finished" end text, otherwise a tap-to-load
     * footer.
     */
    final void showCommentList(String pageToken, boolean expand, boolean finished) {
        mPageToken = pageToken;
        if (TextUtils.isEmpty(pageToken)) {
            mLoadListViewProxy.statusText = getString(R.string.comment_load_finish);
            mLoadListViewProxy.showEndText();
        } else {
            mLoadListViewProxy.showTapToLoad();
        }

        // The adapter is refreshed only when finished is true, as in onActivityResult; other
        // callers handle that themselves.
        if (finished){
            mCommentAdapter.notifyDataSetChanged();
        }

        // Expand all;
        for(int i = 0; i < mCommentAdapter.getGroupCount(); i++){
            mListView.expandGroup(i);
        }
        refreshCommentHeaderUI();
        // The deferred task runs after the list has laid out the expanded groups and receives the
        // expand flag.
        mListView.post(new DeferredTask(0, this, expand));
    }

    final void scrollToPosition(int position, int offset) {
        // Puts the row at the given adapter position, headers included, offset pixels below the
        // list's top.
        mListView.setSelectionFromTop(position, offset);
    }

    private void onCommentsImpressionStart() {
    }

    private void onCommentsImpressionStop() {
    }

    /**
     * Positions 0 to headerCount - 1 are headers, so the first comment row is at headerCount.
     * Impressions start when a comment row past the first is visible, or the first comment row
     * sits above the bottom by at least mMinImpHeight.
     */
    final void checkCommentsImpression() {
        if (mComments.size() == 0) {
            return;
        }
        if (mReplyListShowing || !mResumed) {
            onCommentsImpressionStop();
            return;
        }
        int fv = mListView.getFirstVisiblePosition();
        int lv = mListView.getLastVisiblePosition();
        int vHeaderCount = mListView.getHeaderViewsCount();
        int vFooterCount = mListView.getFooterViewsCount();
        int commentBodyType = 0;
        if (lv == vHeaderCount) {
            // The child index of a visible row is its position minus the first visible position.
            int commentBodyViewPosition = lv - fv + commentBodyType;
            View commentBodyView = mListView.getChildAt(commentBodyViewPosition);
            if (commentBodyView != null) {
                int commentBodyTop = commentBodyView.getTop();
                // For example, list height 1000 and mMinImpHeight 100: top 850 is below 900 and
                // starts impressions, top 950 stops them.
                if (commentBodyTop < mListView.getHeight() - mMinImpHeight) {
                    onCommentsImpressionStart();
                } else {
                    onCommentsImpressionStop();
                }
            }
        } else if (lv > vHeaderCount) {
            onCommentsImpressionStart();
        } else if(lv < vHeaderCount) {
            onCommentsImpressionStop();
        }
    }

    /**
     * The new state is applied to mNews and animated before the request; the callback receives
     * both the new and the old value.
     */
    private void switchCollect() {
        if(mNews == null){
            return;
        }
        boolean oldCollected = mNews.isCollect();
        boolean collect = !oldCollected;
        mNews.setCollect(collect);
        showCollectAnim();
        CommentApi.collectArticle(mContentId, collect, new CollectCallback(this, collect, oldCollected, 1));
    }

    @Override
    public void onShowController(boolean show) {
        vToolBarBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReStartPlay() {
    }

    @Override
    public void onPlayCompleted() {
    }

    @Override
    public void onProgressChanged(long currentPosition, long totalPosition) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if(!mDestoryed) {
                    onBackPressed();
                }
                break;
            case R.id.tv_comment_editor:
            case R.id.comment_empty_view:
                // Opening the dialog after the state is saved would throw, so it is skipped then;
                // an article with no item type passes 0.
                if (!isHasSaveInstanceState() && mNews != null) {
                    CommentEditorDialog.newInstance(null,
                            mNews.getItemType() != null ? mNews.getItemType().value : 0, mContentId, mDocId,
                            -1L).show(getSupportFragmentManager(), "comment_editor");
                }
                break;
            case R.id.iv_comment:
                if (mNews != null) {
                    // The comment list screen returns its comments and page token, handled in
                    // onActivityResult under RQ_COMMENTLIST.
                    startActivityForResult(CommentListActivity.createIntent(VideoPlayerActivity.this, mNews.getContentType(), mNews), RQ_COMMENTLIST);
                }
                break;
            case R.id.iv_share:
                if (!isHasSaveInstanceState()) {
                    shareNews(null);
                }
                break;
            case R.id.btn_show_play:
                // Hides the prompt and starts the player directly, without tryShowPlayer's network
                // check.
                vPlayPrompt.setVisibility(View.GONE);
                showPlayer();

                // 用户始终同意在移动网络上播放视频
                SharedPrefsHelper tempConfigStore = SharedPrefsHelper.getInstance(getApplicationContext());
                // With this flag stored, later tryShowPlayer calls on mobile data autoplay and
                // show a toast instead of the prompt.
                tempConfigStore.context.getSharedPreferences("tempconfig_preferences.xml", 0).edit()
                        .putBoolean("key.play_video_mobile", true).apply();
                break;
            case R.id.collect:
                switchCollect();
                break;
            default:
                break;
        }
    }

    /**
     * A comment with a matching id is replaced at the same index; given replies are put first
     * among the top-level rows, and the article count rises by their number.
     */
    public void onCommentDetail(Comment comment, ArrayList<Comment> commentReplys) {
        if (comment != null) {
            for (int i = 0; i < mComments.size(); i++) {
                if (mComments.get(i).getId() == comment.getId()) {
                    mComments.remove(i);
                    mComments.add(i, comment);
                    break;
                }
            }
        }
        if (commentReplys != null) {
            mComments.addAll(0,commentReplys);
            if (mNews != null){
                int commentNum = mNews.getCommentNum();
                mNews.setCommentNum(commentNum + commentReplys.size());
                showCommentNum(mNews.getCommentNum());
            }
        }
        // The adapter is refreshed only if a comment was given or the reply list has at least one
        // entry.
        if (comment!= null || (commentReplys!= null && commentReplys.size() > 0)) {
            mCommentAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INTERTITIAL_RESRUEST_CODE:
				AdEventHelper.reportRecommendClick(this, mRecommendClickedNews, mChannel, StatisticsAPI.ReadSource.RECOMMEND,  false, null, null);
                // The screen stays open when remote config keeps recommendation clicks on this
                // page or when mBackToMain is set; otherwise it finishes.
                RemoteConfig config = AppConfigManager.getInstance(getApplicationContext()).config;
                if (config!= null&& config.isMaintainClickRecommend()) {
                    //不操作
                }else if (mBackToMain) {
                    //不操作
                } else {
                    finish();
                }
                break;
            case RQ_COMMENTLIST:
                if (data != null) {
                    Parcelable[] parcelabArr = data.getParcelableArrayExtra("extra.commentlist");
                    String pageToken = data.getStringExtra("extra.pagetoken");
                    // Replaces the loaded comments with the list screen's copy; groups are
                    // expanded only if none were loaded before.
                    if (parcelabArr != null) {
                        Comment[] parcelab = new Comment[parcelabArr.length];
                        for (int i = 0; i < parcelabArr.length; i++) {
                            parcelab[i] = (Comment) parcelabArr[i];
                        }
                        boolean expend = mComments.size() == 0;
                        mComments.clear();
                        mComments.addAll(Arrays.asList(parcelab));
                        showCommentList(pageToken, expend, true);
                    }
                }
            default:
                break;
        }
        ShareDispatcher callbackManager = mShareCallbackManager;
        if (callbackManager != null) {
            ((FacebookShareCallbackManager) callbackManager).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records when the screen became visible.
        mNewsOpenTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Only the positive button acts, through CommentDeleteClickListener; cancel just dismisses.
     */
    final void showDeleteCommentDialog(final long commentId) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.comment_delete_title)
                .setPositiveButton(R.string.comment_delete_sure, new CommentDeleteClickListener(this, commentId))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onDestroy() {
        // Cleanup runs after super in one try block; if a step throws, the exception is printed
        // and the steps after it are skipped.
        try {
            super.onDestroy();
            if (mNewsRecommendView != null) {
                mNewsRecommendView.releaseAds();
            }
            if (mShareCallbackManager != null) {
                ((FacebookShareCallbackManager) mShareCallbackManager).release();
                mShareCallbackManager = null;
            }
            // finish normally ends the session first and nulls the field, so this only runs when
            // the activity is destroyed without finish.
            if (mCountDownRewardWindowManager != null) {
                mCountDownRewardWindowManager.endSession(this);
                mCountDownRewardWindowManager = null;
            }
            if (disposables != null) {
                disposables.dispose();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareClicked() {
        if (isHasSaveInstanceState()) {
            return;
        }
        shareNews(null);
    }

    /**
     * Disposed in onDestroy.
     */
    DisposableBag disposables = new DisposableBag();

}
