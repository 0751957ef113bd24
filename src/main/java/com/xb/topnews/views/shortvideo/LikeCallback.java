/*
 * Handles the reply to a like request for a ShortVideoPlayFragment's news item and holds the liked
 * flag and count to roll back to. Success does nothing. An error sends the user to login or shows
 * a toast, then restores both values on mNews.
 */
package com.xb.topnews.views.shortvideo;

import android.text.TextUtils;

import com.calvedor.views.LoginActivity;

import app.image.ResponseCallback;
import ui.ToastUtils;

public final class LikeCallback implements ResponseCallback {
    public final ShortVideoPlayFragment fragment;
    public final boolean liked;
    public final int likedNum;

    public LikeCallback(ShortVideoPlayFragment fragment, boolean liked, int likedNum) {
        this.fragment = fragment;
        this.liked = liked;
        this.likedNum = likedNum;
    }

    @Override
    public void onError(int code, String message) {
        ShortVideoPlayFragment shortVideoPlayFragment = fragment;
        // When the fragment is no longer attached, the error is dropped and mNews keeps its
        // current values.
        if (shortVideoPlayFragment.isAdded()) {
            // These codes require the user to log in first
            if (code == 1102 || code == 1035) {
                shortVideoPlayFragment.startActivity(LoginActivity.createIntent(shortVideoPlayFragment.getContext(), null, LoginActivity.LoginSource.POSTLIKE.paramValue));
            } else if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(shortVideoPlayFragment.getContext(), message);
            }
            // Restore the like state from before the request
            shortVideoPlayFragment.mNews.setLiked(liked);
            shortVideoPlayFragment.mNews.setLikedNum(likedNum);
        }
    }

    @Override
    public void onSuccess(Object result) {
    }
}
