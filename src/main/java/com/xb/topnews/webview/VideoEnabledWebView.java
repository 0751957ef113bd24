package com.xb.topnews.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view the news pages are shown in, the base of NewsWebView.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * With only the Context constructor, this view cannot be inflated from XML.
     */
    public VideoEnabledWebView(Context context) {
        super(context);
    }
}
