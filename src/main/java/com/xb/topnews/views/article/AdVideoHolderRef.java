package com.xb.topnews.views.article;

import app.webview.BridgeTarget;

/**
 * The click target that the news detail screen sets on its article web view: it ties the web
 * view's taps back to that screen, whose native ad area the gesture listener checks.
 */
public final class AdVideoHolderRef implements BridgeTarget {
    /**
     * The screen itself, held for as long as whatever keeps this target is alive.
     */
    public final NewsDetailActivity activity;

    public AdVideoHolderRef(NewsDetailActivity activity) {
        this.activity = activity;
    }
}
