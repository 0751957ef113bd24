package com.xb.topnews.views.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.views.article.NewsDetailActivity;

import app.advert.stat.CommentApi;
import app.ads.AdHelper;

/**
 * The page of one community post: the post and its comments, shown as on the article page. A tap on
 * a comment or reply opens the comment editor (request code 1702); a new comment reloads the list.
 */
public class CommunityDetailsActivity extends NewsDetailActivity {
    public static final int REQUEST_CODE_COMMENT = 1702;

    public static Intent createIntent(Context context, News news) {
        // Reuses the article extras with no channel and changes only the target class.
        Intent intent = NewsDetailActivity.createIntent(context, null, news);
        intent.setClass(context, CommunityDetailsActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so these listeners replace whatever the parent screen
        // attached.
        mListView.setOnGroupClickListener(new CommentGroupClickListener(this, 0));
        mListView.setOnChildClickListener(new CommentChildClickListener(this, 0));
    }

    /** The next page of replies to comment; AdHelper adds them under it. */
    @Override
    public void loadMoreReplys(Comment comment) {
        // Only one reply request runs at a time; calls made while one is in flight return at once.
        if (mFetchingReplys) {
            return;
        }
        mFetchingReplys = true;
        // The page token is looked up per comment, so each comment pages its replies on its own.
        CommentApi.getReplyList(comment.getId(), mReplyPageTokens.get(comment.getId()), new AdHelper(9, this, comment));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are left to the parent screen.
        if (requestCode == REQUEST_CODE_COMMENT && resultCode == RESULT_OK) {
            // Both lists and the page token are reset so fetchComments starts again from the first
            // page. The adapter is notified before the fetch so no old rows stay on screen
            // meanwhile.
            mHotComments.clear();
            mAllComments.clear();
            mCommentPageToken = null;
            mCommentAdapter.notifyDataSetChanged();
            fetchComments();
        }
    }
}
