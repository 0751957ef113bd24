package com.xb.topnews.views.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import com.thtopnews.app.R;
import com.xb.topnews.adapter.CommentExpandableAdapter;
import com.xb.topnews.mvp.MvpLceSwipeActivity;
import com.xb.topnews.mvp.MvpLoadMoreView;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentWrapper;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.views.article.DeleteCommentClickListener;
import com.xb.topnews.views.community.CommentChildClickListener;
import com.xb.topnews.views.community.CommentGroupClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.MultiTypeCallback;
import app.advert.stat.ContentType;
import app.comment.BaseListPresenter;
import app.dispatch4.CallbackDispatcher;
import app.reward2.LoadMoreFooter;

/**
 * All comments of an article, page by page (BaseListPresenter loads them), as an expandable list
 * of comments and their replies. Tapping a comment or reply opens the comment editor to reply.
 */
public class CommentListActivity extends MvpLceSwipeActivity<CommentWrapper, MvpLoadMoreView, BaseListPresenter>
        implements MvpLoadMoreView {
    public static final String EXTRA_CONTENT_TYPE = "extra.content_type";
    public static final String EXTRA_NEWS = "extra.news";

    public ContentType mContentType;
    public News mNews;
    public long mContentId;
    public ExpandableListView mListView;
    public CommentExpandableAdapter mCommentAdapter;
    public LoadMoreFooter mLoadMoreFooter;
    private final List<Comment> mComments = new ArrayList<>();

    public static Intent createIntent(Context context, ContentType contentType, News news) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra(EXTRA_CONTENT_TYPE, contentType);
        intent.putExtra(EXTRA_NEWS, news);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate because createPresenter copies mContentId,
        // which must be set before the presenter is made. Without a news item the id stays 0.
        Intent intent = getIntent();
        mContentType = (ContentType) intent.getSerializableExtra(EXTRA_CONTENT_TYPE);
        mNews = intent.getParcelableExtra(EXTRA_NEWS);
        mContentId = mNews != null ? mNews.getContentId() : 0L;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        setTitle(R.string.comment_list_title);
        // Runs after setContentView, so the list from getContentView already has a layout to join.
        presenter.loadData();
    }

    @Override
    public BaseListPresenter createPresenter() {
        BaseListPresenter p = new BaseListPresenter();
        p.articleId = mContentId;
        return p;
    }

    /**
     * Inflates and wires the list only once, on the first call. It needs setContentView to have
     * run, since the list is added to the first child of the content frame.
     */
    @Override
    public View getContentView() {
        if (mListView == null) {
            // the list goes into the screen's layout, where the loading and empty views join it
            ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            mListView = (ExpandableListView) LayoutInflater.from(this).inflate(R.layout.layout_comment_list, root, false);
            root.addView(mListView);
            mCommentAdapter = new CommentExpandableAdapter(mComments);
            mListView.setAdapter(mCommentAdapter);
            // The list gets both group and child click listeners, so a tap on a comment or on a
            // reply opens the editor.
            mListView.setOnGroupClickListener(new CommentGroupClickListener(this, 2));
            mListView.setOnChildClickListener(new CommentChildClickListener(this, 2));
            mLoadMoreFooter = new LoadMoreFooter(mListView);
            mLoadMoreFooter.loadListener = new MultiTypeCallback(this, 20);
            mCommentAdapter.actionListener = new CallbackDispatcher(this, 20);
            mListView.setOnItemLongClickListener((parent, view, position, id) -> {
                // a long press on a comment or reply opens its options (copy, report)
                long packed = mListView.getExpandableListPosition(position);
                // A header or footer row (the load-more footer) has neither a group nor a child
                // type. It yields null, and the press is left unconsumed.
                int type = ExpandableListView.getPackedPositionType(packed);
                int group = ExpandableListView.getPackedPositionGroup(packed);
                Comment comment = type == ExpandableListView.PACKED_POSITION_TYPE_GROUP ? mCommentAdapter.getGroup(group)
                        : type == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                        ? mCommentAdapter.getChild(group, ExpandableListView.getPackedPositionChild(packed)) : null;
                if (comment == null) {
                    return false;
                }
                CommentOptionsFragment.newInstance(mContentType, comment).show(getSupportFragmentManager(), "comment_options");
                return true;
            });
        }
        return mListView;
    }

    /**
     * Each call replaces the whole list rather than appending. A null wrapper or null comment
     * array leaves it empty.
     */
    @Override
    public void setData(Object data) {
        CommentWrapper wrapper = (CommentWrapper) data;
        mComments.clear();
        if (wrapper != null && wrapper.getComments() != null) {
            mComments.addAll(Arrays.asList(wrapper.getComments()));
        }
        mCommentAdapter.notifyDataSetChanged();
        // Every group is expanded again after each update, so replies stay visible without a tap.
        for (int i = 0; i < mCommentAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public void loadCompleted() {
        mLoadMoreFooter.ensureTapState();
    }

    @Override
    public void loadFinished() {
        mLoadMoreFooter.showEndText();
    }

    /** Asks before deleting one of the user's comments (DeleteCommentClickListener type 3). */
    public void showDeleteCommentDialog(long commentId) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.comment_delete_title)
                .setPositiveButton(R.string.comment_delete_sure, new DeleteCommentClickListener(this, commentId, 3))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
