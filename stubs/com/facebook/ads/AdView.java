// Stand-in for Facebook Audience Network (com.facebook.ads): the banner AdView: a placeholder box that reports loaded, impression and clicks.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public interface AdViewLoadConfig {}

    private final Banner state;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        state = new Banner(context, placementId);
        addView(standin.Placeholder.view(context, "Ad"), new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (size.getHeight() * context.getResources().getDisplayMetrics().density)));
        setOnClickListener(v -> state.click());
    }

    public LoadConfigBuilder<AdViewLoadConfig> buildLoadAdConfig() {
        return new LoadConfigBuilder<>(state, new AdViewLoadConfig() {});
    }

    public void loadAd(AdViewLoadConfig config) { loadAd(); }

    @Override public void loadAd() {
        if (state.loaded) return;
        state.loadAd();
        // Logs the impression right after loading, even unseen; Audience Network waits for
        // visibility.
        standin.Placeholder.post(state::impression);
    }

    @Override public String getPlacementId() { return state.getPlacementId(); }
    @Override public void destroy() { state.destroy(); removeAllViews(); }
    @Override public boolean isAdInvalidated() { return state.isAdInvalidated(); }

    private final class Banner extends BaseAd {
        Banner(Context c, String id) { super(c, id); }
        @Override void click() { if (listener != null) listener.onAdClicked(AdView.this); }
        @Override void impression() { if (loaded && listener != null) listener.onLoggingImpression(AdView.this); }
        @Override public void loadAd() {
            AdListener l = listener;
            standin.Placeholder.post(() -> {
                if (destroyed) return;
                loaded = true;
                if (l != null) l.onAdLoaded(AdView.this);
            });
        }
    }
}
