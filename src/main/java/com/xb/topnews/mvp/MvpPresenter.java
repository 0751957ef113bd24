/*
 * Base presenter that keeps the loaded data and a weak reference to its view, so a closed screen
 * can be garbage-collected while a request is in flight. onResume starts a load only when the
 * network is connected, nothing is cached and no automatic request was made before. Results arrive
 * through onSuccess and onError, which touch the view only while it is still attached. initView
 * replays cached data into a newly attached view.
 */
package com.xb.topnews.mvp;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.google.firebase.messaging.BroadcastReceiverRouter;

import java.lang.ref.WeakReference;

import app.image.CommonUtils;
import app.image.ResponseCallback;

public abstract class MvpPresenter implements ResponseCallback, PresenterLifecycle {
    public Object data;
    public boolean loading = false;
    public boolean resumed = false;
    /**
     * Set when the first automatic load starts and never cleared in this class, so onResume
     * triggers at most one automatic load per presenter.
     */
    public boolean requested = false;
    /**
     * get() can return null once the view is collected, and detach sets this to null. Callers
     * check isViewAttached before using the view.
     */
    public WeakReference viewRef;
    public final BroadcastReceiverRouter networkReceiver = new BroadcastReceiverRouter(this, 1);

    /**
     * Needs an attached view, because the context for the network check comes from getView().
     */
    @Override
    public void onResume() {
        resumed = true;
        Context context = ((MvpLceView) getView()).getContext();
        if (CommonUtils.isNetworkConnected(context) && isDataNull() && !requested) {
            requested = true;
            loadData();
        }
    }

    /**
     * Codes 1102 and 1035 send the view into the login flow instead of the error panel. Any other
     * code becomes a Throwable carrying the message.
     */
    @Override
    public void onError(int code, String message) {
        loading = false;
        if (isViewAttached()) {
            if (code == 1102 || code == 1035) {
                ((MvpLceView) getView()).loginToLoad();
            } else {
                ((MvpLceView) getView()).showError(new Throwable(message));
            }
        }
    }

    /**
     * The result is stored even when no view is attached, so initView can show it on the next
     * attach.
     */
    @Override
    public void onSuccess(Object obj) {
        loading = false;
        data = obj;
        if (isViewAttached()) {
            ((MvpLceView) getView()).setData(obj);
            if (isEmpty(data)) {
                ((MvpLceView) getView()).showEmptyView();
            } else {
                ((MvpLceView) getView()).showContent();
            }
        }
    }

    /**
     * Data is kept whatever purgeData says, so a view attached later still receives it through
     * initView.
     */
    @Override
    public void detach(boolean purgeData) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        loading = false;
    }

    @Override
    public void attachView(MvpView mvpView) {
        this.initView((MvpLceView) mvpView);
    }

    public final MvpView getView() {
        return (MvpView) viewRef.get();
    }

    public final boolean hasData() {
        return data != null;
    }

    /**
     * MvpPagedPresenter uses this to decide whether a page ends the list. By default it is the
     * same test as isEmpty.
     */
    public boolean isEmptyResult(Object data) {
        return this.isEmpty(data);
    }

    public final boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public boolean isDataNull() {
        return data == null;
    }

    /**
     * Requires an attached view for its context. On Android 13 and later, registration goes
     * through ReceiverRegistrar.ޅ instead of Context.registerReceiver.
     */
    public final void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            com.google.android.gms.internal.ads.ReceiverRegistrar.ޅ(((MvpLceView) getView()).getContext(), networkReceiver, filter);
        } else {
            ((MvpLceView) getView()).getContext().registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so this must follow a matching registerNetworkReceiver.
     */
    public final void unregisterNetworkReceiver() {
        ((MvpLceView) getView()).getContext().unregisterReceiver(networkReceiver);
    }

    /**
     * The host screen started: listen for connectivity changes until it stops.
     */
    public void onStart() {
        registerNetworkReceiver();
    }

    /**
     * The state switch goes through getView() rather than the argument, so viewRef must be set
     * first, as MvpSwipeActivity does in onCreate before onPostCreate attaches. With no cached
     * data the view is left unchanged.
     */
    public void initView(MvpLceView lceView) {
        if (data != null) {
            lceView.setData(data);
            if (isEmpty(data)) {
                ((MvpLceView) getView()).showEmptyView();
            } else {
                ((MvpLceView) getView()).showContent();
            }
        }
    }

    //Abstract Methods
    //----------------------------------------------------------------------------
    public abstract boolean isEmpty(Object obj);
    public abstract void loadData();
}
