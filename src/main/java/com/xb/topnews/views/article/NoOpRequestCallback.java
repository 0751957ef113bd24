/*
 * Response callback whose success and error handlers both do nothing.
 */
package com.xb.topnews.views.article;

import app.image.ResponseCallback;

public final class NoOpRequestCallback implements ResponseCallback<Integer> {
    @Override
    public void onSuccess(Integer result) {

    }

    @Override
    public void onError(int code, String  e) {
    }
}
