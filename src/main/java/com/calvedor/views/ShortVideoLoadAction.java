/*
 * Adapts short-video feed responses to the caller's ResponseCallback. Kind 0 forwards the whole
 * PullNewsWrapper, and other kinds forward only its news list. Every failure path, including a
 * response that arrives after the fragment is gone, calls decrementPage on ShortVideoFeedLoader.
 * Only responses that are actually delivered stamp the loader's lastLoadTime.
 */
package com.calvedor.views;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xb.topnews.net.bean.PullNewsWrapper;
import com.xb.topnews.views.shortvideo.ShortVideoFeedLoader;

import app.image.ResponseCallback;

public final class ShortVideoLoadAction implements ResponseCallback {

    public final int kind;
    public final ShortVideoNewsFragment fragment;
    public final ResponseCallback callback;

    public ShortVideoLoadAction(ShortVideoNewsFragment fragment, ResponseCallback callback, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.callback = callback;
    }


    @Override
    public void onSuccess(Object e) {
        switch (kind) {
            case 0:
                PullNewsWrapper wrapper = (PullNewsWrapper) e;
                Fragment fragment = this.fragment;
                FragmentActivity activity = fragment.getActivity();
                // When the fragment is not added or has no activity, the page is given back and
                // the callback is never called, so the caller hears nothing.
                if (!fragment.isAdded() || activity == null) {
                    ShortVideoFeedLoader.getInstance().decrementPage();
                    return;
                }
                {
                    ShortVideoFeedLoader loader = ShortVideoFeedLoader.getInstance();
                    // The load time is stamped only for responses that reach the caller.
                    loader.lastLoadTime = System.currentTimeMillis();
                }
                // Kind 0 forwards the wrapper without checking it, so a null wrapper reaches the
                // callback as is.
                callback.onSuccess(wrapper);
                break;
            default:
                PullNewsWrapper wrapper2 = (PullNewsWrapper) e;
                ResponseCallback callback = this.callback;
                // Other kinds check for a missing wrapper or news list before checking the
                // fragment. The caller therefore gets error -1006 even when the fragment has been
                // detached.
                if (wrapper2 == null || wrapper2.getNewses() == null) {
                    ShortVideoFeedLoader.getInstance().decrementPage();
                    callback.onError(-1006, "data is null");
                    return;
                }
                Fragment fragment2 = this.fragment;
                FragmentActivity activity2 = fragment2.getActivity();
                if (!fragment2.isAdded() || activity2 == null) {
                    ShortVideoFeedLoader.getInstance().decrementPage();
                    return;
                }
                {
                    ShortVideoFeedLoader loader2 = ShortVideoFeedLoader.getInstance();
                    loader2.lastLoadTime = System.currentTimeMillis();
                }
                callback.onSuccess(wrapper2.getNewses());
                break;
        }
    }

    @Override
    public void onError(int e, String msg) {
        switch (kind) {
            case 0:
                // Both kinds handle errors the same way. The page is given back first, then the
                // code and message are passed through unchanged.
                ShortVideoFeedLoader.getInstance().decrementPage();
                callback.onError(e, msg);
                break;
            default:
                ShortVideoFeedLoader.getInstance().decrementPage();
                callback.onError(e, msg);
                break;
        }
    }
}
