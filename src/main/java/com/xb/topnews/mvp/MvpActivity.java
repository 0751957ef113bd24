/*
 * Ties a presenter to the activity's lifecycle. onCreate builds the presenter through
 * createPresenter and links it to this activity. The later start, resume, pause, stop and destroy
 * callbacks each forward to the presenter in step. onCreate must therefore run before any of those
 * callbacks.
 */
package com.xb.topnews.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvedor.views.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class MvpActivity<V extends MvpView, P extends PresenterLifecycle> extends BaseActivity implements MvpView {
    protected P presenter;

    public abstract P createPresenter();

    @Override
    public Context getContext() {
        // Returns the application context, not the activity, so callers of getContext get a
        // context that outlives this screen.
        return getApplicationContext();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        P createPresenter = createPresenter();
        this.presenter = createPresenter;
        // The view reference is written directly only when the presenter has no view yet. The cast
        // below requires the concrete activity to also implement MvpLceView. attachView in
        // onPostCreate still runs afterwards in every case.
        if (!((MvpPresenter) createPresenter).isViewAttached()) {
            // Bind this view to the new presenter through a weak reference
            MvpPresenter mvpPresenter = (MvpPresenter) this.presenter;
            MvpLceView lceView = (MvpLceView) this;
            mvpPresenter.viewRef = new WeakReference<>(lceView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.detach(false);
    }

    @Override
    public void onPause() {
        ((MvpPresenter) this.presenter).resumed = false;
        super.onPause();
    }

    @Override
    public void onPostCreate(@Nullable Bundle bundle) {
        super.onPostCreate(bundle);
        this.presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MvpPresenter) this.presenter).onStart();
    }

    @Override
    public void onStop() {
        ((MvpPresenter) this.presenter).unregisterNetworkReceiver();
        super.onStop();
    }
}
