/*
 * Response callback for a collect toggle started from either the news detail page (kind 0) or the
 * community detail page (any other kind). On success it shows an added or cancelled toast; on the
 * news page it also passes the new state to the article web view through a JavaScript call. On
 * failure it writes the stored collect flag back to the news item, refreshes the collect controls
 * and shows the error. Both outcomes clear the activity's mCollectRequestCall, even when the
 * activity is marked destroyed.
 */
package com.xb.topnews.views.article;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.image.ResponseCallback;
import ui.ToastUtils;
import app.webview.ArticleWebView;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.views.community.CommunityDetailsActivity;

public final class CollectRequestCallback implements ResponseCallback<EmptyResult> {
    // 0: news detail page, any other value: community detail page
    public final int kind;
    /**
     * Host activity, cast to NewsDetailActivity for kind 0 and to CommunityDetailsActivity
     * otherwise; an object of the other type throws ClassCastException.
     */
    public Object target;
    /**
     * True when the request adds the item; it picks the success toast and the value 1 or 0 sent to
     * the web view.
     */
    public boolean add;
    /**
     * State written back to the news item through setCollect when the request fails, before the
     * collect controls are redrawn.
     */
    public boolean collect;
    /**
     * Whether the device has a permanent menu key, for hosts that use this object to describe the
     * screen (target holds the screen size as a Point, add the landscape flag).
     */
    public boolean hasPermanentMenuKey;

    /**
     * Kind 2 matches no case, so both callbacks take the default branch; target and the flags keep
     * their defaults until they are assigned.
     */
    public CollectRequestCallback() {
        kind = 2;
    }

    public CollectRequestCallback(AppCompatActivity target, boolean add, boolean collect, int kind) {
        this.kind = kind;
        this.target = target;
        this.add = add;
        this.collect = collect;
    }

    @Override
    public void onSuccess(EmptyResult result) {
        switch (kind) {
            case 0: {
                NewsDetailActivity activity = (NewsDetailActivity) target;
                if (!activity.mDestoryed) {
                    boolean add = this.add;
                    if (add) {
                        ToastUtils.showToast(activity.getApplicationContext(), R.string.add_collection_success);
                    } else {
                        ToastUtils.showToast(activity.getApplicationContext(), R.string.cancel_collection_success);
                    }

                    if (activity.mNewsWebView != null) {
                        ArticleWebView webView = activity.mNewsWebView;
                        if (!webView.isDestroyed) {
                            // Sends the page script the new state, for example 1 after adding and
                            // 0 after cancelling; this is skipped when the web view is null or
                            // already destroyed.
                            webView.excuteJavascript("vnnative.oncollect", add ? 1 : 0);
                        }
                    }
                }
                // Reset outside the destroyed check, so every success clears the pending call
                // field.
                activity.mCollectRequestCall = null;
                return;
            }
            default: {
                CommunityDetailsActivity activity = (CommunityDetailsActivity) target;
                if (!activity.mDestoryed) {
                    boolean add = this.add;
                    if (add) {
                        ToastUtils.showToast(activity.getApplicationContext(), R.string.add_collection_success);
                    } else {
                        ToastUtils.showToast(activity.getApplicationContext(), R.string.cancel_collection_success);
                    }
                }
                activity.mCollectRequestCall = null;
                return;
            }
        }
    }

    @Override
    public void onError(int code, String e) {
        switch (kind) {
            case 0: {
                NewsDetailActivity activity = (NewsDetailActivity) target;
                if (!activity.mDestoryed) {
                    activity.mNews.setCollect(collect);
                    activity.refreshCollectUI();
                    if (!TextUtils.isEmpty(e)) {
                        ToastUtils.showToast(activity.getApplicationContext(), e);
                    } else {
                        // An empty or null message falls back to the generic connection-error
                        // toast.
                        ToastUtils.showErrorToast(activity.getApplicationContext(), R.string.str_connect_error_text);
                    }
                }
                activity.mCollectRequestCall = null;
                return;
            }
            default: {
                CommunityDetailsActivity activity = (CommunityDetailsActivity)  target;
                if (!activity.mDestoryed) {
                    activity.mNews.setCollect(collect);
                    activity.refreshCollectUI();
                    if (!TextUtils.isEmpty(e)) {
                        ToastUtils.showToast(activity.getApplicationContext(), e);
                    } else {
                        ToastUtils.showErrorToast(activity.getApplicationContext(), R.string.str_connect_error_text);
                    }
                }
                // As in the news branch, the field is cleared even when the activity is marked
                // destroyed.
                activity.mCollectRequestCall = null;
                return;
            }
        }
    }
}
