/*
 * Shows a web page in an OfferWallWebView taken from WebViewPool. onCreate acquires the view,
 * initialises its bridge with this activity, makes it fill the container and loads the URL from
 * the intent. Back steps through the view's history before leaving, and onDestroy destroys the
 * view and calls the pool's prepareWebView. A result for request 101 goes to the view's pending
 * filePathCallback.
 */
package com.xb.xb_offerwall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.thtopnews.app.R;

import app.offerwall.web.OfferWallWebView;
import app.offerwall.web.WebViewPool;

public class WebActivity extends Activity {
    public static final int DEFAULT_CODE = 0;
    public OfferWallWebView webView;

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        Intent intent = getIntent();
        // Callers must put the URL under this exact key; if the extra is absent, the value is
        // null.
        String loadUrl = intent.getStringExtra("exra.load_url");
        this.webView = WebViewPool.INSTANCE.acquireWebView(this);
        this.webView.initBridge(this);
        FrameLayout webContainer = (FrameLayout) findViewById(R.id.container);
        // -1 and -1 are MATCH_PARENT, so the view fills the container in both directions.
        webContainer.addView(this.webView, -1, -1);
        OfferWallWebView offerWallWebView3 = this.webView;
        // Nothing is loaded when the extra is missing or empty, which leaves the view blank.
        if (offerWallWebView3 != null && !TextUtils.isEmpty(loadUrl)) {
            this.webView.loadUrl(loadUrl);
        }
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        OfferWallWebView offerWallWebView = this.webView;
        // Back steps through web history first; only when there is none does the default behaviour
        // close the activity.
        if (offerWallWebView != null && offerWallWebView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        OfferWallWebView offerWallWebView = this.webView;
        if (offerWallWebView != null) {
            offerWallWebView.destroy();
            WebViewPool.INSTANCE.prepareWebView();
        }
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OfferWallWebView offerWallWebView = this.webView;
        // Only request code 101 is handled; every other result stops after the super call.
        if (offerWallWebView != null && requestCode == 101) {
            // -1 is Activity.RESULT_OK; a cancelled pick or a null intent gives a null Uri.
            Uri result = data == null || resultCode != -1 ? null : data.getData();
            // Hand the picked file back to the pending file chooser
            if (offerWallWebView.filePathCallback != null) {
                offerWallWebView.filePathCallback.onReceiveValue(result != null ? new Uri[]{result} : null);
                // Cleared so this callback is not answered again here; a null array reports that
                // nothing was chosen.
                offerWallWebView.filePathCallback = null;
            }
        }
    }
}
