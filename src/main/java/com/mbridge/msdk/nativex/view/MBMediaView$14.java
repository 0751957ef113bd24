/*
 * Replaces a() of MediaViewPlayerView.a when MBMediaView.c is true and the campaign's getNvT2 is 3
 * or 4. In those cases the view's WindVaneWebViewForNV is shown through webViewShow and
 * orientation instead of the base behavior. Type 3 needs t true and fires the native video
 * tracking URLs; type 4 fires the notice URL and loads the click URL into w. Every other case
 * calls super.a(), including a null web view, a null view from s, or type 3 with t false.
 */
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.nativex.view.mbfullview.a;

final class MBMediaView$14 extends MediaViewPlayerView.a {

    public final MBMediaView mediaView;

    public MBMediaView$14(MBMediaView mediaView, MediaViewPlayerView view) {
        super(view);
        this.mediaView = mediaView;
    }

    @Override
    public final void a() {
        // q must return a non-null campaign here, because getNvT2 is read before any null check.
        int nvT2 = MBMediaView.q(this.mediaView).getNvT2();
        if (MBMediaView.c(this.mediaView) && (nvT2 == 3 || nvT2 == 4)) {
            WindVaneWebViewForNV webView = MBMediaView.r(this.mediaView);
            if (webView != null) {
                View maskView = MBMediaView.s(this.mediaView);
                if (maskView == null) {
                    super.a();
                    return;
                }
                // Type 3 with t false falls through to the next test, which sends it to super.a()
                // because it is not 4.
                if (nvT2 == 3 && MBMediaView.t(this.mediaView)) {
                    a.a(this.mediaView.getContext()).a(maskView, MBMediaView.u(this.mediaView));
                    Context context = this.mediaView.getContext();
                    CampaignEx campaignEx = MBMediaView.q(this.mediaView);
                    String campaignUnitId = MBMediaView.q(this.mediaView).getCampaignUnitId();
                    if (campaignEx != null) {
                        try {
                            if (campaignEx.getNativeVideoTracking() != null && campaignEx.getNativeVideoTracking().l() != null) {
                                // Each non-empty URL is passed to click.a with the campaign and
                                // unit id. A throw ends the loop early, but the web view is still
                                // shown below.
                                for (String url : campaignEx.getNativeVideoTracking().l()) {
                                    if (!TextUtils.isEmpty(url)) {
                                        com.mbridge.msdk.click.a.a(context, campaignEx, campaignUnitId, url, false, true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (nvT2 != 4) {
                    super.a();
                    return;
                } else {
                    a.a(this.mediaView.getContext()).a(maskView, MBMediaView.u(this.mediaView));
                    String clickURL = MBMediaView.q(this.mediaView).getClickURL();
                    // An empty click URL skips both the notice call and the load, yet the web view
                    // is still shown.
                    if (!TextUtils.isEmpty(clickURL)) {
                        com.mbridge.msdk.click.a.a(this.mediaView.getContext(), MBMediaView.q(this.mediaView), MBMediaView.v(this.mediaView), this.mediaView.getAddNVT2ToNoticeURL(), true, false);
                        MBMediaView.w(this.mediaView).loadUrl(clickURL);
                    }
                }
                // Both handled types end here, and the return keeps super.a() from also running.
                webView.webViewShow(MBMediaView.q(this.mediaView), MBMediaView.v(this.mediaView));
                webView.orientation(MBMediaView.x(this.mediaView));
                return;
            }
            super.a();
            return;
        }
        super.a();
    }
}
