package callbacks;

import com.calvedor.app.DataCenter;
import com.xb.topnews.net.bean.Comment;

import app.comment.BaseListPresenter;
import app.image.ResponseCallback;

/**
 * The answer to a request a presenter made about one item. Kind 13: a comment delete of a
 * comment list; once it is done the presenter may delete again, and a deleted comment is marked
 * so, kept in DataCenter, and dropped from the shown list.
 */
public final class PresenterCallback implements ResponseCallback<Object> {
    public final int kind;
    public final Object presenter;
    public final Object item;

    public PresenterCallback(int kind, Object presenter, Object item) {
        this.kind = kind;
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(Object result) {
        // These casts hold only for kind 13 (a BaseListPresenter and a Comment); any other owner
        // throws ClassCastException.
        BaseListPresenter listPresenter = (BaseListPresenter) presenter;
        // Cleared on both outcomes, so a failed delete does not block the next one.
        listPresenter.isDeleting = false;
        Comment comment = (Comment) item;
        comment.setDeleted(true);
        DataCenter.getInstance().saveComment(comment);
        // The comment is saved either way; the shown list is refreshed only while a view is
        // attached.
        if (listPresenter.isViewAttached()) {
            listPresenter.onResume();
        }
    }

    @Override
    public void onError(int code, String msg) {
        ((BaseListPresenter) presenter).isDeleting = false;
    }
}
