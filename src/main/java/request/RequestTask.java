/*
 * Serves either as an API request builder (url constructor, kind -1, no target) or as a response
 * callback carrying a target and an extra. Neither onSuccess nor onFailure reads kind. So a
 * callback needs target to be an MvpPresenter whose view is a HistoryView, and for onSuccess extra
 * must be a Set of Long content ids, or the casts throw ClassCastException. Both callbacks return
 * early once the presenter's view is detached.
 */
package request;

import com.xb.topnews.mvp.MvpPresenter;
import com.xb.topnews.net.bean.History;
import com.xb.topnews.net.bean.ListWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.image.ResponseCallback;
import personalpages.HistoryView;

/**
 * An API request built up parameter by parameter ({@link #buildBody()} gives its JSON body), or,
 * made with a kind, the callback of one: kind 5 answers the removal of the selected reading
 * history (target the history presenter, extra the set of removed content ids).
 */
public class RequestTask extends RequestBuilder implements ResponseCallback<Object> {
    public final int kind;
    public final Object target;
    public final Object extra;

    public RequestTask(String url) {
        super(url);
        this.kind = -1;
        this.target = null;
        this.extra = null;
    }

    public RequestTask(int kind, Object target, Object extra) {
        // With a null url passed up, this form serves only as a callback.
        super(null);
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    public com.google.gson.JsonObject buildBody() {
        return toJson();
    }

    /** The removed items leave the shown list; an emptied list shows the empty view. */
    @Override
    public void onSuccess(Object result) {
        MvpPresenter presenter = (MvpPresenter) target;
        if (!presenter.isViewAttached()) {
            return;
        }
        HistoryView view = (HistoryView) presenter.getView();
        view.dismissProgressDialog();
        // the removed ids are the screen's selection, which removeSelectionSuccess clears
        Set<Long> removed = new HashSet<>((Set<Long>) extra);
        view.removeSelectionSuccess();
        ListWrapper<History> data = (ListWrapper<History>) presenter.data;
        if (data == null || data.getList() == null) {
            return;
        }
        // Keeps the histories whose content id is not among the removed ones, in their original
        // order: ids 1, 2, 3 with removed {2} become 1, 3.
        List<History> kept = new ArrayList<>();
        for (History history : data.getList()) {
            if (!removed.contains(history.getContentId())) {
                kept.add(history);
            }
        }
        // The wrapper is changed in place, so presenter.data already holds the trimmed list when
        // the view is refreshed.
        data.setList(kept.toArray(new History[0]));
        view.setData(data);
        if (kept.isEmpty()) {
            view.showEmptyView();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        MvpPresenter presenter = (MvpPresenter) target;
        if (!presenter.isViewAttached()) {
            return;
        }
        HistoryView view = (HistoryView) presenter.getView();
        view.dismissProgressDialog();
        // A null or empty message shows no toast; the progress dialog is dismissed either way.
        if (msg != null && !msg.isEmpty()) {
            view.showToast(msg);
        }
    }
}
