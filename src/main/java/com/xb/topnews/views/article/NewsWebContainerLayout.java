/*
 * Scrolls the held web view and this container together from one scroll offset, so the web content
 * scrolls first and the container scrolls only the remainder. setWebView must be called before
 * scrolling.
 */
package com.xb.topnews.views.article;

import android.content.Context;

import com.xb.topnews.webview.NewsWebView;

import derson.com.multipletheme.colorUi.widget.ColorFrameLayout;

public class NewsWebContainerLayout extends ColorFrameLayout {
    public NewsWebView webView;

    public NewsWebContainerLayout(Context context) {
        super(context);
    }

    public void setWebView(NewsWebView webView) {
        this.webView = webView;
    }

    public void scrollWebAndContainer(int scrollY, int oldScrollY, int webHeight) {
        int webViewScrollY;
        int containerScrollY;

        // The web view is capped at oldScrollY - webHeight and the container takes the overflow,
        // floored at 0. For example, webHeight 1000 and oldScrollY 1500 with scrollY 700 give web
        // 500 and container 200.
        webViewScrollY = scrollY > (oldScrollY - webHeight) ?
                oldScrollY - webHeight : scrollY;
        containerScrollY = webHeight + scrollY - oldScrollY <= 0 ?
                0 : webHeight + scrollY - oldScrollY;

        webView.setScrollY(webViewScrollY);
        super.setScrollY(containerScrollY);
    }
}
