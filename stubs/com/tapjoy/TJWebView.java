// Stand-in for the Tapjoy SDK: TJWebView, the web view its ad unit renders into.
package com.tapjoy;

import android.content.Context;
import android.webkit.WebView;

public class TJWebView extends WebView {
    public TJWebView(Context context) { super(context); }
}
