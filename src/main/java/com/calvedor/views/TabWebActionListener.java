package com.calvedor.views;

import app.webview.PageActionCallback;

/**
 * Page events of a web tab's web view. The tab keeps every page in its web view, and the web view
 * shows its own progress and error views (see TopNewsWebView.attach), so the tab has nothing to do
 * on the page events; kind 12 is the web tab.
 */
public final class TabWebActionListener implements PageActionCallback {
    public final TabWebFragment fragment;
    public final int kind;

    public TabWebActionListener(TabWebFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public void onPageClosed() {
    }

    /** Every address stays in the tab's web view. */
    @Override
    public boolean handleUrl(String url) {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void onError(String errorMessage) {
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onResult(int code, String data, String message) {
    }
}
