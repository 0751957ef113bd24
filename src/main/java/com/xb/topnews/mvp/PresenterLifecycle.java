/*
 * Calls a host screen makes on its presenter: resume, attach a view, and detach.
 */
package com.xb.topnews.mvp;

public interface PresenterLifecycle {
    void onResume();
    void detach(boolean purgeData);
    void attachView(MvpView mvpView);
}
