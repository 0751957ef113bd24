/*
 * Adds loading, content, error, empty and login-required states on top of MvpActivity. The
 * subclass supplies the content view through getContentView, which is re-read after every
 * setContentView overload. The progress bar, empty view, network-error view and login view are
 * built only when first shown. Each is added as a sibling of the content view in its parent, then
 * only toggled between visible and gone. Most show methods hide some of the other states first.
 * showLoading, showError and loginToLoad check hasData, so existing content stays on screen during
 * a reload or failed refresh.
 */
package com.xb.topnews.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.applovin.impl.adview.DpUtils;
import com.thtopnews.app.R;
import com.calvedor.views.LoginActivity;

public abstract class MvpLceActivity<M, V extends MvpLceView, P extends MvpPresenter> extends MvpActivity<V, P> implements MvpLceView {
    /**
     * Marks the login screen opened by loginToLoad, so onActivityResult can recognise its return.
     */
    private static final int REQUEST_CODE_LOGIN = 10001;
    /**
     * Every overlay is added to this view's parent, so the parent must be a non-null ViewGroup
     * before any show method first builds an overlay.
     */
    protected View mContentV;
    protected View mEmptyView;
    protected View mLoginView;
    protected NetErrorView mNetErrorV;
    protected ProgressBar mProgressView;

    private void addProgressView() {
        ProgressBar progressBar = new ProgressBar(this, null, 16842874);
        this.mProgressView = progressBar;
        addView(progressBar, -2, -2);
    }

    // Adds an overlay view centred in the content view's parent
    private void addView(@NonNull View view, int i, int i2) {
        // The layout params class follows the parent's class, so centring works in a FrameLayout
        // or a RelativeLayout. Any other ViewGroup gets plain params carrying only the two size
        // arguments.
        ViewParent parent = this.mContentV.getParent();
        if (parent instanceof FrameLayout) {
            ((ViewGroup) parent).addView(view, new FrameLayout.LayoutParams(i, i2, 17));
        } else if (parent instanceof RelativeLayout) {
            ((ViewGroup) parent).addView(view, DpUtils.createRelativeParams(i, i2, 13));
        } else {
            ((ViewGroup) parent).addView(view, new ViewGroup.LayoutParams(i, i2));
        }
    }

    private View createEmptyView() {
        // The parent is passed with attachToRoot false, so it only shapes the inflated layout
        // params. The view joins the hierarchy later through addView, with the params chosen
        // there.
        return getLayoutInflater().inflate(R.layout.layout_list_empty, (ViewGroup) this.mContentV.getParent(), false);
    }

    private View createLoginView() {
        ViewGroup parent = ((ViewGroup) this.mContentV.getParent());
        View inflate = getLayoutInflater().inflate(R.layout.layout_need_login, (ViewGroup)parent, false);
        inflate.findViewById(R.id.btn_login).setOnClickListener(new MvpLceActivityLoginClick(this));
        return inflate;
    }

    private NetErrorView createNetErrorView() {
        NetErrorView netErrorView = new NetErrorView(this);
        // The error view's listener is an MvpNetErrorAction built with this activity and 0. The
        // fragment and swipe variants pass 1 and 2.
        netErrorView.setOnNetErrorListener(new MvpNetErrorAction(this, 0));
        return netErrorView;
    }

    private void hideEmptyView() {
        View view = this.mEmptyView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void hideErrorView() {
        NetErrorView netErrorView = this.mNetErrorV;
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
    }

    public void hideContent() {
        this.mContentV.setVisibility(View.GONE);
    }

    public void hideLoginView() {
        View view = this.mLoginView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void hideProgress() {
        ProgressBar progressBar = this.mProgressView;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void login() {
        // Uses startActivity, so no result comes back to onActivityResult and nothing reloads
        // after signing in. loginToLoad is the variant that reloads.
        startActivity(LoginActivity.createIntent(getContext(), null, getClass().getName()));
    }

    @Override
    public void loginToLoad() {
        // With no data the content is swapped for the login view. With data the content stays
        // visible. Either way the login screen is opened for a result.
        if (!((MvpPresenter) this.presenter).hasData()) {
            hideContent();
            showLoginView();
        }
        startActivityForResult(LoginActivity.createIntent(this, null, getClass().getName()), REQUEST_CODE_LOGIN);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Reloads only for REQUEST_CODE_LOGIN with result code -1. Any other result leaves the
        // login view as it was.
        if (i == REQUEST_CODE_LOGIN && i2 == -1) {
            hideLoginView();
            ((MvpPresenter) this.presenter).loadData();
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.mContentV = getContentView();
    }

    @Override
    public abstract void setData(Object obj);

    @Override
    public void showContent() {
        hideProgress();
        hideEmptyView();
        hideErrorView();
        // Fades in only when the content was hidden, so repeated showContent calls do not replay
        // the animation.
        if (this.mContentV.getVisibility() != View.VISIBLE) {
            this.mContentV.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
        this.mContentV.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        hideProgress();
        hideContent();
        hideErrorView();
        if (this.mEmptyView == null) {
            View createEmptyView = createEmptyView();
            this.mEmptyView = createEmptyView;
            addView(createEmptyView, -1, -1);
        }
        this.mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(Throwable th) {
        hideProgress();
        hideEmptyView();
        // When the presenter already has data, only the progress bar and empty view are hidden,
        // and the existing content stays visible with no error screen.
        if (!((MvpPresenter) this.presenter).hasData()) {
            hideContent();
            if (this.mNetErrorV == null) {
                NetErrorView createNetErrorView = createNetErrorView();
                this.mNetErrorV = createNetErrorView;
                addView(createNetErrorView, -1, -1);
            }
            this.mNetErrorV.setVisibility(View.VISIBLE);
            this.mNetErrorV.showErrorState();
        }
    }

    @Override
    public void showLoading() {
        // A reload over existing data shows no spinner. showProgress is the variant that ignores
        // hasData.
        if (!((MvpPresenter) this.presenter).hasData()) {
            hideErrorView();
            hideEmptyView();
            hideLoginView();
            if (this.mProgressView == null) {
                addProgressView();
            }
            this.mProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides no other state itself. loginToLoad hides the content before calling it.
     */
    public void showLoginView() {
        if (this.mLoginView == null) {
            View createLoginView = createLoginView();
            this.mLoginView = createLoginView;
            addView(createLoginView, -1, -1);
        }
        this.mLoginView.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        hideErrorView();
        hideEmptyView();
        hideLoginView();
        if (this.mProgressView == null) {
            addProgressView();
        }
        this.mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String str) {
        super.showToast(str, 0);
    }

    public void login(String url) {
        // Same as login() but passes url as the second createIntent argument instead of null.
        startActivity(LoginActivity.createIntent(getContext(), url, getClass().getName()));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.mContentV = getContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.mContentV = getContentView();
    }

    @NonNull
    public abstract View getContentView();
}
