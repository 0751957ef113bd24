/*
 * Records the image urls and the tapped index that the page sends into the host's shared keywords
 * and keywordCount fields, where imgRect later reads them. It then posts a UI-thread task that
 * carries the same values.
 */
package app.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.util.Arrays;
import java.util.Objects;

/**
 * JavascriptInterface that receives the image urls and the tapped position from the page.
 */
public final class ClickBridge {

    public final ArticleWebView host;

    public ClickBridge(ArticleWebView host) {
        this.host = host;
    }

    @JavascriptInterface
    public void performClick(final String[] strArr, final int i) {
        boolean debug = ArticleWebView.sDebug;
        Objects.toString(Arrays.asList(strArr));
        // Set on the bridge thread before the task is posted, so the imgRect reply can be matched
        // against them.
        host.keywords = strArr;
        host.keywordCount = i;
        Activity activity = host.activityRef != null ? host.activityRef.get() : null;
        if (activity != null) {
            activity.runOnUiThread(new com.google.android.material.bottomsheet.ImageRectQueryRunnable(this, strArr, i, 3));
        }
    }
}
