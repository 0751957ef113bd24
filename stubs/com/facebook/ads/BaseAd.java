// Stand-in for Facebook Audience Network (com.facebook.ads): the shared load/show state of its ads. Loading answers "loaded" at once (on the main thread) so the
// app's own show, click and reward code runs.
package com.facebook.ads;

import android.content.Context;

abstract class BaseAd implements Ad {
    final Context context;
    final String placementId;
    AdListener listener;
    boolean loaded;
    boolean destroyed;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override public String getPlacementId() { return placementId; }
    @Override public boolean isAdInvalidated() { return destroyed; }
    public boolean isAdLoaded() { return loaded && !destroyed; }

    /**
     * Never reports onError; Audience Network can answer with errors such as NO_FILL.
     */
    @Override public void loadAd() {
        AdListener l = listener;
        standin.Placeholder.post(() -> {
            if (destroyed) return;
            loaded = true;
            if (l != null) l.onAdLoaded(this);
        });
    }

    @Override public void destroy() {
        destroyed = true;
        loaded = false;
    }

    void click() {
        if (listener != null) listener.onAdClicked(this);
    }

    void impression() {
        if (listener != null) listener.onLoggingImpression(this);
    }
}
