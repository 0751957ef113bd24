package com.calvedor.views;

import com.xb.topnews.net.bean.PullNewsWrapper;
import com.xb.topnews.views.shortvideo.ShortVideoFeedLoader;

import app.image.ResponseCallback;

/**
 * The answer of a short video feed page for a ShortVideoNewsFragment: mode 0 (a refresh) hands the
 * whole page to the fragment's callback, mode 1 (load more) only its news. A success stamps the
 * loader's last load time; a failure steps the loader's page back so the page is asked again.
 */
public final class ShortVideoNewsCallback implements ResponseCallback {
    public final ShortVideoNewsFragment fragment;
    public final ResponseCallback callback;
    public final int mode;

    public ShortVideoNewsCallback(ShortVideoNewsFragment fragment, ResponseCallback callback, int mode) {
        this.fragment = fragment;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object result) {
        PullNewsWrapper wrapper = (PullNewsWrapper) result;
        // The load time is stamped before the null-callback check, so a success counts even when
        // nobody listens.
        ShortVideoFeedLoader.getInstance().lastLoadTime = System.currentTimeMillis();
        if (callback == null) {
            return;
        }
        if (mode == 0) {
            callback.onSuccess(wrapper);
        } else {
            // Load more passes on only the news list. A null page passes on as null rather than
            // failing.
            callback.onSuccess(wrapper != null ? wrapper.getNewses() : null);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The page steps back even with no callback, so the next request asks for this page again.
        ShortVideoFeedLoader.getInstance().decrementPage();
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }
}
