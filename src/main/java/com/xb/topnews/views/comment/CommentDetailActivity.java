/*
 * Shows one comment with its replies. The static factories pack the content type, ids, comment,
 * article and author into a nested "extras" bundle; onCreate reads it, builds a header inside an
 * expandable list, then requests the comment detail, the reply list and, when asked, the article.
 * Replies are kept in mHotComments and mAllComments, which the adapter holds by reference, so
 * every change to them is followed by notifyDataSetChanged and re-expanding the groups. Like,
 * report, delete and reply actions change mComment or the lists here and send a request through
 * CommentApi with a callback built from this activity. On back, the comment is cached in
 * DataCenter and the replies also posted to the article are returned to the caller.
 */
package com.xb.topnews.views.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.internal.ApiCallbackBridge;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.DataCenter;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.adapter.CommentExpandableAdapter2;
import com.xb.topnews.adapter.CommentLongClickListener;
import com.xb.topnews.adapter.CommentViewHolder;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentRuleLink;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.net.bean.User;
import com.calvedor.views.TranslateSwipBackActivity;
import com.xb.topnews.views.article.ArticleClickListener;
import com.xb.topnews.views.community.CommentChildClickListener;
import com.xb.topnews.views.community.CommunityLongClickListener;
import com.xb.topnews.widget.FontTextView;
import com.xb.topnews.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

import app.http.StatusBarUtils;

import app.reward2.LoadMoreFooter;

import app.ads.MultiTypeCallback;

import dispatch.CallbackDispatcher;

import reply.CallbackDispatcher5;

import app.config.AppSettings;

import app.comment.CommentConfigHelper;
import app.comment.CommentDeleteListener;
import app.comment.CommentLikeCallback;
import app.comment.DeleteCommentListener;
import app.comment.GroupClickBlocker;

import app.advert.stat.CommentApi;
import app.advert.stat.ContentType;

import news.textspan.LinkText;
import news.textspan.SpanHelper;

import version.info.CommentFetchCallback;

import watcher.CommentActionWatcher;

import app.image3.EmptyAction;

import personalpages.ReportClickListener;

import controller.ControllerBuilder;
import imageloader.PhoneValidator;

import ui.ToastUtils;

/**
 * Also acts as the CommentDeleteListener, so a delete request from any row comes back to
 * onDeleteCommentClicked.
 */
public class CommentDetailActivity extends TranslateSwipBackActivity implements View.OnClickListener, CommentDeleteListener {

    /**
     * Keys inside the nested "extras" bundle that every factory builds and onCreate reads; the
     * bundle itself sits under the intent key "extras".
     */
    private static final String EXTRA_CONTENT_TYPE = "extra.content_type";
    private static final String EXTRA_CONTENT_ID = "extra.content_id";
    private static final String EXTRA_DOC_ID = "extra.doc_id";
    public static final String EXTRA_COMMENT_ID = "extra.comment_id";
    public static final String EXTRA_COMMENT = "extra.comment";
    public static final String EXTRA_NEWS = "extra.news";
    public static final String EXTRA_SHOW_ARTICLE = "extra.show_article";
    /**
     * Key of the result intent under which onBackPressed returns mToArticleComments.
     */
    public static final String EXTRA_TO_ARTICLE_COMMENTS = "extra.comments";
    public static final String EXTRA_ARTICLE_AUTHOR = "extra.article_author";

    /**
     * Null when the bundle carries no type name; mContentId reads as -1 when the bundle lacks the
     * key, but stays 0 when there is no bundle at all.
     */
    public ContentType mContentType;
    public long mContentId;
    private String mDocId;
    private boolean mShowArticle;
    /**
     * Id used for the detail request, the reply list and the editor; replaced by mComment's own id
     * whenever a Comment parcel is passed.
     */
    private long mCommentId;
    public Comment mComment;
    public News mNews;
    public User mArticleUser;

