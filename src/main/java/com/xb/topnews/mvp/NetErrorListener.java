/*
 * Callbacks for NetErrorView's two buttons: open network settings, or retry the failed load.
 */
package com.xb.topnews.mvp;

public interface NetErrorListener {
    void onNetSettings();

    void onRetry();
}
