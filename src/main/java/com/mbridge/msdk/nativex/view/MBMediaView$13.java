/*
 * Tracking listener for an MBMediaView that acts only on the three redirection callbacks and
 * leaves the download and loading callbacks empty. Each of those three makes two no-argument
 * static calls on the view, then forwards the campaign and url to a three-argument static call.
 * Any Exception's message goes to q.d.
 */
package com.mbridge.msdk.nativex.view;

import com.mbridge.msdk.foundation.tools.q;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.NativeListener;

final class MBMediaView$13 implements NativeListener.NativeTrackingListener {

    public final MBMediaView mediaView;

    public MBMediaView$13(MBMediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override // com.mbridge.msdk.out.NativeListener.NativeTrackingListener
    public final void onStartRedirection(Campaign campaign, String url) {
        try {
            // m and n run first; if either throws, a is skipped for this campaign and url.
            MBMediaView.m(mediaView);
            MBMediaView.n(mediaView);
            MBMediaView.a(mediaView, campaign, url);
        } catch (Exception e) {
            q.d("MBMediaView", e.getMessage());
        }
    }

    @Override // com.mbridge.msdk.out.NativeListener.NativeTrackingListener
    public final void onFinishRedirection(Campaign campaign, String url) {
        try {
            // Finish and failure share the o and p steps. They differ only in the last call: c for
            // finish and b for failure.
            MBMediaView.o(mediaView);
            MBMediaView.p(mediaView);
            MBMediaView.c(mediaView, campaign, url);
        } catch (Exception e) {
            q.d("MBMediaView", e.getMessage());
        }
    }

    @Override // com.mbridge.msdk.out.NativeListener.NativeTrackingListener
    public final void onRedirectionFailed(Campaign campaign, String url) {
        try {
            MBMediaView.o(mediaView);
            MBMediaView.p(mediaView);
            MBMediaView.b(mediaView, campaign, url);
        } catch (Exception e) {
            q.d("MBMediaView", e.getMessage());
        }
    }

    @Override // com.mbridge.msdk.out.NativeListener.NativeTrackingListener
    public final void onDownloadStart(Campaign campaign) {
    }

    @Override // com.mbridge.msdk.out.NativeListener.NativeTrackingListener
    public final boolean onInterceptDefaultLoadingDialog() {
        // Always returns true, whatever the campaign state; the loading callbacks below stay
        // empty.
        return true;
    }

    @Override // com.mbridge.msdk.out.NativeListener.NativeTrackingListener
    public final void onShowLoading(Campaign campaign) {
    }

    @Override // com.mbridge.msdk.out.NativeListener.NativeTrackingListener
    public final void onDismissLoading(Campaign campaign) {
    }

    @Override // com.mbridge.msdk.out.NativeListener.NativeTrackingListener
    public final void onDownloadProgress(int progress) {
    }

    @Override // com.mbridge.msdk.out.NativeListener.NativeTrackingListener
    public final void onDownloadFinish(Campaign campaign) {
    }
}
