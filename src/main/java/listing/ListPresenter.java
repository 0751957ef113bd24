/*
 * Pages through list results using a page token held in pageToken. loadData clears the token and
 * asks loadPage for the first page. refresh asks for the next page with the stored token, and
 * applyResult stores the token from each response. Both loads run only while a view is attached
 * and no load is in progress, and they show the view's loading state first.
 */
package listing;

import android.text.TextUtils;

import com.facebook.imageutils.ArrayHelpers;
import com.xb.topnews.mvp.MvpLoadMoreView;
import com.xb.topnews.mvp.MvpPagedPresenter;
import com.xb.topnews.net.bean.IListWrapper;

public abstract class ListPresenter extends MvpPagedPresenter {

    public String pageToken = "";

    public abstract void loadPage(String token);

    /**
     * super.onSuccess runs before the token is replaced, so during that call pageToken still holds
     * the previous value.
     */
    public void applyResult(IListWrapper listWrapper) {
        super.onSuccess(listWrapper);
        this.pageToken = listWrapper.getPageToken();
    }

    public static boolean isListEmpty(IListWrapper listWrapper) {
        return listWrapper == null || ArrayHelpers.֏(listWrapper.getList());
    }

    @Override
    public void onSuccess(Object obj) {
        applyResult((IListWrapper) obj);
    }

    @Override
    public final boolean isEmpty(Object obj) {
        return isListEmpty((IListWrapper) obj);
    }

    // True when there is no further page: no page token left, or nothing in the list.
    @Override
    public final boolean isEmptyResult(Object obj) {
        IListWrapper iListWrapper = (IListWrapper) obj;
        // This parses as (non-null and token empty) or isListEmpty. A null wrapper fails the first
        // part and is then decided by isListEmpty, which returns true for null.
        return iListWrapper != null && TextUtils.isEmpty(iListWrapper.getPageToken()) || isListEmpty(iListWrapper);
    }

    @Override
    public final void loadData() {
        this.isRefresh = true;
        if (isViewAttached() && !this.loading) {
            this.loading = true;
            ((MvpLoadMoreView) getView()).showLoading();
            this.pageToken = "";
            loadPage("");
        }
    }

    @Override
    public final Object mergeData(Object obj, Object obj2) {
        IListWrapper iListWrapper = (IListWrapper) obj;
        IListWrapper iListWrapper2 = (IListWrapper) obj2;
        // If one side is null, the other wrapper comes back unchanged. Otherwise the first
        // wrapper's list is replaced by ArrayHelpers.ހ of both lists, and that same wrapper is
        // returned with its own page token.
        if (iListWrapper == null) {
            return iListWrapper2;
        }
        if (iListWrapper2 == null) {
            return iListWrapper;
        }
        iListWrapper.setList(ArrayHelpers.ހ(iListWrapper.getList(), iListWrapper2.getList()));
        return iListWrapper;
    }

    public final void refresh() {
        this.isRefresh = false;
        if (isViewAttached() && !this.loading) {
            this.loading = true;
            ((MvpLoadMoreView) getView()).showLoading();
            loadPage(this.pageToken);
        }
    }
}
