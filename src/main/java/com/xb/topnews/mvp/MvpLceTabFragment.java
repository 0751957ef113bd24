/*
 * Base tab fragment that moves one screen between content, progress, empty, network-error and
 * login-required states as its presenter calls the MvpLceView methods. Only the content view comes
 * from the subclass. The other state views are built on first use and added beside it in its
 * parent, centred when that parent is a FrameLayout. Many transitions check presenter.hasData(),
 * so data already loaded stays visible during reloads and failed requests. A successful login
 * under REQUEST_CODE_LOGIN hides the login view and asks the presenter to load again.
 */
package com.xb.topnews.mvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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

import com.thtopnews.app.R;
import com.calvedor.views.LoginActivity;

public abstract class MvpLceTabFragment<M, V extends MvpLceView, P extends MvpPresenter>
        extends MvpTabFragment<V, P> implements MvpLceView {
    /**
     * 0x2711 is 10001 in decimal, the same code the other login click handlers pass as a literal.
     */
    protected static final int REQUEST_CODE_LOGIN = 0x2711;
    /**
     * Supplied by getContentView in onViewCreated. Every state view is added to its parent, so it
     * must sit inside a ViewGroup before any show method runs.
     */
    protected View mContentV;
    /**
     * The four state views stay null until first shown, and onViewCreated resets them to null
     * whenever the view hierarchy is rebuilt.
     */
    protected View mEmptyView;
    protected View mLoginView;
    protected NetErrorView mNetErrorV;
    protected ProgressBar mProgressView;

    /**
     * Wrap-content size keeps the spinner small instead of covering the parent, and the content is
     * not hidden, so the spinner sits over it.
     */
    private void addProgressView() {
        mProgressView = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
        addView(mProgressView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Chooses layout params to match the content view's parent type: a FrameLayout parent gets
     * centre gravity, a RelativeLayout parent passes CENTER_IN_PARENT to ViewHelpers.Ԯ, and any
     * other ViewGroup gets plain params. The new view goes last among the parent's children, so in
     * a FrameLayout it draws above the content.
     */
    private void addView(View v, int width, int height) {
        ViewParent parent = mContentV.getParent();
        ViewGroup.LayoutParams params;

        if (parent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        } else if (parent instanceof RelativeLayout) {
            params = com.applovin.impl.adview.ViewHelpers.Ԯ(width, height, RelativeLayout.CENTER_IN_PARENT);
        } else {
            params = new ViewGroup.LayoutParams(width, height);
        }
        ((ViewGroup) parent).addView(v, params);
    }

    /**
     * Inflated against the parent only for layout params (attachToRoot false), because addView
     * attaches it later. Its button launches login under REQUEST_CODE_LOGIN, so success reloads
     * through onActivityResult.
     */
    private View createLoginView() {
        ViewGroup parent = (ViewGroup) mContentV.getParent();
        View v = LayoutInflater.from(mContentV.getContext()).inflate(R.layout.layout_need_login, parent, false);
        v.findViewById(R.id.btn_login).setOnClickListener(new MvpLceTabFragmentLoginClick(this));
        return v;
    }

    @Override
    public abstract void setData(Object data);

    /**
     * Subclasses may override this to supply another empty layout. showEmptyView calls it at most
     * once per view hierarchy.
     */
    public View createEmptyView() {
        ViewGroup parent = (ViewGroup) mContentV.getParent();
        View v = LayoutInflater.from(mContentV.getContext()).inflate(R.layout.layout_list_empty, parent, false);
        return v;
    }

    /**
     * Kind 3 takes the default branch of MvpNetErrorAction: retry reloads through this fragment's
     * presenter, and settings opens from its activity.
     */
    public NetErrorView createNetErrorView() {
        NetErrorView v = new NetErrorView(getActivity());
        v.setOnNetErrorListener(new MvpNetErrorAction(this, 3));
        return v;
    }

    public void hideContent() {
        mContentV.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void hideErrorView() {
        if (mNetErrorV != null) {
            mNetErrorV.setVisibility(View.GONE);
        }
    }

    public void hideLoginView() {
        if (mLoginView != null) {
            mLoginView.setVisibility(View.GONE);
        }
    }

    public void hideProgress() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses plain startActivity, so no result returns and no reload follows. loginToLoad is the
     * variant that reloads.
     */
    public void login() {
        startActivity(LoginActivity.createIntent(this.getContext(), null, this.getClass().getName()));
    }

    /**
     * The login placeholder replaces the content only when nothing is cached, so existing data
     * stays on screen. The login screen is started for a result in both cases.
     */
    @Override
    public void loginToLoad() {
        if (!this.presenter.hasData()) {
            hideContent();
            showLoginView();
        }
        Intent intent = LoginActivity.createIntent(this.getContext(), null, this.getClass().getName());
        this.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    /**
     * Only a successful result under REQUEST_CODE_LOGIN reloads. A cancelled login leaves the
     * login view showing, and the superclass still receives every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            this.hideLoginView();
            this.presenter.loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The returned view must already have a ViewGroup parent, because every state view is added to
     * that parent.
     */
    @NonNull
    public abstract View getContentView();

    /**
     * State views left from a previous hierarchy are dropped so that the show methods rebuild them
     * against the new content view's parent.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mProgressView = null;
        mEmptyView = null;
        mNetErrorV = null;
        mLoginView = null;
        mContentV = getContentView();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The fade runs only when the content was not visible, so repeated calls do not replay the
     * animation.
     */
    @Override
    public void showContent() {
        hideProgress();
        hideEmptyView();
        hideErrorView();
        if (mContentV.getVisibility() != View.VISIBLE) {
            mContentV.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        }
        mContentV.setVisibility(View.VISIBLE);
    }

    /**
     * Built and attached full-size on the first call only. Later calls just make it visible again.
     */
    @Override
    public void showEmptyView() {
        hideProgress();
        hideContent();
        hideErrorView();
        if (mEmptyView == null) {
            mEmptyView = createEmptyView();
            addView(mEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * With data loaded, only the progress and empty views are hidden and the content stays, so a
     * failed refresh keeps the old data. With no data, the error panel replaces the content and is
     * created on first use.
     */
    @Override
    public void showError(Throwable e) {
        hideProgress();
        hideEmptyView();
        if (!presenter.hasData()) {
            hideContent();
            if (mNetErrorV == null) {
                mNetErrorV = createNetErrorView();
                addView(mNetErrorV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mNetErrorV.setVisibility(View.VISIBLE);
            mNetErrorV.showErrorState();
        }
    }

    /**
     * Has no effect once the presenter holds data, so a background reload shows no spinner.
     * showProgress shows the spinner regardless.
     */
    @Override
    public void showLoading() {
        if (!presenter.hasData()) {
            hideErrorView();
            hideEmptyView();
            hideLoginView();
            if (mProgressView == null) {
                addProgressView();
            }
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoginView() {
        if (mLoginView == null) {
            mLoginView = createLoginView();
            addView(mLoginView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mLoginView.setVisibility(View.VISIBLE);
    }

    /**
     * Unconditional form of showLoading, for subclasses that want the spinner even while data is
     * shown.
     */
    public void showProgress() {
        hideErrorView();
        hideEmptyView();
        hideLoginView();
        if (mProgressView == null) {
            addProgressView();
        }
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg, 0);
    }

    /**
     * Same as login() except that it passes the token as the second argument and builds the intent
     * from the host activity.
     */
    public void login(String token) {
        startActivity(LoginActivity.createIntent(getActivity(), token, this.getClass().getName()));
    }
}
