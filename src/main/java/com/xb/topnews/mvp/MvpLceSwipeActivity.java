/*
 * Adds loading, content, error, empty and login-required states to an activity built on
 * MvpSwipeActivity. The content view comes from getContentView and is re-read after each
 * setContentView overload. The progress bar, empty view, network-error view and login view are
 * built only on first use and added beside the content in its parent. After that they are only
 * shown or hidden, and most show methods first hide some of the other states. showLoading,
 * showError and loginToLoad check hasData, so existing content survives reloads and failures.
 * Returning successfully from the login screen hides the login view and triggers a presenter
 * reload.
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

public abstract class MvpLceSwipeActivity<M, V extends MvpLceView, P extends MvpPresenter> extends MvpSwipeActivity<V, P> implements MvpLceView {
    /**
     * Marks the login screen started by loginToLoad, so onActivityResult can tell its result
     * apart.
     */
    protected static final int REQUEST_CODE_LOGIN = 10001;
    /**
     * Re-read after every setContentView overload. Its parent must be a non-null ViewGroup,
     * because each overlay is inserted there.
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
        // The params type follows the parent's class, so centring works in a FrameLayout or
        // RelativeLayout. Any other ViewGroup gets params holding only the two sizes.
        ViewParent parent = this.mContentV.getParent();
        if (parent instanceof FrameLayout) {
            ((ViewGroup) parent).addView(view, new FrameLayout.LayoutParams(i, i2, 17));
        } else if (parent instanceof RelativeLayout) {
            ((ViewGroup) parent).addView(view, DpUtils.createRelativeParams(i, i2, 13));
        } else {
            ((ViewGroup) parent).addView(view, new ViewGroup.LayoutParams(i, i2));
        }
    }

    private View createLoginView() {
        ViewGroup parent = ((ViewGroup) this.mContentV.getParent());
        // attachToRoot is false, so the parent only shapes the layout params. addView attaches the
        // view afterwards.
        View inflate = getLayoutInflater().inflate(R.layout.layout_need_login, (ViewGroup)parent, false);
        inflate.findViewById(R.id.btn_login).setOnClickListener(new MvpLceSwipeActivityLoginClick(this));
        return inflate;
    }

    private NetErrorView createNetErrorView() {
        NetErrorView netErrorView = new NetErrorView(this);
        // The error view's listener is an MvpNetErrorAction given this activity and 2. The other
        // two variants pass 0 and 1.
        netErrorView.setOnNetErrorListener(new MvpNetErrorAction(this, 2));
        return netErrorView;
    }

    /**
     * Public here, unlike in MvpLceActivity, so subclasses can override the empty view.
     */
    public View createEmptyView() {
        return getLayoutInflater().inflate(R.layout.layout_list_empty, (ViewGroup) this.mContentV.getParent(), false);
    }

    public void hideContent() {
        this.mContentV.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        View view = this.mEmptyView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void hideErrorView() {
        NetErrorView netErrorView = this.mNetErrorV;
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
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
        // Opened without a result, so signing in from here does not reload. loginToLoad does.
        startActivity(LoginActivity.createIntent(this, null, getClass().getName()));
    }

    @Override
    public void loginToLoad() {
        // If nothing is loaded, the content gives way to the login view. Otherwise the content
        // stays, and the login screen opens either way.
        if (!((MvpPresenter) presenter).hasData()) {
            hideContent();
            showLoginView();
        }
        startActivityForResult(LoginActivity.createIntent(this, null, getClass().getName()), REQUEST_CODE_LOGIN);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // The reload happens only for REQUEST_CODE_LOGIN with result code -1. Any other result is
        // just passed to the superclass.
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
        // Keeps mContentV pointing at the view from the layout just set, so overlays go into that
        // layout's parent.
        this.mContentV = getContentView();
    }

    @Override
    public abstract void setData(Object obj);

    @Override
    public void showContent() {
        hideProgress();
        hideEmptyView();
        hideErrorView();
        // The fade runs only if the content was hidden, so repeated showContent calls do not
        // restart it.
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
        // With data present, only the progress bar and empty view are hidden, and the content
        // remains visible without the error view.
        if (!((MvpPresenter) presenter).hasData()) {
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
        // No spinner covers data already shown. showProgress is the unconditional variant.
        if (!((MvpPresenter) presenter).hasData()) {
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
        // Passes url where login() passes null. It builds the intent from getContext instead of
        // this activity.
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
