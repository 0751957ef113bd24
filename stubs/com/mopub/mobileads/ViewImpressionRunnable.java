// Stand-in for the MoPub SDK internals the decompiled code names com.mopub.mobileads.ViewImpressionRunnable:
// records one impression of the banner's view with its controller.
package com.mopub.mobileads;

import android.view.View;

public final class ViewImpressionRunnable implements Runnable {
    private final AdViewController controller;
    private final MoPubView adView;
    private final View view;

    public ViewImpressionRunnable(AdViewController controller, MoPubView adView, View view) {
        this.controller = controller;
        this.adView = adView;
        this.view = view;
    }

    @Override
    public void run() {
        if (!controller.isDestroyed() && adView.getAdViewController() == controller) {
            controller.recordImpression(view);
        }
    }
}
