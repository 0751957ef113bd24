package reply;

import android.text.TextUtils;

import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentWrapper;
import com.xb.topnews.views.comment.CommentDetailActivity;

import java.util.Arrays;

import app.image.ResponseCallback;
import ui.ToastUtils;

/**
 * Result of a page of replies for the comment detail screen: the replies are added to the list
 * and the next page's token kept; an empty token means the last page came.
 */
public final class CallbackDispatcher5 implements ResponseCallback<Object> {
    public final CommentDetailActivity activity;
    public final int kind;

    public CallbackDispatcher5(CommentDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        CommentDetailActivity a = activity;
        // Cleared before the destroyed check, so a later page can still be requested even when
        // this answer is dropped.
        a.mFetchingComments = false;
        // A destroyed screen or an empty answer changes nothing else; the footer keeps its state.
        if (a.mDestoryed || result == null) {
            return;
        }
        CommentWrapper wrapper = (CommentWrapper) result;
        // Stored even when empty, since an empty token is what marks the last page.
        a.mPageToken = wrapper.getPageToken();
        if (TextUtils.isEmpty(a.mPageToken)) {
            // Last page: the footer shows its end text instead of the tap state.
            a.mLoadListViewProxy.footerState = 2;
            a.mLoadListViewProxy.showEndText();
        } else {
            a.mLoadListViewProxy.ensureTapState();
        }
        Comment[] hot = wrapper.getHotComments();
        if (hot != null && hot.length > 0) {
            a.mHotComments.addAll(Arrays.asList(hot));
        }
        Comment[] comments = wrapper.getComments();
        if (comments != null && comments.length > 0) {
            a.mAllComments.addAll(Arrays.asList(comments));
        }
        a.mAdapter.notifyDataSetChanged();
        // Every group is expanded after each page, so groups added by this page are open too.
        for (int i = 0; i < a.mAdapter.getGroupCount(); i++) {
            a.mListView.expandGroup(i);
        }
    }

    @Override
    public void onError(int code, String msg) {
        CommentDetailActivity a = activity;
        // Cleared even for a destroyed screen, as in onSuccess.
        a.mFetchingComments = false;
        if (a.mDestoryed) {
            return;
        }
        // The footer goes back to its tap state so the same page can be asked for again.
        a.mLoadListViewProxy.ensureTapState();
        // Only a non-empty message is shown.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(a, msg);
        }
    }
}
