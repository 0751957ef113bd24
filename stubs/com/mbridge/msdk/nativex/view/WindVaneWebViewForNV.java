// Stand-in for the Mintegral SDK: WindVaneWebViewForNV, the web view that shows a campaign's page
// in the full-screen media view.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.webkit.WebView;
import com.mbridge.msdk.foundation.entity.CampaignEx;

public class WindVaneWebViewForNV extends WebView {
    public WindVaneWebViewForNV(Context context) { super(context); }
    public void webViewShow(CampaignEx campaign, String unitId) { setVisibility(VISIBLE); }
    public void orientation(int orientation) {}
}
