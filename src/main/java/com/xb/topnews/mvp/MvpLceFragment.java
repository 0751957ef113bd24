/*
 * Adds loading, content, error, empty and login-required states to a fragment built on
 * MvpFragment. The content view is taken from getContentView in onViewCreated. Overlay references
 * are cleared at that point, so each new view hierarchy gets its own progress bar, empty view,
 * error view and login view. Each overlay is built on first use, added beside the content in its
 * parent, and then only shown or hidden. showLoading, showError and loginToLoad check hasData, so
 * data already on screen is kept during reloads and failures. A successful login result delivered
 * to this fragment hides the login view and asks the presenter to load again.
 */
package com.xb.topnews.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.adview.DpUtils;
import com.thtopnews.app.R;
import com.calvedor.views.LoginActivity;

public abstract class MvpLceFragment<M, V extends MvpLceView, P extends MvpPresenter> extends MvpFragment<V, P> implements MvpLceView {
    /**
     * Identifies the login screen started by loginToLoad when its result returns to this fragment.
     */
    protected static final int REQUEST_CODE_LOGIN = 10001;
    /**
     * Set in onViewCreated. Its parent must be a non-null ViewGroup, because every overlay is
     * added there.
     */
    protected View mContentV;
    protected View mEmptyView;
    protected View mLoginView;
    protected NetErrorView mNetErrorV;
    protected ProgressBar mProgressView;

    private void addProgressView() {
        // Built with the host activity as context, so the fragment must be attached when the
        // spinner is first needed.
        ProgressBar progressBar = new ProgressBar(getActivity(), null, 16842874);
        this.mProgressView = progressBar;
        addView(progressBar, -2, -2);
    }

    // Adds an overlay view centred in the content view's parent
    private void addView(@NonNull View view, int i, int i2) {
        // The params class matches the parent's class, so centring works in a FrameLayout or
        // RelativeLayout. Other ViewGroups receive size-only params.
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
        // The inflater comes from the content view's context. The parent only shapes the layout
        // params, because attachToRoot is false.
        View inflate = LayoutInflater.from(this.mContentV.getContext()).inflate(R.layout.layout_need_login, (ViewGroup)parent, false);
        inflate.findViewById(R.id.btn_login).setOnClickListener(new MvpLceFragmentLoginClick(this));
        return inflate;
    }

    /**
     * Public, unlike in MvpLceActivity, so subclasses can override it to supply their own empty
     * view.
     */
    public View createEmptyView() {
        return LayoutInflater.from(this.mContentV.getContext()).inflate(R.layout.layout_list_empty, (ViewGroup) this.mContentV.getParent(), false);
    }

    public NetErrorView createNetErrorView() {
        NetErrorView netErrorView = new NetErrorView(getActivity());
        // The network-error listener receives this fragment and 1, where the activity variants
        // pass 0 and 2.
        netErrorView.setOnNetErrorListener(new MvpNetErrorAction(this, 1));
        return netErrorView;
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
        // Starts the login screen without asking for a result, so no reload follows. loginToLoad
        // is the reloading variant.
        startActivity(LoginActivity.createIntent(getContext(), null, getClass().getName()));
    }

    @Override
    public void loginToLoad() {
        // Without data the content is replaced by the login view. With data it stays visible while
        // the login screen opens.
        if (!((MvpPresenter) presenter).hasData()) {
            hideContent();
            showLoginView();
        }
        // Started through the fragment, so Android routes the result back to this fragment's
        // onActivityResult.
        startActivityForResult(LoginActivity.createIntent(getContext(), null, getClass().getName()), REQUEST_CODE_LOGIN);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only REQUEST_CODE_LOGIN with result code -1 triggers the reload. Other results are
        // passed on untouched.
        if (i == REQUEST_CODE_LOGIN && i2 == -1) {
            hideLoginView();
            ((MvpPresenter) presenter).loadData();
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        // The old overlays belonged to the previous view hierarchy. Clearing them makes the next
        // show call rebuild them in the new parent. Otherwise they would only toggle detached
        // views.
        this.mProgressView = null;
        this.mEmptyView = null;
        this.mNetErrorV = null;
        this.mLoginView = null;
        // Set before super.onViewCreated, so any show call made during that superclass step
        // already finds the new content view.
        this.mContentV = getContentView();
        super.onViewCreated(view, bundle);
    }

    @Override
    public void showContent() {
        hideProgress();
        hideEmptyView();
        hideErrorView();
        // Animates only when the content was hidden, so repeated calls do not replay the fade.
        if (this.mContentV.getVisibility() != View.VISIBLE) {
            this.mContentV.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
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
        // When data exists, only progress and the empty view are hidden, and the content keeps
        // showing instead of the error view.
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
        // With data already shown no spinner appears. showProgress shows it unconditionally.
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
        // Like login(), but forwards url where login() passes null. This one builds the intent
        // from getActivity rather than getContext.
        startActivity(LoginActivity.createIntent(getActivity(), url, getClass().getName()));
    }

    @NonNull
    public abstract View getContentView();

    @Override
    public abstract void setData(Object obj);
}
