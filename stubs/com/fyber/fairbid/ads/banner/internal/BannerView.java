// Stand-in for Fyber FairBid: the banner view. Its static hooks (decompiled names) take the outcomes of its
// futures: a placeholder box is shown once the banner is displayed, and clicks and failures are recorded.
package com.fyber.fairbid.ads.banner.internal;

import android.content.Context;
import android.util.Pair;
import android.widget.FrameLayout;
import com.fyber.fairbid.common.lifecycle.DisplayResult;

public class BannerView extends FrameLayout {
    private boolean displayed;
    private boolean destroyed;
    private int clicks;
    private Throwable lastError;

    public BannerView(Context context) { super(context); }

    /** Display outcome of the banner. */
    public static void ԭ(BannerView view, boolean refresh, DisplayResult result, Throwable error) {
        if (error != null || result == null || !result.isSuccess()) { view.lastError = error; return; }
        if (!view.displayed && !view.destroyed) {
            view.removeAllViews();
            view.addView(standin.Placeholder.view(view.getContext(), "Ad"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.displayed = true;
        }
    }

    /** Shows the banner. */
    public static void Ϳ(BannerView view) { view.setVisibility(VISIBLE); }

    /** Destroys the banner. */
    public static void ՠ(BannerView view) {
        view.destroyed = true;
        view.removeAllViews();
    }

    /** Click event. */
    public static void ԩ(BannerView view, Boolean clicked) { if (Boolean.TRUE.equals(clicked)) view.clicks++; }

    /** Close outcome. */
    public static void Ԫ(BannerView view, Boolean closed, Throwable error) {
        if (Boolean.TRUE.equals(closed)) ՠ(view);
    }

    /** Refresh outcome for a (placement, banner) pair. */
    public static void a(Pair pair, Throwable error) {
        if (error == null && pair != null && pair.second instanceof BannerView) Ϳ((BannerView) pair.second);
    }
}
