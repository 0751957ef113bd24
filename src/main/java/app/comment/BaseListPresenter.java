/*
 * Paged presenter for one article's comments. loadData asks CommentApi for the first page with an
 * empty token, and onSuccess stores the returned page token before passing the wrapper to the
 * superclass. mergeData joins the comment arrays of successive pages. onResume reconciles the held
 * comments with cached copies in DataCenter, and updateComments merges comments supplied from
 * outside. Both then push the wrapper to the MvpLoadMoreView and switch to its empty view when
 * hasNoComments is true. State is shared through the superclass fields data, loading and
 * isRefresh, plus pageToken.
 */
package app.comment;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.facebook.imageutils.ArrayHelpers;
import com.calvedor.app.DataCenter;
import com.xb.topnews.mvp.MvpLoadMoreView;
import com.xb.topnews.mvp.MvpPagedPresenter;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentWrapper;

import app.advert.stat.CommentApi;

import java.util.ArrayList;
import java.util.List;

public final class BaseListPresenter extends MvpPagedPresenter {
    /**
     * Article whose comments loadData requests.
     */
    public long articleId;
    /**
     * Token from the latest response; loadData resets it to empty before a first-page request, and
     * onSuccess replaces it.
     */
    public String pageToken;
    public boolean enabled;
    public LongSparseArray commentsById;
    public boolean isDeleting;
    public final LongSparseArray<String> deleteKeys = new LongSparseArray<>();

    /**
     * True for a null wrapper; otherwise the result of the ArrayHelpers call on its comment array.
     * isEmpty, onResume and updateComments all decide emptiness through this.
     */
    public static boolean hasNoComments(CommentWrapper wrapper) {
        return wrapper == null || ArrayHelpers.֏(wrapper.getComments());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // There is nothing to reconcile until a page has been loaded into data.
        if (data != null) {
            // Update comment change
            boolean dataSetChanged = false;
            final List<Comment> newComments = new ArrayList<>();
            Comment[] comments = ((CommentWrapper) data).getComments();
            for (int i = 0; i < comments.length; i++) {
                final Comment comment = comments[i];
                // Check from cached comment to see if comment state changed
                final Comment cachedComment = DataCenter.getInstance().getComment(comment.getId());
                // Any comment with a cached copy marks the set as changed, whether or not updateTo
                // alters anything, so the view is re-set whenever at least one cached copy exists.
                if (cachedComment != null) {
                    if (cachedComment.isDeleted()) {
                        // remove comment if deleted
                        dataSetChanged = true;
                        // Skipping the add drops the comment from the rebuilt list; held [A, B, C]
                        // with only B cached and deleted gives [A, C].
                        continue;
                    } else {
                        // update comments state if changed
                        comment.updateTo(cachedComment);
                        dataSetChanged = true;
                    }
                }
                newComments.add(comment);
            }
            // Unlike updateComments, this path never calls showContent; it only switches to the
            // empty view when hasNoComments is true.
            if (dataSetChanged) {
                ((CommentWrapper) data).setComments(newComments.toArray(new Comment[newComments.size()]));
                final MvpLoadMoreView view = (MvpLoadMoreView) getView();
                view.setData((CommentWrapper) data);
                if (hasNoComments((CommentWrapper) data)) {
                    view.showEmptyView();
                }
            }
        }
    }

    @Override
    public final void onSuccess(Object value) {
        CommentWrapper result = (CommentWrapper) value;
        pageToken = result.getPageToken(); // cache pageToken
        // The token is stored first, so it is already current while the superclass handles the
        // result.
        super.onSuccess(result);
    }

    @Override
    public final boolean isEmpty(Object result) {
        return hasNoComments((CommentWrapper) result);
    }

    @Override
    public final boolean isEmptyResult(Object value) {
        CommentWrapper result = (CommentWrapper) value;
        // True only for a non-null wrapper whose page token is null or empty; a null result gives
        // false, and a token such as "abc" gives false.
        return result != null && TextUtils.isEmpty(result.getPageToken());
    }

    @Override
    public final void loadData() {
        // Marked as a refresh even when the guard below rejects the request.
        isRefresh = true;
        // Setting loading before the request means a second call made while one is in flight is
        // ignored.
        if (isViewAttached() && !loading) {
            loading = true;
            final MvpLoadMoreView view = (MvpLoadMoreView) getView();
            view.showLoading();
            // Both the field and the request token are empty, so the request asks for the first
            // page.
            pageToken = "";
            CommentApi.getArticleComments(articleId, "", this);
        }
    }

    @Override
    public final Object mergeData(Object oldValue, Object newValue) {
        CommentWrapper oldData = (CommentWrapper) oldValue;
        CommentWrapper newData = (CommentWrapper) newValue;
        // A null wrapper contributes an empty array instead of failing.
        final Comment[] oldComments = oldData != null ? oldData.getComments() : new Comment[0];
        final Comment[] newComments = newData != null ? newData.getComments() : new Comment[0];
        // Old comments are passed first and the new page's second.
        final Comment[] mergeComments = (Comment[]) ArrayHelpers.ހ(oldComments, newComments);
        // The merged array is stored on the new wrapper, so its other fields, such as the page
        // token, are what the presenter keeps; a fresh wrapper is made when none came back.
        if (newData == null) {
            newData = new CommentWrapper();
        }
        newData.setComments(mergeComments);
        return newData;
    }

    /**
     * Merges comments supplied from outside the paging flow into data and pushes the result to the
     * view, creating the wrapper if no page has loaded yet.
     */
    public final void updateComments(Comment[] comments) {
        final Comment[] oldComments = data != null ? ((CommentWrapper) data).getComments() : new Comment[0];
        // The argument order is the reverse of mergeData: the supplied comments come first and the
        // held ones second.
        final Comment[] mergeComments = (Comment[]) ArrayHelpers.ހ(comments, oldComments);
        if (data == null) {
            data = new CommentWrapper();
        }
        ((CommentWrapper) data).setComments(mergeComments);
        final MvpLoadMoreView view = (MvpLoadMoreView) getView();
        view.setData((CommentWrapper) data);
        // Both outcomes set a view state, so an empty screen switches to content once
        // hasNoComments turns false.
        if (hasNoComments((CommentWrapper) data)) {
            view.showEmptyView();
        } else {
            view.showContent();
        }
    }
}