    private TextView tvCommentEditor;
    private View vLike;
    public PinnedHeaderExpandableListView mListView;
    public LoadMoreFooter mLoadListViewProxy;
    public CommentExpandableAdapter2 mAdapter;
    /**
     * The adapter reads these same list objects, so they are never reassigned after onCreate;
     * onDeleteCommentClicked reports a hot reply as group 0 and any other reply as group 1.
     */
    public List<Comment> mAllComments, mHotComments;
    public CommentViewHolder mCommentViewHolder;
    /**
     * Starts empty, so the first getReplyList call asks for the first page.
     */
    public String mPageToken = "";
    /**
     * Set to true before a reply request, and while it stays true fetchComments returns without
     * sending another one.
     */
    public boolean mFetchingComments = false;
    private View vComment, vArticle, vIllegal;
    public TextView tvLikeUsers;
    private ImageView ivLike;
    public SimpleDraweeView sdvArticleImg;
    public FontTextView tvArticleTitle;

    private View vLikedUsersHeader;
    private LinearLayout likeUsersContainer;

    // 跳入文章的评论
    public ArrayList<Comment> mToArticleComments = new ArrayList<>();

    /**
     * Request code that marks results from CommentEditorActivity in onActivityResult.
     */
    private static final int RQ_COMMENT_EDITOR = 100;

