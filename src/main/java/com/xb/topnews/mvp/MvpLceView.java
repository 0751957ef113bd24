/*
 * Calls a presenter makes to move its screen between content, empty, error, loading and login
 * states, to deliver data and to show messages.
 */
package com.xb.topnews.mvp;

public interface MvpLceView extends MvpView {
    void dismissProgressDialog();

    void loginToLoad();

    void setData(Object obj);

    void showContent();

    void showEmptyView();

    void showError(Throwable th);

    void showLoading();

    void showProgressDialog(String str, boolean z);

    void showToast(String str);
}
