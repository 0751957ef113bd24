/*
 * Shows the replies to one comment in an expandable list and lets the user like that comment,
 * reply to it or to a reply, and delete replies. onCreate reads the arguments written by
 * newInstance. onViewCreated then builds the list, adapter and load-more footer, wires the
 * listeners and starts the first reply fetch through CommentApi. mHotComments and mAllComments are
 * the same list objects the adapter renders, so code that changes them must call
 * notifyDataSetChanged. mHasSaveInstanceState is true between onSaveInstanceState and onResume,
 * and while it is true, clicks that would show or remove fragments are ignored.
 */
package com.xb.topnews.views.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.facebook.internal.ApiCallbackBridge;
import com.mopub.mobileads.ReplyDeleteCallback;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.CommentExpandableAdapter2;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.User;
import com.calvedor.views.BaseFragment;
import com.calvedor.views.VideoPlayerActivity;
import com.xb.topnews.views.community.CommentChildClickListener;
import com.xb.topnews.views.community.CommunityLongClickListener;

import java.util.ArrayList;
import java.util.List;

import app.dispatch2.Dispatcher;

import app.reward2.LoadMoreFooter;

import app.comment.CommentEditorCallback;
import app.comment.CommentDeleteListener;
import app.comment.DeleteCommentListener;
import app.comment.GroupClickBlocker;
import comment.LikeCommentListener;
import comment.RetryClickListener;

import app.advert.stat.ContentType;
import app.advert.stat.CommentApi;

import app.widget.ShareFacebookListener;

import version.info.CommentFetchCallback;

import app.callback.MultiCallback;

import ui.ToastUtils;

public class ReplyListFragment extends BaseFragment implements View.OnClickListener, ShareFacebookListener, CommentEditorCallback, CommentDeleteListener {
    private static final String EXTRA_CONTENT_ID = "extra.content_id";
    private static final String EXTRA_CONTENT_TYPE = "extra.content_type";
    public static final String EXTRA_COMMENT = "extra.comment";
    public static final String EXTRA_ARTICLE_AUTHOR = "extra.article_author";
    /**
     * Read in onCreate, but neither newInstance writes it; when a comment argument is present, its
     * id replaces this value.
     */
    public static final String EXTRA_COMMENT_ID = "extra.comment_id";

    public CommentExpandableAdapter2 mAdapter;
    public List<Comment> mAllComments;
    private User mArticleUser;
    /**
     * When null, like toggling, the like icon update and the onDestroy hand-off are all skipped.
     */
    public Comment mComment; //非必传
    private long mCommentId;
    public long mContentId;
    public ContentType mContentType;
    private View mEmptyView;
    private View mErrorView;
    public List<Comment> mHotComments;
    public ExpandableListView mListView;
    public LoadMoreFooter mLoadListViewProxy;
    public ProgressBar mProgressBar;
    /**
     * Page cursor sent with every reply-list request.
     */
    public String mPageToken = "";
    /**
     * Set while a reply-list request is in flight, so repeated fetchComments calls do not start
     * overlapping requests.
     */
    public boolean mFetchingComments = false;
    /**
     * Gates the empty view, so the empty state cannot appear before any response has arrived.
     */
    public boolean mCommentsFetched = false;
    /**
     * Replies posted while this fragment is open, newest first; they are handed to a
     * VideoPlayerActivity host in onDestroy.
     */
    public ArrayList<Comment> mToArticleComments = new ArrayList();

    private ImageView ivLike;
    private TextView tvCommentEditor;
    private View vClose;
    private View vLike;

    /**
     * Set in onSaveInstanceState and cleared in onResume; while true, onClick and the reply-row
     * click do nothing, because fragment transactions after state saving throw
     * IllegalStateException.
     */
    public boolean mHasSaveInstanceState = false;

    public ReplyListFragment() {
    }

    /**
     * Sends the delete request for comment j. The list selector i (0 hot, 1 all) and the index i2
     * chosen in onDeleteCommentClicked are passed to the callback together with the id.
     */
    public final void deleteComment(long j, int i, int i2) {
        CommentApi.deleteComment(j, new ReplyDeleteCallback(this, i, i2, j, 2));
    }

