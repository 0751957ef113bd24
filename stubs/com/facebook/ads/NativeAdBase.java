// Stand-in for Facebook Audience Network (com.facebook.ads): NativeAdBase: a native ad whose assets are plain placeholder texts; registering views makes them clickable.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase extends BaseAd {
    public interface NativeLoadAdConfig {}

    public static class Image {
        private final int width, height;
        private final String url;
        public Image(String url, int width, int height) { this.url = url; this.width = width; this.height = height; }
        public String getUrl() { return url; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
    }

    private final List<View> registered = new ArrayList<>();
    private String id;

    protected NativeAdBase(Context context, String placementId) { super(context, placementId); }

    public LoadConfigBuilder<NativeLoadAdConfig> buildLoadAdConfig() {
        return new LoadConfigBuilder<>(this, new NativeLoadAdConfig() {});
    }

    public void loadAd(NativeLoadAdConfig config) { load(); }

    @Override public void loadAd() { load(); }

    private void load() {
        AdListener l = listener;
        standin.Placeholder.post(() -> {
            if (destroyed) return;
            loaded = true;
            id = placementId + ":" + System.nanoTime();
            if (l != null) l.onAdLoaded(this);
            if (l instanceof NativeAdListener) ((NativeAdListener) l).onMediaDownloaded(this);
        });
    }

    /** The network's id for this ad; null until it has loaded. */
    public String getId() { return id; }
    /**
     * Fixed texts here; the SDK gives the loaded ad's own assets.
     */
    public String getAdHeadline() { return loaded ? "Ad" : null; }
    public String getAdBodyText() { return loaded ? "Sponsored content" : null; }
    public String getAdSocialContext() { return null; }
    public String getAdCallToAction() { return loaded ? "Learn more" : null; }
    public String getSponsoredTranslation() { return "Sponsored"; }
    public String getAdvertiserName() { return getAdHeadline(); }
    public Image getAdCoverImage() { return new Image(null, 1200, 628); }
    public Image getAdIcon() { return new Image(null, 128, 128); }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        registerViewForInteraction(view, mediaView, null, clickableViews);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        unregisterView();
        List<View> views = clickableViews != null ? clickableViews : java.util.Collections.singletonList(view);
        for (View v : views) {
            v.setOnClickListener(x -> click());
            registered.add(v);
        }
        // Counts the impression at once; the SDK waits until the view is on screen.
        impression();
    }

    public void unregisterView() {
        for (View v : registered) v.setOnClickListener(null);
        registered.clear();
    }
}
