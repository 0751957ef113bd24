// Stand-in for Google Mobile Ads (AdMob): the banner AdView. loadAd shows a placeholder box and reports
// loaded and an impression at once; tapping the box reports a click, opened and closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    private AdSize size = AdSize.BANNER;
    private String adUnitId;
    private boolean destroyed;

    public AdView(Context context) { super(context); }

    public void setAdListener(AdListener listener) { this.listener = listener; }
    public AdListener getAdListener() { return listener; }
    public void setAdSize(AdSize size) { this.size = size; }
    public AdSize getAdSize() { return size; }
    public void setAdUnitId(String id) { this.adUnitId = id; }
    public String getAdUnitId() { return adUnitId; }

    public void loadAd(AdRequest request) {
        standin.Placeholder.post(() -> {
            if (destroyed) return;
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            int h = size.getHeight() > 0 ? (int) (size.getHeight() * density) : LayoutParams.WRAP_CONTENT;
            android.view.View box = standin.Placeholder.view(getContext(), "Ad");
            box.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            });
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, h));
            if (listener != null) {
                listener.onAdLoaded();
                listener.onAdImpression();
            }
        });
    }

    /**
     * Empty here, unlike AdMob's AdView, which pauses the ad's extra processing.
     */
    public void pause() {}
    public void resume() {}
    public void destroy() { destroyed = true; removeAllViews(); }
}
