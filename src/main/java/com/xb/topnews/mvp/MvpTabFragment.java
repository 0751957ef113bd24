package com.xb.topnews.mvp;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvedor.views.BaseTabActivity;

import java.lang.ref.WeakReference;

/**
 * The tab-fragment form of {@link MvpActivity} (a tab of the main screen): owns one presenter for its lifetime, binds itself to
 * it as the view, attaches it once the view exists and forwards resume, start/stop (the network
 * receiver) and destroy to it.
 */
public abstract class MvpTabFragment<V extends MvpView, P extends PresenterLifecycle> extends BaseTabActivity.TabFragment implements MvpView {
    public P presenter;
    private Toast mToast;

    public abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        presenter = createPresenter();
        // The weak reference lets the presenter reach this tab before onViewCreated. The cast
        // requires every subclass to also implement MvpLceView, or onCreate throws
        // ClassCastException.
        MvpPresenter mvpPresenter = (MvpPresenter) presenter;
        if (!mvpPresenter.isViewAttached()) {
            mvpPresenter.viewRef = new WeakReference<>((MvpLceView) this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Attached only here, once the view exists, so the presenter never drives a tab without
        // views.
        presenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MvpPresenter) presenter).onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        ((MvpPresenter) presenter).resumed = false;
        // resumed is cleared before super.onPause, so the presenter no longer counts as resumed
        // while the tab pauses.
        super.onPause();
    }

    @Override
    public void onStop() {
        ((MvpPresenter) presenter).unregisterNetworkReceiver();
        // The network receiver is unregistered on every stop, pairing with the registration in the
        // presenter's onStart.
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached last, after the tab's own teardown.
        presenter.detach(false);
    }

    public void showToast(CharSequence message, int duration) {
        // A detached tab has no context; the message is dropped.
        if (getContext() == null) {
            return;
        }
        // The previous toast is cancelled, so a new message replaces it rather than queueing
        // behind it.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(getContext(), message, duration);
        mToast.show();
    }
}