    private void fetchCommentDetail() {
        CommentApi.getCommentDetail(this.mCommentId, new ApiCallbackBridge(this, 26));
    }

    public final void fetchComments() {
        // Returns at once while a request is in flight, so each page is requested only once at a
        // time.
        if (!this.mFetchingComments) {
            // The progress bar and error-view reset happen only when both lists are empty, that
            // is, for the first page; later pages load without the full-screen spinner.
            if (this.mHotComments.size() == 0 && this.mAllComments.size() == 0) {
                hideErrorView();
                this.mProgressBar.setVisibility(0);
            }
            this.mFetchingComments = true;
            // The response is handled by a Dispatcher built on this fragment.
            CommentApi.getReplyList(this.mCommentId, this.mPageToken, new Dispatcher(this, 28));
        }
    }

    public final void hideErrorView() {
        View view = this.mErrorView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static ReplyListFragment newInstance(ContentType contentType, long j, Comment comment) {
        ReplyListFragment replyListFragment = new ReplyListFragment();
        Bundle bundle = new Bundle();
        // The enum is stored by name, and onCreate turns it back with valueOf; a null type is
        // stored as null and read back as null.
        bundle.putString(EXTRA_CONTENT_TYPE, contentType != null ? contentType.name() : null);
        bundle.putLong(EXTRA_CONTENT_ID, j);
        bundle.putParcelable(EXTRA_COMMENT, comment);
        replyListFragment.setArguments(bundle);
        return replyListFragment;
    }

    public final void refreshCommentHeaderUI() {
        // Example: after the first response with zero hot and zero regular replies, the empty
        // header shows; before any response, or once a reply is posted, it stays hidden.
        if (this.mCommentsFetched && this.mHotComments.isEmpty() && this.mAllComments.isEmpty()) {
            this.mEmptyView.setVisibility(View.VISIBLE);
        } else {
            this.mEmptyView.setVisibility(View.GONE);
        }
    }

    public final void refreshLikeUI() {
        if (this.mComment == null) {
            return;
        }
        if (this.mComment.isLiked()) {
            this.ivLike.setImageResource(R.mipmap.ic_news_liked);
        } else {
            this.ivLike.setImageResource(R.mipmap.ic_news_like);
        }
    }

    private void setListener() {
        this.vClose.setOnClickListener(this);
        this.tvCommentEditor.setOnClickListener(this);
        this.vLike.setOnClickListener(this);
        // Variant 3 falls into the default branch of CommentChildClickListener, which opens the
        // reply editor for the tapped reply.
        this.mListView.setOnGroupClickListener(new GroupClickBlocker(1));
        this.mListView.setOnChildClickListener(new CommentChildClickListener(this, 3));
        this.mListView.setOnItemLongClickListener(new CommunityLongClickListener(this, 4));
        this.mAdapter.listener = new CommentFetchCallback(this, 24);
        this.mLoadListViewProxy.loadListener = new MultiCallback(this, 27);
    }

    public final void showDeleteCommentDialog(long j, int i, int i2) {
        // The chosen comment id, list selector and index travel with the positive-button listener;
        // cancel simply dismisses the dialog.
        new AlertDialog.Builder(getActivity()).setTitle(R.string.comment_delete_title).setPositiveButton(R.string.comment_delete_sure, new DeleteCommentListener(this, i, i2, j, 1)).setNegativeButton(R.string.cancel, null).show();
    }

    public final void showErrorView() {
        // The load-more footer is hidden first, so it does not show beneath the error page.
        this.mLoadListViewProxy.hideFooter();
        // The error layout is inflated and attached only once, to the list's parent and at
        // MATCH_PARENT size; later calls only make it visible again.
        if (this.mErrorView == null) {
            this.mErrorView = getActivity().getLayoutInflater().inflate(R.layout.layout_request_error, mListView, false);
            ((ViewGroup) this.mListView.getParent()).addView(this.mErrorView, new ViewGroup.LayoutParams(-1, -1));
            View findViewById = this.mErrorView.findViewById(R.id.btn_retry);
            View findViewById2 = this.mErrorView.findViewById(R.id.btn_net_setting);
            // The retry and network-setting buttons get two variants of the same listener class.
            findViewById.setOnClickListener(new RetryClickListener(this, 0));
            findViewById2.setOnClickListener(new RetryClickListener(this, 1));
        }
        this.mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the like state and count locally before the request is sent, so the icon changes at
     * once.
     */
    private void switchLike() {
        if (this.mComment == null) {
            return;
        }
        boolean isLiked = this.mComment.isLiked();
        int likeNum = this.mComment.getLikeNum();
        // z is the new state; the old state and count are handed to the callback along with the
        // request.
        boolean z = !isLiked;
        this.mComment.setLiked(z);
        if (this.mComment.isLiked()) {
            Comment comment = this.mComment;
            comment.setLikeNum(comment.getLikeNum() + 1);
        } else {
            Comment comment2 = this.mComment;
            // Clamped at zero. Example: unliking a comment shown with 0 likes leaves the count at
            // 0 rather than −1.
            comment2.setLikeNum(Math.max(comment2.getLikeNum() - 1, 0));
        }
        refreshLikeUI();
        CommentApi.likeComment(this.mComment.getId(), z, new LikeCommentListener(this, isLiked, likeNum));
    }

    @Override
    public void onClick(View view) {
        if (!this.mHasSaveInstanceState) {
            int id = view.getId();
            if (id == R.id.close) {
                // Removes this fragment from its host with a slide-down exit animation.
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_exit_no_anim, R.anim.slide_bottom_out).remove(this).commit();
            } else if (id == R.id.like) {
                switchLike();
            } else if (id == R.id.tv_comment_editor) {
                // Opens the editor dialog with mCommentId as the reply target, so the new reply
                // goes to the main comment rather than to a reply.
                CommentEditorDialog.newInstance(this.mContentType, 0, this.mContentId, null, this.mCommentId).show(getChildFragmentManager(), "comment_editor");
            }
        }
    }

    @Override
    public void onCommentPostFail(String str) {
    }

    @Override
    public void onCommentPostSuccess(long j, long j2, Comment comment) {
        // A new reply is put first in both lists and the reply count rises by one.
        this.mToArticleComments.add(0, comment);
        this.mComment.setReplyNum(this.mComment.getReplyNum() + 1);
        this.mAllComments.add(0, comment);
        this.mAdapter.notifyDataSetChanged();
        // Every group is expanded again after the data change, so new rows are visible.
        for (int i = 0; i < this.mAdapter.getGroupCount(); i++) {
            this.mListView.expandGroup(i);
        }
        // Scrolls to the first child of the last group. Example: with 2 groups, this packs group
        // 1, child 0, converts it to a flat list position and scrolls there.
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(this.mAdapter.getGroupCount() - 1, 0);
        this.mListView.smoothScrollToPosition(this.mListView.getFlatListPosition(packedPositionForChild));
        ToastUtils.showToast(getContext(), R.string.comment_post_success);
        refreshCommentHeaderUI();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        String string = arguments.getString(EXTRA_CONTENT_TYPE);
        // valueOf throws IllegalArgumentException when the stored name does not match a
        // ContentType constant.
        this.mContentType = string != null ? ContentType.valueOf(string) : null;
        this.mContentId = arguments.getLong(EXTRA_CONTENT_ID, -1);
        this.mCommentId = arguments.getLong(EXTRA_COMMENT_ID, -1);
        // The comment argument, when present and non-null, supplies mCommentId; the article author
        // is only read inside this branch.
        if (arguments.containsKey(EXTRA_COMMENT)) {
            this.mComment = (Comment) arguments.getParcelable(EXTRA_COMMENT);
            Comment comment = this.mComment;
            if (comment != null) {
                this.mCommentId = comment.getId();
            }
            this.mArticleUser = (User) arguments.getParcelable(EXTRA_ARTICLE_AUTHOR);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Only inflates the layout; all view lookups and setup happen in onViewCreated.
        return layoutInflater.inflate(R.layout.fragment_reply_list, viewGroup, false);
    }

    @Override
    public void onDeleteCommentClicked(long j) {
        // Hot replies are searched first, then all replies, and the first id match wins. An id in
        // neither list shows no dialog.
        for (int i = 0; i < this.mHotComments.size(); i++) {
            if (this.mHotComments.get(i).getId() == j) {
                showDeleteCommentDialog(j, 0, i);
                return;
            }
        }
        for (int i2 = 0; i2 < this.mAllComments.size(); i2++) {
            if (this.mAllComments.get(i2).getId() == j) {
                showDeleteCommentDialog(j, 1, i2);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        // Only a VideoPlayerActivity host receives the comment and its newly posted replies, and
        // only when mComment is set.
        if (!(this.mComment == null || activity == null || !(activity instanceof VideoPlayerActivity))) {
            ((VideoPlayerActivity) activity).onCommentDetail(this.mComment, this.mToArticleComments);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clicks are accepted again once the fragment is back in the foreground.
        this.mHasSaveInstanceState = false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The flag is set before the superclass saves state, so later clicks are already ignored.
        this.mHasSaveInstanceState = true;
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.vClose = view.findViewById(R.id.close);
        this.tvCommentEditor = (TextView) view.findViewById(R.id.tv_comment_editor);
        this.vLike = view.findViewById(R.id.like);
        this.ivLike = (ImageView) view.findViewById(R.id.iv_like);
        this.mListView = (ExpandableListView) view.findViewById(R.id.listView);
        this.mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
        // The empty view is wrapped in a LinearLayout and added as a non-selectable header before
        // setAdapter, which older platform versions require.
        LayoutInflater from = LayoutInflater.from(getContext());
        this.mEmptyView = from.inflate(R.layout.layout_comment_empty, mListView, false);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.addView(this.mEmptyView);
        this.mEmptyView.setVisibility(View.GONE);
        this.mListView.addHeaderView(linearLayout, null, false);
        // Both lists are created here and passed by reference to the adapter, which also receives
        // mCommentId.
        this.mHotComments = new ArrayList();
        this.mAllComments = new ArrayList();
        CommentExpandableAdapter2 replyExpandableAdapter = new CommentExpandableAdapter2(getContext(), this.mCommentId, this.mHotComments, this.mAllComments);
        this.mAdapter = replyExpandableAdapter;
        replyExpandableAdapter.groupBgColor = 0;
        this.mListView.setAdapter(this.mAdapter);
        this.mAdapter.authorUser = this.mArticleUser;
        Comment comment = this.mComment;
        if (comment != null) {
            this.mAdapter.replyUser = comment.getUser();
        }
        // Expands whatever groups the adapter reports for the initial empty lists.
        for (int i = 0; i < this.mAdapter.getGroupCount(); i++) {
            this.mListView.expandGroup(i);
        }
        this.mLoadListViewProxy = new LoadMoreFooter(this.mListView);
        // Threshold for the load-more footer, set before setListener attaches its load listener.
        this.mLoadListViewProxy.threshold = 5;
        // This order matters: setListener needs the adapter and footer to exist, and fetchComments
        // needs the lists and progress bar.
        setListener();
        refreshLikeUI();
        fetchComments();
    }

    /**
     * Same as the other factory, plus the article author, which the adapter receives as
     * authorUser.
     */
    public static ReplyListFragment newInstance(ContentType contentType, long j, Comment comment, User user) {
        ReplyListFragment replyListFragment = new ReplyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONTENT_TYPE, contentType != null ? contentType.name() : null);
        bundle.putLong(EXTRA_CONTENT_ID, j);
        bundle.putParcelable(EXTRA_COMMENT, comment);
        bundle.putParcelable(EXTRA_ARTICLE_AUTHOR, user);
        replyListFragment.setArguments(bundle);
        return replyListFragment;
    }

    @Override
    public void onShareFacebook() {
    }
}
