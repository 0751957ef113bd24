/*
 * Frame layout built on ColorFrameLayout that holds a reference to an ArticleWebView set through
 * setWebView. It adds no layout behaviour of its own.
 */
package com.xb.topnews.views.article;

import android.content.Context;

import app.webview.ArticleWebView;

import derson.com.multipletheme.colorUi.widget.ColorFrameLayout;

public final class WebFrameLayout extends ColorFrameLayout {
    public ArticleWebView webView;

    public WebFrameLayout(Context context) {
        super(context);
    }

    public void setWebView(ArticleWebView webView) {
        this.webView = webView;
    }
}
