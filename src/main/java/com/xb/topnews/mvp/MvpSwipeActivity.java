/*
 * Swipe-back activity base that creates its presenter and drives it through the activity
 * lifecycle. onCreate sets the view reference, onPostCreate replays cached data, onResume may
 * start the first load, the network receiver is registered from onStart to onStop, and onDestroy
 * detaches. The presenter is cast to MvpPresenter and the activity to MvpLceView, so both must
 * really be those types despite the looser generic bounds.
 */
package com.xb.topnews.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvedor.views.BaseSwipBackActivity;

import java.lang.ref.WeakReference;

public abstract class MvpSwipeActivity<V extends MvpView, P extends PresenterLifecycle>
        extends BaseSwipBackActivity implements MvpView {
    public P presenter;

    public abstract P createPresenter();

    /**
     * The presenter uses this application context for network checks and for registering and
     * unregistering its receiver.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Bind this activity as the presenter's view unless it already holds a live one
        if (!((MvpPresenter) presenter).isViewAttached()) {
            ((MvpPresenter) presenter).viewRef = new WeakReference<>((MvpLceView) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach(false);
    }

    @Override
    public void onPause() {
        ((MvpPresenter) presenter).resumed = false;
        super.onPause();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MvpPresenter) presenter).registerNetworkReceiver();
    }

    @Override
    public void onStop() {
        ((MvpPresenter) presenter).unregisterNetworkReceiver();
        super.onStop();
    }
}
