// Stand-in for the Tapjoy SDK: TJAdUnitActivity, the activity that shows a placement's content in a web
// view; the content comes from the "placement_data" extra.
package com.tapjoy;

import android.app.Activity;
import android.os.Bundle;

public class TJAdUnitActivity extends Activity {
    private TJAdUnit a;
    private TJPlacementData b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = new TJAdUnit();
        TJWebView webView = new TJWebView(this);
        a.setWebView(webView);
        Object data = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras().getSerializable("placement_data") : null;
        if (data instanceof TJPlacementData) {
            b = (TJPlacementData) data;
            if (b.getHttpResponse() != null) webView.loadDataWithBaseURL(null, b.getHttpResponse(), "text/html", "utf-8", null);
        }
        setContentView(webView);
    }
}
