// Stand-in for the Mintegral SDK: MBMediaView, showing a placeholder box for the campaign's media.
// The static a…y are the SDK's inner accessors that its own listeners (MBMediaView$3 …) call: the
// stand-in has no player, full-screen view or web view, so they answer "none" and do nothing.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.view.View;
import android.view.ViewGroup;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.Campaign;

public class MBMediaView extends FrameLayout {
    private Campaign campaign;

    public MBMediaView(Context context) { this(context, null); }
    public MBMediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
        removeAllViews();
        addView(standin.Placeholder.view(getContext(), "Ad"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getAddNVT2ToNoticeURL() { return null; }

    static void a(MBMediaView v, Context context) {}
    static void a(MBMediaView v, String clickUrl) {}
    static void a(MBMediaView v, Campaign campaign, String url) {}
    static void b(MBMediaView v, Campaign campaign, String url) {}
    static void c(MBMediaView v, Campaign campaign, String url) {}
    static boolean c(MBMediaView v) { return false; }
    static void d(MBMediaView v) {}
    static MediaViewPlayerView e(MBMediaView v) { return null; }
    static boolean f(MBMediaView v) { return false; }
    static View g(MBMediaView v) { return null; }
    static void h(MBMediaView v) {}
    static void i(MBMediaView v) {}
    static String j(MBMediaView v) { return null; }
    static void m(MBMediaView v) {}
    static void n(MBMediaView v) {}
    static void o(MBMediaView v) {}
    static void p(MBMediaView v) {}
    static CampaignEx q(MBMediaView v) { return v.campaign instanceof CampaignEx ? (CampaignEx) v.campaign : null; }
    static WindVaneWebViewForNV r(MBMediaView v) { return null; }
    static View s(MBMediaView v) { return null; }
    static boolean t(MBMediaView v) { return false; }
    static ViewGroup u(MBMediaView v) { return null; }
    static String v(MBMediaView v) { return null; }
    static WindVaneWebViewForNV w(MBMediaView v) { return null; }
    static int x(MBMediaView v) { return 0; }
    static void y(MBMediaView v) {}
}