    /**
     * The content type is stored by enum name so onCreate can restore it with valueOf; a null type
     * stays null.
     */
    public static Intent createIntent(Context context, ContentType contentType, long contentId, long commentId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONTENT_TYPE, contentType != null ? contentType.name() : null);
        bundle.putLong(EXTRA_CONTENT_ID, contentId);
        bundle.putLong(EXTRA_COMMENT_ID, commentId);
        intent.putExtra("extras", bundle);
        return intent;
    }

    /**
     * Passes the whole Comment, so the header can be bound at once, and its id replaces mCommentId
     * in onCreate.
     */
    public static Intent createIntent(Context context, ContentType contentType, long contentId, Comment comment) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONTENT_TYPE, contentType != null ? contentType.name() : null);
        bundle.putLong(EXTRA_CONTENT_ID, contentId);
        bundle.putParcelable(EXTRA_COMMENT, comment);
        intent.putExtra("extras", bundle);
        return intent;
    }

    /**
     * Sets the show-article flag, so onCreate fetches the article by content id and doc id,
     * because no News object is passed.
     */
    public static Intent createWithArticleIntent(Context context, ContentType contentType, long contentId, String docId, long commentId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONTENT_TYPE, contentType != null ? contentType.name() : null);
        bundle.putLong(EXTRA_CONTENT_ID, contentId);
        bundle.putString(EXTRA_DOC_ID, docId);
        bundle.putLong(EXTRA_COMMENT_ID, commentId);
        bundle.putBoolean(EXTRA_SHOW_ARTICLE, true);
        intent.putExtra("extras", bundle);
        return intent;
    }

    /**
     * The News is passed directly, so the article header is shown in onCreate and no fetch is
     * made; news must be non-null because its type and id are read here.
     */
    public static Intent createWithArticleIntent(Context context, News news, Comment comment) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        ContentType contentType = news.getContentType();
        bundle.putString(EXTRA_CONTENT_TYPE, contentType != null ? contentType.name() : null);
        bundle.putLong(EXTRA_CONTENT_ID, news.getContentId());
        bundle.putParcelable(EXTRA_COMMENT, comment);
        bundle.putParcelable(EXTRA_NEWS, news);
        intent.putExtra("extras", bundle);
        return intent;
    }

    /**
     * The author ends up in the adapter's authorUser and in the header bind call.
     */
    public static Intent createIntent(Context context, ContentType contentType, long contentId, Comment comment, User user) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONTENT_TYPE, contentType != null ? contentType.name() : null);
        bundle.putLong(EXTRA_CONTENT_ID, contentId);
        bundle.putParcelable(EXTRA_COMMENT, comment);
        bundle.putParcelable(EXTRA_ARTICLE_AUTHOR, user);
        intent.putExtra("extras", bundle);
        return intent;
    }

    @Override
    public String getScreenName() {
        return "comment";
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the bundle every field keeps its Java default, so mComment stays null and the
        // header keeps its placeholder state.
        Bundle args = getIntent().getBundleExtra("extras");
        if (args != null) {
            String s = args.getString(EXTRA_CONTENT_TYPE, null);
            mContentType = s != null ? ContentType.valueOf(s) : null;
            mContentId = args.getLong(EXTRA_CONTENT_ID, -1);
            mDocId = args.getString(EXTRA_DOC_ID, null);
            mCommentId = args.getLong(EXTRA_COMMENT_ID, -1);
            mComment = args.getParcelable(EXTRA_COMMENT);
            mNews = args.getParcelable(EXTRA_NEWS);
            mShowArticle = args.getBoolean(EXTRA_SHOW_ARTICLE, false);
            mArticleUser = args.getParcelable(EXTRA_ARTICLE_AUTHOR);

            // Keeps mCommentId in line with the parcel, even if a separate id key is also present.
            if (mComment != null) {
                mCommentId = mComment.getId();
            }
        }

        // The theme is set before setContentView, so the layout is inflated with it.
        setTheme(R.style.AppTheme_SwipBack);
        setContentView(R.layout.activity_comment_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvCommentEditor = (TextView) findViewById(R.id.tv_comment_editor);

        vLike = findViewById(R.id.like);
        ivLike = (ImageView) findViewById(R.id.iv_like);

        mListView = (PinnedHeaderExpandableListView) findViewById(R.id.listView);
        // Inflated with the list as parent only for its layout params and not attached here;
        // addHeaderView below adds it as a header that cannot be selected.
        View headerView = getLayoutInflater().inflate(R.layout.layout_comment_detail_header, mListView, false);
        vComment = headerView.findViewById(R.id.comment);
        vLikedUsersHeader = headerView.findViewById(R.id.liked_users_header);
        likeUsersContainer = (LinearLayout) headerView.findViewById(R.id.like_users_container);
        tvLikeUsers = (TextView) headerView.findViewById(R.id.tv_like_users);
        mListView.addHeaderView(headerView, null, false);
        headerView.findViewById(R.id.comment).setOnClickListener(this);

        mHotComments = new ArrayList<>();
        mAllComments = new ArrayList<>();
        // The adapter gets the empty lists by reference; replies added to them later show up after
        // notifyDataSetChanged.
        mAdapter = new CommentExpandableAdapter2(this, mCommentId, mHotComments, mAllComments);
        mListView.setAdapter(mAdapter);
        mAdapter.authorUser = mArticleUser;
        if (mComment != null) {
            mAdapter.replyUser = mComment.getUser();
        }
        // The adapter is refreshed only when its font scale differs from the current setting.
        float fontScale = AdEventHelper.getFontScale();
        if (mAdapter.fontScale != fontScale) {
            mAdapter.fontScale = fontScale;
            mAdapter.notifyDataSetChanged();
        }

        // The reply-count view in the header is reused as a report action: its text becomes the
        // report label, its icon is removed, and onClick opens the report dialog from it.
        mCommentViewHolder = new CommentViewHolder(headerView);
        mCommentViewHolder.commentNum.setText(R.string.comment_action_report);
        mCommentViewHolder.commentNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mCommentViewHolder.content.setFontScale(fontScale);

        vArticle = headerView.findViewById(R.id.article);
        vIllegal = headerView.findViewById(R.id.layout_illegal);
        TextView mTvIllegalTip = (TextView) headerView.findViewById(R.id.tv_illegal_tip);
        String tip = getString(R.string.comment_illegal_forbid_tip);
        String tipLinkStr = getString(R.string.comment_illegal_forbid_link_str);
        // With no rule link configured, the link URL falls back to an empty string.
        CommentRuleLink commentRuleLink = CommentConfigHelper.currentCommentRuleLink();
        String tipLinkUrl = commentRuleLink != null ? commentRuleLink.getUrl() : "";
        int linkColor = getResources().getColor(R.color.text_color_more_content);
        LinkText linkText = new LinkText();
        linkText.textView = mTvIllegalTip;
        linkText.text = tip;
        linkText.linkStr = tipLinkStr;
        linkText.url = tipLinkUrl;
        linkText.color = linkColor;
        SpanHelper.applyLinkText(linkText);
        sdvArticleImg = (SimpleDraweeView) headerView.findViewById(R.id.sdv_article_img);
        tvArticleTitle = (FontTextView) headerView.findViewById(R.id.tv_article_title);
        // Without a News the article block stays hidden until showArticle runs after a later
        // fetch.
        if (mNews != null) {
            showArticle();
        } else {
            vArticle.setVisibility(View.GONE);
        }

        // Does nothing until mComment is known.
        refreshLikeUI();

        // Groups of an ExpandableListView start collapsed, so each one is expanded to show the
        // replies.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }

        // The footer's load listener is attached in setListener, which therefore has to run after
        // this line.
        mLoadListViewProxy = new LoadMoreFooter(mListView);
        mLoadListViewProxy.threshold = 5;
        setListener();

        if (mComment != null) {
            // replyId is -1 when the comment does not answer another comment.
            long replyId = mComment.getReplyComment() != null ? mComment.getReplyComment().getId() : -1;
            mCommentViewHolder.bind(replyId, mComment, 1000, mArticleUser, null);
            // The report label and the blank icon are set again after bind, which works on the
            // same view holder fields.
            mCommentViewHolder.loadMore.setVisibility(View.GONE);
            mCommentViewHolder.commentNum.setText(R.string.comment_action_report);
            mCommentViewHolder.commentNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            tvLikeUsers.setText(getString(R.string.comment_like_users_format, mComment.getLikeNum()));
            // A comment with no replies opens the reply editor right away, and its result comes
            // back through onActivityResult.
            if (mComment.getReplyNum() == 0) {
                startActivityForResult(CommentEditorActivity.newIntent(this, mContentType, 0, mContentId, null,
                        mCommentId), RQ_COMMENT_EDITOR);
            }

            // userId is -1 when nobody is signed in; the report action is hidden for the user's
            // own comment and for a deleted one.
            User user = AppSettings.getCurrentUser();
            long userId = user != null ? user.getId() : -1;
            if ((mComment.getUser() != null && mComment.getUser().getId() == userId)
                    || mComment.isDeleted()) {
                mCommentViewHolder.commentNum.setVisibility(View.GONE);
            }
        }

        // Runs whether or not mComment is set; with no comment the notice stays hidden.
        refreshIllegalUI();
        // The article is fetched only when it was asked for and no News was passed.
        if (mShowArticle && mNews == null) {
            fetchNewsDetail();
        }
        // The detail is requested even when a Comment was passed, so the header can be refreshed
        // from the server.
        fetchCommentDetail();
        fetchComments();
    }

    /**
     * Shows the rule notice only for a known comment marked illegal; it is public so it can run
     * again once fresh comment data arrives.
     */
    public void refreshIllegalUI() {
        vIllegal.setVisibility(mComment != null && mComment.isIllegal() ? View.VISIBLE : View.GONE);
    }

    /**
     * Most listeners get this activity plus an integer code passed to the shared listener class;
     * it needs mCommentViewHolder and mLoadListViewProxy to already exist.
     */
    private void setListener() {
        vLikedUsersHeader.setOnClickListener(new ArticleClickListener(3));
        vComment.setOnLongClickListener(new CommentLongClickListener(this, 1));
        mCommentViewHolder.avatarView.setOnClickListener(this);
        mCommentViewHolder.nickname.setOnClickListener(this);
        mCommentViewHolder.likeNum.setOnClickListener(this);
        mCommentViewHolder.commentNum.setOnClickListener(this);
        tvCommentEditor.setOnClickListener(this);
        vLike.setOnClickListener(this);
        vArticle.setOnClickListener(this);
        mListView.setOnHeaderUpdateListener(new ApiCallbackBridge(this, 25));
        mListView.setOnGroupClickListener(new GroupClickBlocker(0));
        mListView.setOnChildClickListener(new CommentChildClickListener(this, 1));
        mListView.setOnItemLongClickListener(new CommunityLongClickListener(this, 2));
        mAdapter.listener = new CommentActionWatcher(this, 27);

        mLoadListViewProxy.loadListener = new CommentFetchCallback(this, 23);
    }

    /**
     * A posted reply is put at the head of mAllComments and the list scrolls to it; if it was also
     * posted to the article it is queued for return in onBackPressed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RQ_COMMENT_EDITOR:
                if (resultCode == RESULT_OK) {
                    Comment comment = data.getParcelableExtra("extra.comment");
                    boolean doArticleComment = data.getBooleanExtra("extra.to_article", false);
                    if (doArticleComment) {
                        mToArticleComments.add(0, comment);
                    }
                    // Keeps the header's reply count in line with the reply just added.
                    if (mComment != null) {
                        mComment.setReplyNum(mComment.getReplyNum() + 1);
                    }
                    mAllComments.add(0, comment);
                    mAdapter.notifyDataSetChanged();
                    // Every group is expanded again after the data change, as in onCreate.
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        mListView.expandGroup(i);
                    }
                    // Points at child 0 of the last group, for example group 1 when there are two
                    // groups; the flat position also counts the header row.
                    long pos = ExpandableListView.getPackedPositionForChild(mAdapter.getGroupCount() - 1, 0);
                    int index = mListView.getFlatListPosition(pos);
                    mListView.smoothScrollToPosition(index);
                    ToastUtils.show(this, R.string.comment_post_success);
                }
                break;
        }
    }

    /**
     * No request is sent when mContentId is 0.
     */
    private void fetchNewsDetail() {
        CallbackDispatcher callback = new CallbackDispatcher(this, 24);
        if (mContentId != 0) {
            StatusBarUtils.fetchArticle(mContentId, mDocId, callback);
        }
    }

    /**
     * Needs mNews to be set; the first image URL becomes a non-progressive thumbnail, and
     * otherwise the image view is hidden.
     */
    public void showArticle() {
        String[] imgs = mNews.getImgList();
        if (!com.facebook.imageutils.ArrayHelpers.֏(imgs)) {
            ControllerBuilder builder = PhoneValidator.INSTANCE.newBuilder();
            builder.progressiveRenderingEnabled = false;
            builder.setUri(Uri.parse(imgs[0]));
            sdvArticleImg.setController(builder.build());
            sdvArticleImg.setVisibility(View.VISIBLE);
        } else {
            sdvArticleImg.setVisibility(View.GONE);
        }
        float fontScale = AdEventHelper.getFontScale();
        tvArticleTitle.setFontScale(fontScale);
        tvArticleTitle.setText(mNews.getTitle());
        vArticle.setVisibility(View.VISIBLE);
    }

    /**
     * Requested by mCommentId alone, so it also works when only an id was passed in the intent.
     */
    public void fetchCommentDetail() {
        MultiTypeCallback callback = new MultiTypeCallback(this, 24);
        CommentApi.getCommentDetail(mCommentId, callback);
    }

    /**
     * The current page token picks the page; repeat calls while a request is in flight are
     * dropped.
     */
    public void fetchComments() {
        if (mFetchingComments) {
            return;
        }
        mFetchingComments = true;
        CallbackDispatcher5 callback = new CallbackDispatcher5(this, 24);
        CommentApi.getReplyList(mCommentId, mPageToken, callback);
    }

    /**
     * When far down the list it jumps to row 10 first, so the smooth scroll to the top stays
     * short; for example, from row 50 it snaps to 10 and then glides to 0.
     */
    @Override
    public void onToolbarClicked() {
        super.onToolbarClicked();
        if (mListView != null) {
            if (mListView.getFirstVisiblePosition() > 10) {
                mListView.setSelection(10);
            }
            mListView.smoothScrollToPosition(0);
        }
    }

    /**
     * The like bar and the header like count both toggle the like, and the report action works
     * only once mComment is known.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.article:
                if (mNews != null) {
                    AdEventHelper.openArticle(mNews, null, StatisticsAPI.ReadSource.COMMENT);
                }
                break;

            case R.id.like:
            case R.id.tv_like_num:
                switchLike();
                break;

            case R.id.tv_comment_editor:
                startActivityForResult(CommentEditorActivity.newIntent(this, mContentType, 0, mContentId, null,
                        mCommentId), RQ_COMMENT_EDITOR);
                // Passing zero for both animations opens the editor with no transition when it is
                // started from the input bar.
                overridePendingTransition(0, 0);
                break;

            case R.id.tv_comment_num:
                if (mComment != null)
                    showReportDialog();
                break;
        }
    }

    /**
     * Updates the like state and count at once, before the request is made; unliking never takes
     * the count below 0, so a count of 0 stays 0, and the callback gets the state and count from
     * before the toggle.
     */
    private void switchLike() {
        if (mComment == null) {
            return;
        }
        boolean liked = mComment.isLiked();
        int likeCount = mComment.getLikeNum();
        mComment.setLiked(!liked);
        if (mComment.isLiked()) { // 喜欢
            mComment.setLikeNum(mComment.getLikeNum() + 1);
        } else {
            mComment.setLikeNum(Math.max(mComment.getLikeNum() - 1, 0));
        }
        refreshLikeUI();

        CommentLikeCallback callback = new CommentLikeCallback(this, liked, likeCount);
        // Sends the new state, which is the opposite of the liked value read before the toggle.
        CommentApi.likeComment(mComment.getId(), !liked, callback);
    }

    /**
     * No item is preselected (-1); the chosen reason and the reasons array go to
     * ReportClickListener on confirm.
     */
    private void showReportDialog() {
        final String[] reports = getResources().getStringArray(R.array.news_reports);
        new AlertDialog.Builder(this).setSingleChoiceItems(reports, -1, null).setPositiveButton(R.string.sure, new ReportClickListener(2, this, reports)).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Uses mComment's id, so it must only run once mComment is set, as the report dialog is opened
     * only in that case.
     */
    public void postReportComment(String content) {
        EmptyAction callback = new EmptyAction(21);
        CommentApi.reportComment(mComment.getId(), content, callback);
    }

    /**
     * The count label and the "liked by" line change only when the count is above 0, while the
     * icons and text colour always follow the liked state.
     */
    public void refreshLikeUI() {
        if (mComment == null)
            return;
        if (mComment.getLikeNum() > 0) {
            mCommentViewHolder.likeNum.setText(AdEventHelper.formatCount(mComment.getLikeNum()));
            tvLikeUsers.setText(getString(R.string.comment_like_users_format, mComment.getLikeNum()));
        }
        if (mComment.isLiked()) {
            mCommentViewHolder.likeNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_news_liked, 0, 0, 0);
            mCommentViewHolder.likeNum.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            ivLike.setImageResource(R.mipmap.ic_news_liked);
        } else {
            mCommentViewHolder.likeNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_news_like, 0, 0, 0);
            mCommentViewHolder.likeNum.setTextColor(ContextCompat.getColor(this, R.color.textcolor_disable));
            ivLike.setImageResource(R.mipmap.ic_news_like);
        }
    }

    /**
     * The result is always RESULT_OK and carries the replies posted to the article together with
     * the DataCenter instance holding the cached comment.
     */
    @Override
    public void onBackPressed() {
        if (mComment != null) {
            DataCenter.getInstance().cacheComment(mComment);
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TO_ARTICLE_COMMENTS, mToArticleComments);
        intent.putExtra("extra.data_center", DataCenter.getInstance());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * The header comment is sent with positions -1, -1; otherwise the first match wins, hot
     * replies are checked before the full list, and an unknown id does nothing.
     */
    @Override
    public void onDeleteCommentClicked(long commentId) {
        if (mComment != null && mComment.getId() == commentId) {
            showDeleteCommentDialog(commentId, -1, -1);
        } else {
            for (int i = 0; i < mHotComments.size(); i++) {
                if (mHotComments.get(i).getId() == commentId) {
                    showDeleteCommentDialog(commentId, 0, i);
                    return;
                }
            }
            for (int i = 0; i < mAllComments.size(); i++) {
                if (mAllComments.get(i).getId() == commentId) {
                    showDeleteCommentDialog(commentId, 1, i);
                    return;
                }
            }
        }
    }

    /**
     * The dialog only asks for confirmation; the positive listener carries the id and positions so
     * the delete can be done later.
     */
    public void showDeleteCommentDialog(final long commentId, final int groupPos, final int childPos) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.comment_delete_title)
                .setPositiveButton(R.string.comment_delete_sure, new DeleteCommentListener(this, groupPos, childPos, commentId, 0))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * The group and child positions go to the delete callback together with the id.
     */
    public void deleteComment(long commentId, int groupPos, int childPos) {
        CommentApi.deleteComment(commentId, new com.mopub.mobileads.ReplyDeleteCallback(this, groupPos, childPos, commentId, 1));
    }

    /**
     * users must be non-null; the row shows as many 40dp avatars with 6dp gaps as fit after 140dp
     * of padding, for example 1080px at density 3 gives (1080 - 420) / (120 + 18) = 4.
     */
    public void showLikeUsers(final User[] users) {
        vLikedUsersHeader.setVisibility(users.length > 0 ? View.VISIBLE : View.GONE);
        likeUsersContainer.removeAllViews();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
        int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
        int paddings = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, metrics);
        int screenWidth = metrics.widthPixels;
        int maxUserCount = (screenWidth - paddings) / (width + margins);

        for (int i = 0; i < users.length; i++) {
            if (i >= maxUserCount) {
                break;
            }
            View view = getLayoutInflater().inflate(R.layout.layout_item_like_user, likeUsersContainer, false);
            SimpleDraweeView imgAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
            SimpleDraweeView imgAvatarIcon = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar_icon);
            // Each item is 37dp tall and the avatar inside is a 37dp square, within the 40dp item
            // width.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37, metrics);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.leftMargin = margins;
            view.setLayoutParams(layoutParams);
            likeUsersContainer.addView(view);
            ViewGroup.LayoutParams avatarLayoutParams = imgAvatar.getLayoutParams();
            avatarLayoutParams.width = height;
            avatarLayoutParams.height = height;

            final User user = users[i];
            ControllerBuilder avatarBuilder = PhoneValidator.INSTANCE.newBuilder();
            avatarBuilder.progressiveRenderingEnabled = false;
            // A missing avatar URL is parsed as an empty string instead of null.
            avatarBuilder.setUri(Uri.parse(user.getAvatar() != null ? user.getAvatar() : ""));
            imgAvatar.setController(avatarBuilder.build());

            int verifyType = user.getVerifyType();
            // The badge comes from the first remote-config verify type whose type matches the
            // user's; with no config or no match, the badge view is hidden.
            RemoteConfig remoteConfig = AppConfigManager.getInstance(NewsApplication.getInstance()).config;
            RemoteConfig.UserVerifyTypeConfig.UserVerifyType type = null;
            if (remoteConfig != null && remoteConfig.getUserVerifyTypeConfig() != null && remoteConfig.getUserVerifyTypeConfig().getVerifyTypes() != null) {
                for (RemoteConfig.UserVerifyTypeConfig.UserVerifyType verifyType1 : remoteConfig.getUserVerifyTypeConfig().getVerifyTypes()) {
                    if (verifyType1.getType() == verifyType) {
                        type = verifyType1;
                        break;
                    }
                }
            }
            if (type != null) {
                ControllerBuilder iconBuilder = PhoneValidator.INSTANCE.newBuilder();
                iconBuilder.progressiveRenderingEnabled = true;
                iconBuilder.setUri(Uri.parse(type.getAvatarIcon() != null ? type.getAvatarIcon() : ""));
                imgAvatarIcon.setController(iconBuilder.build());
                imgAvatarIcon.setVisibility(View.VISIBLE);
            } else {
                imgAvatarIcon.setVisibility(View.GONE);
            }
        }
    }
}
